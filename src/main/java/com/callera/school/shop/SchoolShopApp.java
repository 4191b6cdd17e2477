/*
 * Application start-up that sets the static instance, initialises the shared ImageLoader with
 * default settings and, in createConfig, opens the local database and keeps its greenDAO session
 * for getDaoSession.
 */
package com.callera.school.shop;

import android.database.sqlite.SQLiteDatabase;

import app.db.config.DbConfig;
import com.android.person.DefaultApplication;
import com.callera.school.shop.greendao.DaoMaster;
import com.callera.school.shop.greendao.DaoSession;
import com.callera.school.shop.support.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 商城应用: 数据库会话、用户配置和图片加载器在这里初始化
 */
public class SchoolShopApp extends DefaultApplication {

    public static SchoolShopApp instance;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        // The instance is assigned before super.onCreate, so it is already set for any code the
        // parent start-up runs.
        instance = this;
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    protected DbConfig createConfig() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so local rows are lost on such an upgrade.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(this, "school_shop.db", null).getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
        return daoSession;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** 用户登录信息和设置 */
    public AppPreferences getPreferences() {
        return AppPreferences.getInstance(this);
    }
}
