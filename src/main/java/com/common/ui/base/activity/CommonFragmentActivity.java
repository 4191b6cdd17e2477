/*
 * The FragmentActivity counterpart of CommonActivity: it applies the subclass theme before
 * super.onCreate and offers ActionBar, status bar and toast helpers.
 */
package com.common.ui.base.activity;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

/**
 * 带 Fragment 的页面基类: 主题 (getActionBarStyle)、自定义 ActionBar、状态栏颜色和提示
 */
public class CommonFragmentActivity extends FragmentActivity {

    protected ActionBarHelper actionBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate because views created later read their styles
        // from it.
        if (getActionBarStyle() != 0) {
            setTheme(getActionBarStyle());
        }
        super.onCreate(savedInstanceState);
    }

    /** 页面主题, 0 时使用清单中的主题 */
    protected int getActionBarStyle() {
        return 0;
    }

    protected void setActionBarLayout(int layoutId) {
        // Until this runs, actionBarHelper is null and must not be used.
        actionBarHelper = new ActionBarHelper(this, layoutId);
    }

    protected void setStatusBarColor(int colorRes) {
        ActionBarHelper.setStatusBarColor(this, colorRes);
    }

    protected void showToast(CharSequence text) {
        ActionBarHelper.showToast(this, text);
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }
}
