package com.common.dbqueue;

import java.util.List;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * 数据库管理，所有数据库操作请求，都由DbManager分发
 */
public class DbManager {
	/** 管理器单例 */
	private static volatile DbManager instance;
	
	/** 数据库操作队列 */
	private ActionQueue queue;
	
	/** 操作的数据库 */
	private AbstractDaoSession database;

	private DbManager(AbstractDaoSession database) {
		// The queue is made but not started; actions with a request id wait until start() is
		// called.
		queue = new ActionQueue(database);
		this.database = database;
	}

	/**
	 * 获取DbManager单例
	 * @param database 数据库，这是DbManager中所有数据库操作的对象
	 * @return DbManager单例
	 */
	public static DbManager getInstance(AbstractDaoSession database) {
		// Only the first database passed is used; later calls ignore their argument.
		if (instance == null) {
			synchronized (DbManager.class) {
				if (instance == null) {
					instance = new DbManager(database);
				}
			}
		}
		return instance;
	}

	/** 启动，启动数据操作请求队列 */
	public void start() {
		queue.start();
	}

	/**
	 *  插入一条数据记录，requestId和callback参数可缺省
	 * @param entity 插入的entity记录
	 */
	public void insert(Object entity) {
		insert(DbActions.NO_REQUEST_ID, entity, null);
	}

	/**
	 * 插入数据，带有请求id时可通过callback获取插入结果
	 * @param requestId	请求id，用于回调
	 * @param entity 插入的entity记录
	 * @param callback 操作结果的回调
	 */
	public void insert(int requestId, Object entity, ActionCallback callback) {
		DbAction action = DbActions.insert(requestId, entity, callback);
		// With a request id the insert is queued and the result comes only through callback.
		execute(action);
	}

	/**
	 * 删除entity对应的一条数据记录，requestId和callback参数可缺省
	 * @param entity 需要删除的记录
	 */
	public void delete(Object entity) {
		delete(DbActions.NO_REQUEST_ID, entity, null);
	}

	/**
	 * 删除entity对应的一条数据记录，requestId和callback参数可缺省
	 * @param requestId 请求id
	 * @param entity 需要删除的记录
	 * @param callback 结果返回处理
	 */
	public void delete(int requestId, Object entity, ActionCallback callback) {
		DbAction action = DbActions.delete(requestId, entity, callback);
		execute(action);
	}

	/**
	 * 获取符合条件的所有记录
	 * @param entityClazz 数据库表对应的entity类
	 * @param whereClause where子句,不含“where”
	 * @param whereParams 查询条件对应的字符串值集合
	 * @return 符合条件的所有记录
	 */
	public <T> List<T> queryWhere(Class<T> entityClazz, String whereClause,
								  String... whereParams) {
		return queryWhere(DbActions.NO_REQUEST_ID, entityClazz, null, whereClause, whereParams);
	}

	/**
	 * 获取符合条件的所有记录
	 * @param requestId 请求id
	 * @param entityClazz 数据库表对应的entity类
	 * @param callback 结果处理callback
	 * @param whereClause where子句,不含“where”
	 * @param whereParams 查询条件对应的字符串值集合
	 * @return 符合条件的所有记录；异步执行时返回null
	 */
	public <T> List<T> queryWhere(int requestId, Class<T> entityClazz,
								  ActionCallback callback, String whereClause, String... whereParams) {
		DbAction action = DbActions.queryWhere(requestId, entityClazz, callback, whereClause, whereParams);
		// Returns the list only in the synchronous case; with a request id this is null.
		return (List) execute(action);
	}

	/**
	 * 执行新的操作
	 * @param action 操作
	 */
	public void enqueue(DbAction action) {
		execute(action);
	}

	/** 执行数据库操作 */
	private Object execute(DbAction action) {
		Object result = null;
		if (action.isActive()) {
			queue.enqueue(action);
		} else {
			result = ActionExecutor.execute(action, database);
		}
		return result;
	}
}
