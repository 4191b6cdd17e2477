package com.common.dbqueue;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Executor;

/**
 * Delivers responses and errors.
 */
public class MainThreadDispatcher implements ResultDispatcher {

	/** Used for posting responses, typically to the main thread. */
	private final Executor executor;

	/**
	 * Every result is posted through the handler, so callbacks run on that handler's looper.
	 */
	public MainThreadDispatcher(final Handler handler) {
		// Make an Executor that just wraps the handler.
		this.executor = new Executor() {
			@Override
			public void execute(Runnable command) {
				handler.post(command);
			}
		};
	}

	@Override
	public void onSuccess(DbAction action, Object result) {
		if (action.isActive()) {
			executor.execute(new DispatchTask(this, action, result));
		}
	}

	@Override
	public void onFailure(DbAction action, ActionException error) {
		// Failures are logged even when the action has no callback.
		Log.e("GreenService", "Exec error," + action + ",error=" + error);
		// Inactive actions are dropped here and never posted.
		if (action.isActive()) {
			executor.execute(new DispatchTask(this, action, error));
		}
	}
}
