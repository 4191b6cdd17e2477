package com.common.dbqueue;

/**
 * 数据库操作请求类型
 */
public enum ActionType {
	/** 插入一条记录，将参数entity插入 */
	INSERT,
	
	/** 插入一条记录，如果记录已存在，则更新 */
	INSERT_OR_REPLACE,
	
	/** 删除参数entity对应的记录 */
	DELETE,
	
	/** 删除所有记录 */
	DELETE_ALL,
	
	/** 删除条件where条件的所有记录 */
	DELETE_WHERE,
	
	/** 更新参数entity对应的记录 */
	UPDATE,
	
	/** 查询参数key对应的记录 */
	QUERY,
	
	/** 查询所有的记录 */
	QUERY_ALL,
	
	/** 查询条件where条件的所有记录 */
	QUERY_WHERE,
}
