/*
 * Runs a DbAction chain against a greenDAO session on the calling thread, for workers and for
 * DbManager's actions without a request id.
 */
package com.common.dbqueue;

import de.greenrobot.dao.AbstractDaoSession;

public class ActionExecutor {
	/** 执行某个数据请求 */
	public static Object execute(DbAction action, AbstractDaoSession database) {
		Object result = null;
		// Walks the next links in order and returns only the last action's result, so for an
		// INSERT followed by QUERY_ALL the caller gets the list. An exception stops the walk, and
		// this loop opens no transaction to undo the actions already run.
		while (action != null) {
			switch (action.type) {
				case INSERT:
					result = database.insert(action.entity);
					break;
				case INSERT_OR_REPLACE:
					result = database.insertOrReplace(action.entity);
					break;
				case DELETE:
					database.delete(action.entity);
					result = null;
					break;
				case DELETE_ALL:
					database.deleteAll(action.entityClass);
					result = null;
					break;
				case DELETE_WHERE:
					// DbActions.build passes varargs, so with no extra conditions filters is an
					// empty array, not null, and this branch still runs.
					if (action.filters != null) {
						database.queryBuilder(action.entityClass).where(action.filter, action.filters).buildDelete().executeDeleteWithoutDetachingEntities();
					} else {
						database.queryBuilder(action.entityClass).where(action.filter).buildDelete().executeDeleteWithoutDetachingEntities();
					}
					result = null;
					break;
				case UPDATE:
					database.update(action.entity);
					result = null;
					break;
				case QUERY:
					result = database.load(action.entityClass, action.key);
					break;
				case QUERY_ALL:
					result = database.loadAll(action.entityClass);
					break;
				case QUERY_WHERE:
					result = database.queryRaw(action.entityClass, "WHERE " + action.whereClause, action.whereParams);
					break;
				default:
					throw new IllegalArgumentException("action is invalid!");
			}
			action = action.next;
		}
		return result;
	}
}
