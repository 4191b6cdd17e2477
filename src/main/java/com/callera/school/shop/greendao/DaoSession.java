/*
 * Builds one DAO per entity for a database. Each DAO gets its own clone of the master's DaoConfig,
 * set to the requested identity scope. Each DAO is then registered under its entity class with the
 * DbConfig base, so entity-based operations can find the right DAO.
 */
package com.callera.school.shop.greendao;

import android.database.sqlite.SQLiteDatabase;

import app.db.config.DbConfig;
import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.Collect;
import com.callera.school.shop.bean.Goods;
import com.callera.school.shop.bean.Image;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The app's session: one DAO per entity. It is the {@link DbConfig} the application hands to the
 * database queue, so the queue works on these DAOs.
 */
public class DaoSession extends DbConfig {

    private final CartDao cartDao;
    private final CollectDao collectDao;
    private final GoodsDao goodsDao;
    private final ImageDao imageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base receives the database before any DAO is created.
        super(db);

        // Each DAO also receives this session, so they share one session.
        cartDao = new CartDao(initConfig(daoConfigMap, CartDao.class, type), this);
        collectDao = new CollectDao(initConfig(daoConfigMap, CollectDao.class, type), this);
        goodsDao = new GoodsDao(initConfig(daoConfigMap, GoodsDao.class, type), this);
        imageDao = new ImageDao(initConfig(daoConfigMap, ImageDao.class, type), this);

        // Keys are entity classes, so a Cart object resolves to cartDao.
        registerDao(Cart.class, cartDao);
        registerDao(Collect.class, collectDao);
        registerDao(Goods.class, goodsDao);
        registerDao(Image.class, imageDao);
    }

    private static DaoConfig initConfig(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                        Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning keeps this session's identity scope apart from the master's shared config; if
        // daoClass is missing from the map, get returns null and clone throws a
        // NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // Sets up the entity cache for the chosen scope on this copy only.
        config.initIdentityScope(type);
        return config;
    }

    public CartDao getCartDao() {
        return cartDao;
    }

    public CollectDao getCollectDao() {
        return collectDao;
    }

    public GoodsDao getGoodsDao() {
        return goodsDao;
    }

    public ImageDao getImageDao() {
        return imageDao;
    }
}
