// Stand-in for the Meiqia customer-service SDK: init, which keeps the app key and a local client id (no network).
package com.meiqia.meiqiasdk.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meiqia.core.b.g;

import java.util.UUID;

public class k {
    private static final String PREFS = "meiqia_stand_in";
    private static final String KEY_CLIENT_ID = "client_id";

    private static volatile String appKey;
    private static volatile String clientId;

    private k() {
    }

    /**
     * Records the app key and reports a client id made on this device (kept in preferences, so it
     * stays the same across starts). An empty app key fails with code 400. The callback runs at
     * once on the caller's thread.
     */
    public static void a(Context context, String key, com.meiqia.meiqiasdk.e.a_2 options, g callback) {
        if (context == null || TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.a(400, "app key is empty");
            }
            return;
        }
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            // The real SDK gets this client id from Meiqia's service; this stub makes one locally,
            // with no network.
            id = "local-" + UUID.randomUUID();
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        appKey = key;
        clientId = id;
        if (callback != null) {
            callback.a(id);
        }
    }

    /** The client id from the last successful init, or null before one. */
    static String clientId() {
        return clientId;
    }

    /** The app key from the last successful init, or null before one. */
    static String appKey() {
        return appKey;
    }
}
