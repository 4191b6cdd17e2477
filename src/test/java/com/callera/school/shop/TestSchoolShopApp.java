package com.callera.school.shop;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.person.ServiceManager;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.stub.ShopServer;
import com.callera.school.shop.support.AppPreferences;
import com.common.dbqueue.DbManager;
import com.common.volley.callback.RequestCallback;
import com.common.volley.request.RequestManager;
import com.common.volley.service.VolleyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric boots this in place of SchoolShopApp. Each test gets new database and preference
 * files, so the app's process-wide singletons are dropped first and the real start-up then runs,
 * with the app pointed at the shop stand-in on 127.0.0.1.
 */
public class TestSchoolShopApp extends SchoolShopApp {

    @Override
    public void onCreate() {
        // The singletons are cleared before super.onCreate, so start-up builds new ones on this
        // test's files and not on the last test's.
        reset(ServiceManager.class, DbManager.class, AppPreferences.class);
        server();
        super.onCreate();
    }

    /**
     * Robolectric ends each test here. Replies still on their way are dropped, as a closed screen's
     * onDestroy drops its own: delivered later, they would run in the next test's start-up.
     */
    @Override
    public void onTerminate() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(request -> true);
        super.onTerminate();
    }

    /**
     * Each class needs a static field named "instance". A missing field fails the test as an
     * AssertionError.
     */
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

    /**
     * Kept in a static field, so the first call starts the server and later calls reuse it.
     */
    private static ShopServer server;

    /** The shop stand-in on 127.0.0.1, started once for the test run; the app is pointed at it. */
    public static ShopServer server() {
        if (server == null) {
            server = new ShopServer(0);
            server.start();
            // The URL uses port() rather than the 0 passed in. It is set before super.onCreate,
            // because onCreate calls server() first.
            System.setProperty("shop.server.url", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Logs the seeded demo user in through ShopApi and stores the token as LoginFragment does. */
    public static void logIn() {
        server();
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        ShopApi.loginUser(new RequestManager("logIn"), "13800000000", "123456", new RequestCallback() {
            @Override
            public void onSuccess(JSONObject response, long actionValue, long resultValue) {
                reply.set(response);
            }
        }, null);
        // The reply is only delivered while waitFor idles the main looper.
        waitFor(() -> reply.get() != null);
        try {
            // The token is read from data.token of the login reply.
            instance.getPreferences().saveToken(reply.get().getJSONObject("data").getString("token"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Prints and returns the activity's name and the texts it shows. */
    public static String screen(Activity activity) {
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName() + ":");
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println(texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a TextView on the activity, or null while it is not there. */
    public static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before each idle, so one that already holds returns without
        // running the looper.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets network and database threads move on between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the deadline, so one that turns true on the
        // last pass still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
