package com.common.dbqueue;

/**
 * a dispatch task which to deliver result to the {@link DbAction}.
 */
class DispatchTask implements Runnable {

	private final Object result;

	private final ActionException error;

	private final boolean successful;

	private final DbAction action;

	final MainThreadDispatcher dispatcher;

	/**
	 * to instance a DispatchTask.
	 */
	public DispatchTask(MainThreadDispatcher dispatcher, DbAction action, Object result) {
		this.dispatcher = dispatcher;
		this.action = action;
		this.result = result;
		this.error = null;
		this.successful = true;
	}

	/**
	 * to instance a DispatchTask.
	 */
	public DispatchTask(MainThreadDispatcher dispatcher, DbAction action, ActionException error) {
		this.dispatcher = dispatcher;
		this.action = action;
		this.successful = false;
		this.result = null;
		this.error = error;
	}

	@Override
	public void run() {
		// Checked again on the main thread, since the action may have been canceled after it was
		// posted.
		if (!action.canceled) {
			if (successful) {
				action.deliver(result);
			} else {
				action.deliverError(error);
			}
			// The action is already out of the queue once taken by a worker, so this removal
			// usually finds nothing.
			action.removeFromQueue();
		}
	}
}
