/*
 * Owns a shared priority queue of DbActions and a fixed set of worker threads that all take from
 * it, by default four workers that deliver results on the main thread. enqueue stamps each action
 * with this queue so it can later remove itself, and start must be called before anything is
 * processed.
 */
package com.common.dbqueue;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;

import de.greenrobot.dao.AbstractDaoSession;

public class ActionQueue {

	private final PriorityBlockingQueue<DbAction> queue = new PriorityBlockingQueue<DbAction>();

	private final AbstractDaoSession database;

	private ActionWorker[] workers;

	private final ResultDispatcher dispatcher;

	public ActionQueue(AbstractDaoSession daoSession) {
		this(daoSession, 4);
	}

	public ActionQueue(AbstractDaoSession daoSession, int threadCount) {
		this(daoSession, threadCount, new MainThreadDispatcher(new Handler(Looper.getMainLooper())));
	}

	public ActionQueue(AbstractDaoSession database, int threadCount, ResultDispatcher dispatcher) {
		this.database = database;
		this.workers = new ActionWorker[threadCount];
		this.dispatcher = dispatcher;
	}

	public void enqueue(DbAction entityAction) {
		synchronized (queue) {
			entityAction.setQueue(this);
			queue.add(entityAction);
		}
	}

	void removeFromQueue(DbAction action) {
		synchronized (queue) {
			queue.remove(action);
		}
	}

	/**
	 * Starts the dispatchers in this queue.
	 */
	public void start() {
		// Quitting the old workers first lets start be called again without earlier threads still
		// taking from the same queue.
		stop();
		for (int i = 0; i < workers.length; i++) {
			ActionWorker worker = new ActionWorker(queue, database, dispatcher);
			workers[i] = worker;
			worker.start();
		}
	}

	/** Stops the workers of this queue. */
	public void stop() {
		// Quit workers stay in the array until the next start replaces them.
		for (int i = 0; i < workers.length; i++) {
			if (workers[i] != null) {
				workers[i].quit();
			}
		}
	}
}
