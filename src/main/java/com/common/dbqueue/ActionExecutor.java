package com.common.dbqueue;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * Runs an action and every action chained through next, in order, on the calling thread.
 */
public class ActionExecutor {
	/** 执行某个数据请求 */
	public static Object execute(DbAction action, AbstractDaoSession database) {
		Object result = null;
		DbAction action2 = action;
		// Only the result of the last action in the chain is returned; earlier results are
		// dropped.
		while (action2 != null) {
			switch (action2.type) {
				case INSERT:
					result = database.insert(action2.entity);
					break;
				case INSERT_OR_REPLACE:
					result = database.insertOrReplace(action2.entity);
					break;
				case DELETE:
					database.delete(action2.entity);
					result = null;
					break;
				case DELETE_ALL:
					database.deleteAll(action2.entityClass);
					result = null;
					break;
				case DELETE_WHERE:
					// With extra filters the conditions are passed together; otherwise the single
					// filter is used alone.
					if (action2.filters != null) {
						database.queryBuilder(action2.entityClass).where(action2.filter, action2.filters).buildDelete().executeDeleteWithoutDetachingEntities();
					} else {
						database.queryBuilder(action2.entityClass).where(action2.filter).buildDelete().executeDeleteWithoutDetachingEntities();
					}
					result = null;
					break;
				case UPDATE:
					database.update(action2.entity);
					result = null;
					break;
				case QUERY:
					result = database.load(action2.entityClass, action2.key);
					break;
				case QUERY_ALL:
					result = database.loadAll(action2.entityClass);
					break;
				case QUERY_WHERE:
					// The clause is appended after "WHERE ", so callers must not include that
					// word.
					result = database.queryRaw(action2.entityClass, "WHERE " + action2.whereClause, action2.whereParams);
					break;
				default:
					throw new IllegalArgumentException("action is invalid!");
			}
			// An exception stops the chain here; later actions are not run.
			action2 = action2.next;
		}
		return result;
	}
}
