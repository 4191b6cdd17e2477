package app.db.config;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * The database an application hands to ServiceManager: a greenDAO session on which the
 * {@link com.common.dbqueue.DbManager} queue runs its actions.
 */
public abstract class DbConfig extends AbstractDaoSession {

    /**
     * Every DAO of the session works on the database passed in here.
     */
    protected DbConfig(SQLiteDatabase db) {
        super(db);
    }
}
