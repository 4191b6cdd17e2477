/*
 * Shows the about-us screen: it sets the layout, status bar colour and a text action bar titled
 * with the about-us string, then draws the about-us drawable stretched to the full screen width
 * with its aspect ratio kept.
 */
package com.callera.school.shop.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.callera.school.shop.R;
import com.common.ui.base.activity.CommonActivity;
import com.common.util.ImageUtils;
import com.common.util.ViewUtils;

public class AboutUsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        ImageView aboutUs = (ImageView) ViewUtils.findView(this, R.id.iv_app_about_us);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.app_about_us_icon);
        int bitWidth = bm.getWidth();
        int bitHeight = bm.getHeight();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The height keeps the bitmap's proportions. For example, a 720x360 image on a
        // 1080-pixel-wide screen becomes 1080x540 (1080*360/720), and integer division drops any
        // remainder.
        aboutUs.setImageBitmap(ImageUtils.scaleBitmap(bm, screenWidth, screenWidth * bitHeight / bitWidth));
        actionBarHelper.setText(getString(R.string.tab_wode_about_us_text), R.id.action_bar_text);
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }
}
