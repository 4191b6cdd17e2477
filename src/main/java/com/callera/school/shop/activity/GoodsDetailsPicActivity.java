/*
 * Shows goods detail content in swipeable tabs. initData builds one indicator item and one
 * GoodsPicFragment per GoodsDetailsTab value, in enum order, filling each fragment from the
 * "key_data" string array through getTabText. initViewPager then wires the ViewPager and the
 * indicator to those lists. initData must run first, because initViewPager reads indicatorItems
 * and pagerAdapter.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.callera.school.shop.R;
import com.callera.school.shop.fragment.GoodsDetailsTab;
import com.callera.school.shop.fragment.GoodsPicFragment;
import com.callera.school.shop.view.indicator.IndicatorItem;
import com.callera.school.shop.view.indicator.IndicatorItemType;
import com.callera.school.shop.view.indicator.ViewPagerIndicator;
import com.common.ui.volley.VolleyCommonFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsPicActivity extends VolleyCommonFragmentActivity {
    private String[] detailTexts;
    private ViewPagerIndicator indicator;
    private ViewPager viewPager;
    private List<IndicatorItem> indicatorItems;
    List<GoodsPicFragment> fragments;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        actionBarHelper.setText(getString(R.string.goods_details_text), R.id.action_bar_text);
        setContentView(R.layout.tab_view_pager_activity);
        initData();
        initViewPager();
    }

    private void initData() {
        // Expected to hold three strings, indexed by getTabText; GoodsDetailsActivity sends
        // detail, params and pack in that order.
        detailTexts = getIntent().getStringArrayExtra("key_data");
        indicatorItems = new ArrayList<IndicatorItem>();
        fragments = new ArrayList<GoodsPicFragment>();

        for (GoodsDetailsTab tab : GoodsDetailsTab.values()) {
            IndicatorItem item = new IndicatorItem(IndicatorItemType.TEXT, tab.getTitle(this));
            indicatorItems.add(item);
            GoodsPicFragment fragment = GoodsPicFragment.newInstance(tab, getTabText(tab));
            fragments.add(fragment);
        }

        // The adapter only hands out the fragments built above, so page count and order follow
        // GoodsDetailsTab.values().
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
    }

    /**
     * TW, CS and FW map to indexes 0, 1 and 2 of detailTexts; any other tab value gets an empty
     * string.
     */
    private String getTabText(GoodsDetailsTab tab) {
        String text = "";
        switch (tab) {
            case TW:
                text = detailTexts[0];
                break;
            case CS:
                text = detailTexts[1];
                break;
            case FW:
                text = detailTexts[2];
                break;
        }
        return text;
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.id_content);
        indicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
        // Making every tab visible at once keeps all titles on screen without scrolling the
        // indicator.
        indicator.setTabVisibleCount(indicatorItems.size());
        indicator.setTabItemTitles(indicatorItems);
        viewPager.setAdapter(pagerAdapter);
        // Binds the indicator to the pager and starts on the first tab.
        indicator.setViewPager(viewPager, 0);
    }


    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }
}
