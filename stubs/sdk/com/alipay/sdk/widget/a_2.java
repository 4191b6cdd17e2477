// Stand-in for the Alipay SDK: the loading widget, a plain ProgressDialog (b() show, c() dismiss, a() showing).
package com.alipay.sdk.widget;

import android.app.ProgressDialog;
import android.content.Context;

@SuppressWarnings("deprecation")
public class a_2 {
    private final Context context;
    private ProgressDialog dialog;

    public a_2(Context context) {
        this.context = context;
    }

    /** Whether the dialog is showing. */
    public boolean a() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows the dialog; throws if the window cannot be shown (e.g. the activity is gone). */
    public void b() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("正在加载");
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /** Dismisses the dialog if it is showing. */
    public void c() {
        if (a()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // window already gone
            }
        }
    }
}
