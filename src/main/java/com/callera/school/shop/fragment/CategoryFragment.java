/*
 * Category tab. loadData requests the category list, onSuccess fills the left adapter and selects
 * its first entry, and selectCategory fills the right adapter with that entry's children. Both
 * adapters share one click handler, which tells them apart by the parent view: a left click
 * changes the selection, and a right click opens GoodsListActivity for that subcategory.
 */
package com.callera.school.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callera.school.shop.R;
import com.callera.school.shop.activity.GoodsListActivity;
import com.callera.school.shop.adapter.CategoryAdapter;
import com.callera.school.shop.adapter.CategoryLevel;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.Category;
import com.callera.school.shop.data.GoodsListType;
import com.callera.school.shop.support.RequestAction;
import com.common.ui.adapter.OnItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 分类 Tab: 左边一级分类, 选中的一级分类的二级分类在右边; 点二级分类打开它的商品列表
 */
public class CategoryFragment extends BaseFragment implements OnItemClickListener {
    private RecyclerView firstList;
    private CategoryAdapter firstAdapter;
    private CategoryAdapter secondAdapter;

    public CategoryFragment() {
        // Matches the FEN_LEI case for which PriceFormatter.getTabFragment creates this fragment.
        super(MainTab.FEN_LEI);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.category_fragment);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        ((TextView) findView(R.id.header_title)).setText(R.string.tab_fenlei_text);
        // Kept as a field because onItemClick compares a click's parent view against it.
        firstList = findView(R.id.rv_first_category);
        RecyclerView secondList = findView(R.id.rv_second_category);
        firstAdapter = new CategoryAdapter(firstList, CategoryLevel.FIRST);
        secondAdapter = new CategoryAdapter(secondList, CategoryLevel.SECOND);
        firstList.setLayoutManager(new LinearLayoutManager(getActivity()));
        secondList.setLayoutManager(new LinearLayoutManager(getActivity()));
        firstList.setAdapter(firstAdapter);
        secondList.setAdapter(secondAdapter);
    }

    @Override
    protected void initListeners() {
        // One listener serves both lists; onItemClick relies on the parent argument to know which
        // list was tapped.
        firstAdapter.setOnItemClickListener(this);
        secondAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // This fragment is passed for both callback arguments; onSuccess handles only the category
        // list response.
        ShopApi.getCategoryList(requestManager, this, this);
    }

    @Override
    public void onSuccess(JSONObject response, long requestCode, long resultCode) {
        // Responses with any other request code are ignored.
        if (RequestAction.fromValue(requestCode) == RequestAction.GET_CATEGORY_LIST) {
            try {
                List<Category> categories = ResponseParser.parseList(response, Category.class);
                // When parsing yields no list, the response's message is shown and both lists keep
                // their current content.
                if (categories != null) {
                    firstAdapter.setData(categories);
                    // Selecting the first entry fills the right list at once; with an empty
                    // result, selectCategory does nothing.
                    selectCategory(0);
                } else {
                    showToast(ShopApi.getResponseMessage(getActivity(), response));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response shows the generic server error text.
                showToast(R.string.internet_error_server_error);
            }
        }
    }

    private void selectCategory(int position) {
        // Guards against a position past the end, e.g. position 0 when there are no categories.
        if (position < firstAdapter.getItemCount()) {
            firstAdapter.setSelectedPosition(position);
            secondAdapter.setData(firstAdapter.getItem(position).getChildren());
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        if (parent == firstList) {
            selectCategory(position);
        } else {
            Category category = secondAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), GoodsListActivity.class);
            // The list type is sent as its ordinal, together with the subcategory id and its
            // title.
            intent.putExtra("key_list_type", GoodsListType.CATEGORY_GOODS.ordinal());
            intent.putExtra("key_extra_category_id", category.getId());
            intent.putExtra("key_extra_name", category.getTitle());
            startActivity(intent);
        }
    }
}
