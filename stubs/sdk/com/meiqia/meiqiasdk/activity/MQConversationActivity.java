// Stand-in for the Meiqia customer-service SDK: the chat screen, a single TextView saying it is a stand-in.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {
    public static final String EXTRA_CLIENT_ID = "com.meiqia.meiqiasdk.CLIENT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = "客服聊天（美洽 SDK 替身）\nCustomer-service chat stand-in";
        // The client id extra is only printed in the text; this stub opens no conversation and
        // connects to no service, unlike Meiqia's chat screen.
        String id = getIntent().getStringExtra(EXTRA_CLIENT_ID);
        if (id != null) {
            text += "\n" + id;
        }
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        setContentView(view);
    }
}
