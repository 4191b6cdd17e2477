/*
 * Builds the ServiceManager singleton at startup, running initConfig first because the Volley and
 * database setup calls throw until it has run.
 */
package com.android.person;

import android.app.Application;

import app.db.config.DbConfig;

public abstract class DefaultApplication extends Application {
    private ServiceManager serviceManager;

    @Override
    public void onCreate() {
        super.onCreate();
        //must build first!
        serviceManager = ServiceManager.getInstance();
        serviceManager.initConfig(this, this.getAppName());
        serviceManager.initVolleyService(this);
        serviceManager.initGreenService(createConfig());
    }

    protected abstract DbConfig createConfig();

    protected String getAppName() {
        // Uses the runtime subclass's name, so a subclass MyApp logs with the tag "MyApp -> ".
        return getClass().getSimpleName();
    }
}
