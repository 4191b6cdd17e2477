/*
 * Search screen: a tap on the search button opens GoodsListActivity as a SEARCH_GOODS list
 * carrying the trimmed keywords.
 */
package com.callera.school.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.callera.school.shop.R;
import com.callera.school.shop.data.GoodsListType;
import com.common.ui.base.activity.CommonActivity;

/**
 * 搜索: 输入关键字, 打开搜索结果的商品列表
 */
public class SearchActivity extends CommonActivity implements View.OnClickListener {
    private EditText keywordsInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        actionBarHelper.setText(getString(R.string.good_list_search), R.id.action_bar_text);
        keywordsInput = (EditText) findViewById(R.id.et_search);
        // Only this view gets the activity as its listener, so onClick need not check which view
        // was tapped.
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The extra keys must match the ones the list screen reads. The list type travels as an
        // enum ordinal, so reordering GoodsListType changes its meaning. Blank input still opens
        // the list, with an empty keyword string.
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("key_list_type", GoodsListType.SEARCH_GOODS.ordinal());
        intent.putExtra("key_extra_search_keywords", keywordsInput.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }
}
