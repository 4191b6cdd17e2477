/*
 * Static factories that fill a DbAction's package-private fields for each kind of request. The
 * short overloads use NO_REQUEST_ID and no callback, which marks the action inactive, so DbManager
 * runs it at once on the caller's thread instead of queueing it.
 */
package com.common.dbqueue;

import de.greenrobot.dao.query.WhereCondition;

/**
 * orm操作请求构造器，说明参数意义详见 {@link ActionType}
 */
public class DbActions {
	/**
	 * Sentinel id, and isActive treats any action carrying it as inactive.
	 */
	static final int NO_REQUEST_ID = -1;

	public static DbAction insert(Object entity) {
		return insert(NO_REQUEST_ID, entity, null);
	}

	public static DbAction insert(int requestId, Object entity, ActionCallback callback) {
		// The entity class comes from the entity itself, so a null entity throws
		// NullPointerException here.
		DbAction action = new DbAction(ActionType.INSERT, entity.getClass());
		action.requestId = requestId;
		action.entity = entity;
		action.callback = callback;
		return action;
	}

	public static DbAction insertOrReplace(Object entity) {
		return insertOrReplace(NO_REQUEST_ID, entity, null);
	}

	public static DbAction insertOrReplace(int requestId, Object entity, ActionCallback callback) {
		DbAction action = new DbAction(ActionType.INSERT_OR_REPLACE, entity.getClass());
		action.requestId = requestId;
		action.entity = entity;
		action.callback = callback;
		return action;
	}

	public static DbAction delete(int requestId, Object entity, ActionCallback callback) {
		DbAction action = new DbAction(ActionType.DELETE, entity.getClass());
		action.requestId = requestId;
		action.entity = entity;
		action.callback = callback;
		return action;
	}

	/**
	 * The type is taken as given and only the where conditions are filled, and only DELETE_WHERE
	 * in ActionExecutor reads them. Entity and key stay null.
	 */
	public static DbAction build(
			ActionType type,
			int requestId,
			ActionCallback callback,
			Class entityClass,
			WhereCondition filter,
			WhereCondition... filters) {
		DbAction action = new DbAction(type, entityClass);
		action.requestId = requestId;
		action.callback = callback;
		action.filter = filter;
		action.filters = filters;
		return action;
	}

	/**
	 * whereClause leaves out the WHERE keyword, which ActionExecutor prepends, and whereParams
	 * bind to its placeholders in order.
	 */
	public static DbAction queryWhere(int requestId, Class entityClazz, ActionCallback callback, String whereClause, String... whereParams) {
		DbAction action = new DbAction(ActionType.QUERY_WHERE, entityClazz);
		action.requestId = requestId;
		action.callback = callback;
		action.whereClause = whereClause;
		action.whereParams = whereParams;
		return action;
	}
}
