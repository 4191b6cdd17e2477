/*
 * Shows the user's coupons as swipeable pages, one per CouponType value, with a text tab indicator
 * above. initData fills the tab titles and the coupon fragments in one loop over CouponType, so
 * both lists share the enum's order and index. Each fragment is told its type through
 * setCouponType. initViews, called afterwards, binds the indicator and pager to those lists and
 * the adapter.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.callera.school.shop.R;
import com.callera.school.shop.fragment.CouponFragment;
import com.callera.school.shop.fragment.CouponType;
import com.callera.school.shop.view.indicator.IndicatorItem;
import com.callera.school.shop.view.indicator.IndicatorItemType;
import com.callera.school.shop.view.indicator.ViewPagerIndicator;
import com.common.ui.volley.VolleyCommonFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现基本的CouponFragment展示
 */
public class MyCouponActivity extends VolleyCommonFragmentActivity {

    /**
     * 指示器展示内容
     */
    private List<IndicatorItem> tabTitles;
    /**
     * Tab展示内容对应的Fragment
     */
    List<CouponFragment> coupons;

    private ViewPager viewPager;
    private ViewPagerIndicator indicator;
    /**
     * viewPager的数据适配器
     */
    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        // The title comes from a string resource and is set on the action bar layout chosen on the
        // previous line.
        actionBarHelper.setText(getString(R.string.you_hui_quan_action_bar_text), R.id.action_bar_text);
        setContentView(R.layout.tab_view_pager_activity);
        initData();
        initViews();
    }

    private void initData() {
        tabTitles = new ArrayList<IndicatorItem>();
        coupons = new ArrayList<CouponFragment>();
        for (CouponType couponType : CouponType.values()) {
            tabTitles.add(new IndicatorItem(IndicatorItemType.TEXT, couponType.getTitle(this)));
            CouponFragment couponFragment = new CouponFragment();
            // The type is set through a setter on a freshly built fragment rather than through
            // arguments.
            couponFragment.setCouponType(couponType);
            coupons.add(couponFragment);
        }
        // The adapter asks getItem only for pages it has not created yet; pages already created
        // come back from the fragment manager.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return coupons.size();
            }

            @Override
            public Fragment getItem(int i) {
                return coupons.get(i);
            }
        };
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.id_content);
        indicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
        // The visible count equals the tab count, so no tab scrolls off the indicator.
        indicator.setTabVisibleCount(tabTitles.size());

        indicator.setTabItemTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager, 0);
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }

}
