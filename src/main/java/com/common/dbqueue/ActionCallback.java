package com.common.dbqueue;

/**
 * The DbAction execution callback for asynchronous operations.
 */
public interface ActionCallback {

	/**
	 * Runs on the main thread when the default dispatcher is used.
	 */
	void onSuccess(int requestId, CallbackType callbackType, Object entity);

	/**
	 * Not called for synchronous actions; their exceptions reach the caller.
	 */
	void onFailure(int requestId, CallbackType callbackType, ActionException e);

}
