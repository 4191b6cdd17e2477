// Stand-in for the Meiqia customer-service SDK: builds the intent that opens the (stand-in) chat screen.
package com.meiqia.meiqiasdk.f;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class u {
    private final Context context;

    public u(Context context) {
        this.context = context;
    }

    /** Intent for {@link MQConversationActivity}, carrying the client id when init has run. */
    public Intent a() {
        Intent intent = new Intent(context, MQConversationActivity.class);
        String id = k.clientId();
        if (id != null) {
            intent.putExtra(MQConversationActivity.EXTRA_CLIENT_ID, id);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
