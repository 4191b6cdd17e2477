/*
 * One database request: its type, target class, entity, key or where conditions, plus a next link
 * that forms a chain run as a unit. It carries its request id, its callback and its owning queue
 * so the dispatch code can deliver results and drop it.
 */
package com.common.dbqueue;

/** 数据库操作请求 */
public final class DbAction implements Comparable {
	
	/** 请求id，用于识别回调对应的操作 */
	int requestId;
	
	/** 操作类型 */
	ActionType type;
	Class entityClass;
	
	Object entity;
	Object key;
	
	de.greenrobot.dao.query.WhereCondition filter;
	de.greenrobot.dao.query.WhereCondition[] filters;
	String whereClause;
	String[] whereParams;
	
	/** 下一个orm请求，形成链表 */
	DbAction next;
	
	/** 操作结果回调 */
	ActionCallback callback;
	
	/** 操作请求的队列 */
	ActionQueue queue;
	
	/** 请求操作是否取消的标记位 */
	boolean canceled;

	DbAction(ActionType type, Class entityClass) {
		this.type = type;
		this.entityClass = entityClass;
	}

	public void setNext(DbAction next) {
		this.next = next;
	}

	/** 从队列中移除自己 */
	void removeFromQueue() {
		if (queue != null) {
			queue.removeFromQueue(this);
		}
	}

	void deliver(Object result) {
		// Inactive actions and actions without a callback are dropped silently, and the
		// CallbackType is derived from type only at delivery.
		if (!isActive() || callback == null) {
			return;
		}
		callback.onSuccess(requestId, CallbackType.fromActionType(type), result);
	}

	void deliverError(ActionException error) {
		if (!isActive() || callback == null) {
			return;
		}
		callback.onFailure(requestId, CallbackType.fromActionType(type), error);
	}

	/** 请求是否有效：未取消且带有请求id */
	boolean isActive() {
		// With requestId -1, DbManager runs the action synchronously and the dispatchers skip it.
		return !canceled && requestId != DbActions.NO_REQUEST_ID;
	}

	@Override
	public int compareTo(Object another) {
		// Every action compares equal, so the priority queue puts no priority order on them.
		return 0;
	}

	void setQueue(ActionQueue queue) {
		this.queue = queue;
	}

	@Override
	public String toString() {
		return "GreenAction{" +
				"mRequestId=" + requestId +
				", mAction=" + type +
				'}';
	}
}
