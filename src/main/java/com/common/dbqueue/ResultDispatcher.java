package com.common.dbqueue;

/**
 * Interface for delivering action results.
 */
public interface ResultDispatcher {
    /** Delivers the result of a successfully executed action. */
    void onSuccess(DbAction action, Object result);

    /**
     * Called from the worker thread after execution threw.
     */
    void onFailure(DbAction action, ActionException error);
}
