/*
 * Callback-side copy of ActionType, with one constant per action type, matched by name.
 */
package com.common.dbqueue;

public enum CallbackType {
	INSERT,
	INSERT_OR_REPLACE,
	DELETE,
	DELETE_ALL,
	DELETE_WHERE,
	UPDATE,
	QUERY,
	QUERY_ALL,
	QUERY_WHERE;

	/**
	 * Each ActionType maps to the constant of the same name, and the default branch is reached
	 * only by a constant not listed here.
	 */
	static CallbackType fromActionType(ActionType action) {
		switch (action) {
			case DELETE:
				return DELETE;
			case DELETE_ALL:
				return DELETE_ALL;
			case DELETE_WHERE:
				return DELETE_WHERE;
			case INSERT:
				return INSERT;
			case INSERT_OR_REPLACE:
				return INSERT_OR_REPLACE;
			case QUERY:
				return QUERY;
			case QUERY_ALL:
				return QUERY_ALL;
			case QUERY_WHERE:
				return QUERY_WHERE;
			case UPDATE:
				return UPDATE;
			default:
				throw new IllegalArgumentException("action error, not matched!");
		}
	}
}
