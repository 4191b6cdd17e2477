/*
 * Paged goods list whose source depends on the list type passed through newInstance. onCreate
 * reads the arguments; initViews either starts a background task for the local SK_GOODS list or
 * turns on paging and refreshes. Each page request goes through loadPage, and onResponse replaces
 * or extends the adapter and stores the page count that getTotalPages reports. All requests go
 * through requestManager, which onDestroy cancels.
 */
package com.callera.school.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.callera.school.shop.R;
import com.callera.school.shop.activity.GoodsDetailsActivity;
import com.callera.school.shop.adapter.GoodsAdapter;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.Goods;
import com.callera.school.shop.data.GoodsListType;
import com.callera.school.shop.data.GoodsType;
import com.common.ui.adapter.OnItemClickListener;
import com.common.ui.base.fragment.BaseListFragment;
import com.common.volley.ErrorMessageHelper;
import com.common.volley.OnErrorListener;
import com.common.volley.OnResponseListener;
import com.common.volley.RequestError;
import com.common.volley.request.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 商品列表: 按列表类型请求对应的接口, 每页 10 条; SK_GOODS 显示本地收藏的商品
 */
public class CollectFragment extends BaseListFragment implements OnResponseListener<JSONObject>,
        OnErrorListener, OnItemClickListener {

    /**
     * Created with this fragment and shared by every page request, so cancelAll in onDestroy
     * reaches all of them.
     */
    protected final RequestManager requestManager = new RequestManager(this);
    private GoodsListType listType;
    private Long categoryId;
    private Long brandId;
    private String keywords;
    /**
     * One page is assumed until the first response reports the real count.
     */
    private int totalPages = 1;

    public static CollectFragment newInstance(GoodsListType type, Long categoryId, Long brandId, String keywords) {
        CollectFragment fragment = new CollectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_list_type", type.ordinal());
        // The ids are stored as Serializable so that a null id survives; putLong cannot take null.
        bundle.putSerializable("key_extra_category_id", categoryId);
        bundle.putSerializable("key_extra_brand_id", brandId);
        bundle.putString("key_extra_search_keywords", keywords);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The type travels as an ordinal, so it is read back correctly only while the
        // GoodsListType order stays the same.
        listType = GoodsListType.getListTypeFromIntValue(bundle.getInt("key_list_type"));
        // bundle.get returns the stored Long or null, so the ids stay null for list types that do
        // not use them.
        categoryId = (Long) bundle.get("key_extra_category_id");
        brandId = (Long) bundle.get("key_extra_brand_id");
        keywords = bundle.getString("key_extra_search_keywords");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupAdapter(new GoodsAdapter(recyclerView, listType), new LinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(this);
        if (listType == GoodsListType.SK_GOODS) {
            // The task holds only a weak reference, so a fragment destroyed before the load ends
            // can still be collected. Paging is never enabled for this type.
            new LoadCollectedGoodsTask(new WeakReference<CollectFragment>(this)).execute();
        } else {
            // Paging is enabled before the first refresh; every later page then arrives through
            // loadPage.
            enablePaging();
            refresh();
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadPage(int page) {
        // Every request asks for 10 items of the given page; onResponse treats page 1 as the first
        // page.
        switch (listType) {
            // These two types share the discount request, sorted with SORT_ALL.
            case TE_HUI:
            case JIANG_JIA_ZUI_DUO:
                ShopApi.getCategoryDiscountGoodsList(requestManager, categoryId, Goods.SORT_ALL, page, 10, this, this);
                break;
            case PING_PAI:
                ShopApi.getBrandGoodList(requestManager, brandId, page, 10, this, this);
                break;
            case CATEGORY_GOODS:
                ShopApi.getCategoryGoodsList(requestManager, Goods.SORT_ALL, categoryId, page, 10, this, this);
                break;
            case SEARCH_GOODS:
                ShopApi.searchGoods(requestManager, keywords, page, 10, this, this);
                break;
            case NEW_PERSON:
                ShopApi.getTypeGoodsList(requestManager, categoryId, Goods.TYPE_NEW_ZHUANXIANG, page, 10, this, this);
                break;
            case TE_BIE_TUI_JIAN:
                ShopApi.getTypeGoodsList(requestManager, categoryId, Goods.TYPE_TUI_JIAN, page, 10, this, this);
                break;
            // Any other type loads normal goods, with the PHONE_AND_COMPUTER ordinal used as the
            // category id, so reordering GoodsType changes this request.
            default:
                ShopApi.getTypeGoodsList(requestManager, (long) GoodsType.PHONE_AND_COMPUTER.ordinal(),
                        Goods.TYPE_NORMAL, page, 10, this, this);
        }
    }

    /** 第一页替换列表, 之后的页追加; data.count 为总页数 */
    @Override
    public void onResponse(JSONObject response, long requestCode, long resultCode) {
        try {
            List<Goods> goods = ResponseParser.parseList(response, Goods.class);
            if (goods != null) {
                if (page == 1) {
                    adapter.setData(goods);
                } else {
                    adapter.addData(goods);
                }
                totalPages = response.getJSONObject("data").getInt("count");
            } else {
                showToast(ShopApi.getResponseMessage(getActivity(), response));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(R.string.internet_error_server_error);
        }
        // Reached after a parsed list, a null list and a parse error alike, so the loading state
        // always ends.
        onLoadFinished();
    }

    @Override
    public void onErrorResponse(RequestError error, long requestCode, long resultCode) {
        // Network failures also end loading, after a toast showing the error message.
        showToast(ErrorMessageHelper.getMessage(error, getActivity()));
        onLoadFinished();
    }

    @Override
    protected int getTotalPages() {
        // Returns the value last read from data.count, e.g. 3, or 1 before any response.
        return totalPages;
    }

    void updateCollectedGoods(List<Goods> goods) {
        // Replaces the whole adapter list at once, with no paging involved.
        adapter.setData(goods);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // The cast holds because this fragment gives the adapter only Goods lists.
        Goods goods = (Goods) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
        intent.putExtra("key_goods_id", goods.getId());
        // As on the home tab: type 1 (seckill) opens the details as special goods.
        if (goods.getType() != null) {
            intent.putExtra("key_new_or_ms", goods.getType() == Goods.TYPE_MIAO_SHA);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so that their callbacks no longer reach this fragment
        // after it is destroyed.
        requestManager.cancelAll();
    }
}
