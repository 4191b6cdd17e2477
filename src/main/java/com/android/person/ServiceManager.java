/*
 * Keeps one shared, lazily created ServiceManager that sets up logging, a VolleyManager and a
 * DbManager. initConfig must run before initVolleyService or initGreenService, which otherwise
 * throw IllegalArgumentException. Each of those two methods builds its service only on the first
 * call. The getters throw the same exception while their service is still null.
 */
package com.android.person;

import android.content.Context;

import app.db.config.DbConfig;
import com.common.dbqueue.DbManager;
import com.common.log.LogUtils;
import com.common.util.AppUtils;
import com.common.volley.service.VolleyManager;

/**
 * 管理工具类的实例化
 */
public class ServiceManager {

    private DbManager greenService;
    private VolleyManager volleyService;
    private boolean initialized;

    private static ServiceManager instance = null;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    public synchronized void initVolleyService(Context context) {
        if (!initialized) {
            throw new IllegalArgumentException("you should initGlobalConfig first!");
        }
        if (volleyService == null) {
            volleyService = VolleyManager.getInstance();
            // VolleyManager.init always receives the application context, whatever context the
            // caller passed.
            volleyService.init(context.getApplicationContext());
        }
    }

    public synchronized void initGreenService(DbConfig config) {
        if (!initialized) {
            throw new IllegalArgumentException("you should initGlobalConfig first!");
        }
        if (greenService == null) {
            greenService = DbManager.getInstance(config);
            // Later calls keep the first DbManager, so a different config passed afterwards has no
            // effect.
            greenService.start();
        }
    }

    public synchronized void initConfig(Context context, String appName) {
        if (!initialized) {
            // A repeat call only logs, so the debug flag and tag from the first call stay in
            // force.
            initialized = true;
          LogUtils.setDebug(AppUtils.isDebuggable(context));
          LogUtils.setTag(appName + " -> ");
          LogUtils.debug("ServiceManager init config");
        } else {
          LogUtils.debug("ServiceManager config has init");
        }
    }

    /**
     * Logs and throws instead of returning null when initVolleyService has not run yet.
     */
    public VolleyManager getVolleyService() {
        if (volleyService == null) {
          LogUtils.error("mVolleyService not init!");
            throw new IllegalArgumentException("mVolleyService not init!");
        }
        return volleyService;
    }

    public DbManager getGreenService() {
        if (greenService == null) {
          LogUtils.error("mGreenService not init!");
            throw new IllegalArgumentException("mGreenService not init!");
        }
        return greenService;
    }
}
