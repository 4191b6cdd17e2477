/*
 * Puts a page-supplied layout into the Activity's ActionBar as its only displayed content, hiding
 * the home icon and title. Callers then change text, colors, images and click handlers of views
 * inside that layout by id. If the layout contains the shared back view, clicking it calls the
 * Activity's onBackPressed. The static helpers set the status bar color and show a short toast for
 * any Activity.
 */
package com.common.ui.base.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.person.IdResources;

/**
 * 自定义 ActionBar: 把页面给出的布局设为 ActionBar 的内容, 按 id 设置其中的文字、图片和点击;
 * 布局中的返回按钮默认关闭页面
 */
public class ActionBarHelper {
    private final View customView;

    public ActionBarHelper(final Activity activity, int layoutId) {
        // Inflated with no parent because setCustomView attaches it below, with its own
        // MATCH_PARENT params.
        customView = LayoutInflater.from(activity).inflate(layoutId, null);
        // The Activity's theme must provide an ActionBar; a null here makes the next call throw.
        ActionBar actionBar = activity.getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The back view is optional, so layouts without it get no back handling.
        View back = customView.findViewById(IdResources.shared_action_bar_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * viewId must name a TextView in the custom layout; otherwise the lookup returns null or the
     * cast fails.
     */
    public void setText(CharSequence text, int viewId) {
        ((TextView) customView.findViewById(viewId)).setText(text);
    }

    public void setTextColor(int color, int viewId) {
        ((TextView) customView.findViewById(viewId)).setTextColor(color);
    }

    public void setImageResource(int resId, int viewId) {
        ((ImageView) customView.findViewById(viewId)).setImageResource(resId);
    }

    public void setOnClickListener(View.OnClickListener listener, int viewId) {
        customView.findViewById(viewId).setOnClickListener(listener);
    }

    public void setBackgroundColor(int color) {
        customView.setBackgroundColor(color);
    }

    /** 状态栏颜色, colorRes 为颜色资源 */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is first resolved to a color value; Window.setStatusBarColor needs API 21 or
        // later.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public static void showToast(Activity activity, CharSequence text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
