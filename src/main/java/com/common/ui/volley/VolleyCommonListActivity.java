/*
 * Base screen for a paged list held in a RefreshRecyclerView: pull-to-refresh restarts at page 1
 * and a scroll to the end asks for the next page, both through loadPage, which subclasses override
 * to send the request. The two listeners and onLoadFinished share the refreshing flag and the page
 * counter. onLoadFinished stops the spinner and keeps load-more on only while page <
 * getPageCount(), so the next page can be asked for only after it runs. Subclasses set the adapter
 * with setAdapter and may call enableLoadMore and showLoading.
 */
package com.common.ui.volley;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.person.IdResources;
import com.android.person.LayoutRes;
import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.refresh.OnNextPageListener;
import com.common.ui.refresh.RefreshRecyclerView;

/**
 * 分页列表页面: 下拉刷新加载第一页, 滑到底部加载下一页, 直到 getPageCount 页
 */
public class VolleyCommonListActivity extends VolleyCommonActivity {
    protected View rootLayout;
    protected RefreshRecyclerView refreshLayout;
    protected RecyclerView recyclerView;
    protected BaseRecyclerAdapter adapter;
    /** 正在加载的是第一页: 结果替换列表, 否则追加 */
    protected boolean refreshing = true;
    /**
     * Number of the last page asked for, starting at 1; onNextPage raises it before calling
     * loadPage, so the value passed is the page to fetch.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.shared_common_list_layout);
        rootLayout = findViewById(IdResources.root);
        refreshLayout = (RefreshRecyclerView) findViewById(IdResources.recycler_view);
        recyclerView = refreshLayout.getRefreshView();
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and marks it as the first page.
                refreshing = true;
                page = 1;
                loadPage(page);
            }
        });
        refreshLayout.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                // Next page appends: after page 1, ++page makes it 2 before loadPage(2) runs.
                refreshing = false;
                loadPage(++page);
            }
        });
    }

    /**
     * The layout manager goes in before the adapter; the adapter is also kept in the field for
     * subclasses to fill.
     */
    protected void setAdapter(BaseRecyclerAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = adapter;
        refreshLayout.setLayoutManager(layoutManager);
        refreshLayout.setAdapter(adapter);
    }

    /**
     * Turns load-more on by hand; the next onLoadFinished sets it again from the page count.
     */
    protected void enableLoadMore() {
        refreshLayout.setLoadMoreEnable(true);
    }

    /** 请求第 page 页 */
    protected void loadPage(int page) {
        // The base only records the page that onLoadFinished compares against; an override that
        // calls super keeps it right even when called directly, for example loadPage(1) on first
        // show.
        this.page = page;
    }

    /** 总页数 */
    protected int getPageCount() {
        // With the default of 1, onLoadFinished after page 1 computes 1 < 1, which is false, so
        // load-more stays off.
        return 1;
    }

    /**
     * Shows the refresh spinner; the finishLoading call in onLoadFinished is its counterpart.
     */
    protected void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    /** 一页加载结束: 停止刷新, 还有下一页时允许加载更多 */
    protected void onLoadFinished() {
        refreshLayout.finishLoading();
        // Example with getPageCount() of 3: after page 2, 2 < 3 keeps load-more on; after page 3
        // it goes off.
        refreshLayout.setLoadMoreEnable(page < getPageCount());
    }
}
