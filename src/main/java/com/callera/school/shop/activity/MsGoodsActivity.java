/*
 * Shows the flash-sale products as swipeable pages, one per MiaoShaTime value, under a text tab
 * indicator. initData builds the tab titles and a MiaoShaFragment for each value in the same loop,
 * so index i of both lists refers to the same time slot. It also creates a FragmentPagerAdapter
 * over the fragment list. initViews then binds the pager and indicator; it must run after initData
 * because it reads both lists and the adapter.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.callera.school.shop.R;
import com.callera.school.shop.fragment.MiaoShaFragment;
import com.callera.school.shop.fragment.MiaoShaTime;
import com.callera.school.shop.view.indicator.IndicatorItem;
import com.callera.school.shop.view.indicator.IndicatorItemType;
import com.callera.school.shop.view.indicator.ViewPagerIndicator;
import com.common.ui.volley.VolleyCommonFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀产品页面
 */
public class MsGoodsActivity extends VolleyCommonFragmentActivity {

    /**
     * 指示器展示内容
     */
    private List<IndicatorItem> tabTitles;
    /**
     * Tab展示内容对应的Fragment
     */
    List<MiaoShaFragment> fragments;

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
        // The title text is set before setContentView; it targets the action bar layout chosen
        // just above.
        actionBarHelper.setText("分场秒杀", R.id.action_bar_text);
        setContentView(R.layout.tab_view_pager_activity);
        initData();
        initViews();
    }

    private void initData() {
        tabTitles = new ArrayList<IndicatorItem>();
        fragments = new ArrayList<MiaoShaFragment>();
        for (MiaoShaTime miaoShaTime : MiaoShaTime.values()) {
            tabTitles.add(new IndicatorItem(IndicatorItemType.TEXT, miaoShaTime.getTitle(this)));
            MiaoShaFragment miaoShaFragment = MiaoShaFragment.newInstance(miaoShaTime);
            fragments.add(miaoShaFragment);
        }
        // FragmentPagerAdapter keeps created fragments in the fragment manager and asks getItem
        // only for pages it has not created yet.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        };
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.id_content);
        indicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
        // Every tab is visible at once, since the visible count equals the number of titles.
        indicator.setTabVisibleCount(tabTitles.size());

        indicator.setTabItemTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is bound only after the pager has its adapter, and it starts on the first
        // tab.
        indicator.setViewPager(viewPager, 0);
    }


    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }
}
