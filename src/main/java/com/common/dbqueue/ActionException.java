/*
 * Wraps any exception raised while a worker executes a DbAction.
 */
package com.common.dbqueue;

/** 数据操作请求异常 */
public class ActionException extends Exception {

	public ActionException(Throwable cause) {
		super(cause);
	}
}
