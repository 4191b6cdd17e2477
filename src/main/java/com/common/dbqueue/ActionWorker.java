/*
 * Background thread that keeps taking DbActions from the shared blocking queue, runs each through
 * ActionExecutor, and hands the result or the wrapped exception to the ResultDispatcher. It runs
 * until quit sets the stop flag and interrupts it.
 */
package com.common.dbqueue;

import android.os.Process;

import com.android.volley.VolleyLog;

import java.util.concurrent.BlockingQueue;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * 数据库操作线程，获取请求队列中的数据并执行
 *
 */
public class ActionWorker extends Thread {
	
	/** 请求队列 */
    private final BlockingQueue<DbAction> queue;
    private final AbstractDaoSession database;
    private final ResultDispatcher dispatcher;

    /**
     * Volatile, so a flag that quit sets on another thread is seen here.
     */
    private volatile boolean stopped = false;

    public ActionWorker(BlockingQueue<DbAction> queue, AbstractDaoSession database, ResultDispatcher dispatcher) {
        this.queue = queue;
        this.database = database;
        this.dispatcher = dispatcher;
    }

    /** Forces this dispatcher to quit immediately. If any requests are still in the queue, they are not guaranteed
     * to be processed. */
    public void quit() {
        // The flag is set before the interrupt, so the catch in run sees it and returns instead of
        // waiting again.
        stopped = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            final DbAction action;
            try {
                action = queue.take();
            } catch (InterruptedException e) {
                if (stopped) {
                    return;
                }
                // An interrupt without quit is ignored, and the loop waits for the next action.
                continue;
            }
            try {
                final Object result = ActionExecutor.execute(action, database);
                dispatcher.onSuccess(action, result);
            } catch (Exception e) {
                VolleyLog.e(e, "Unhandled exception %s", e.toString());
                dispatcher.onFailure(action, new ActionException(e));
            }
        }
    }
}
