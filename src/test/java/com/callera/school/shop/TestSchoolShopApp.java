package com.callera.school.shop;

import android.os.Looper;

import com.android.person.ServiceManager;
import com.callera.school.shop.stub.ShopServer;
import com.callera.school.shop.support.AppPreferences;
import com.common.dbqueue.DbManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric boots this in place of SchoolShopApp. Each test gets new database and preference
 * files, so the app's process-wide singletons are dropped first and the real start-up then runs.
 */
public class TestSchoolShopApp extends SchoolShopApp {

    @Override
    public void onCreate() {
        reset(ServiceManager.class, DbManager.class, AppPreferences.class);
        super.onCreate();
    }

    private static void reset(Class<?>... singletons) {
        try {
            for (Class<?> singleton : singletons) {
                Field field = singleton.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ShopServer server;

    /** The shop stand-in on 127.0.0.1, started once for the test run; the app is pointed at it. */
    public static ShopServer server() {
        if (server == null) {
            server = new ShopServer(0);
            server.start();
            System.setProperty("shop.server.url", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
