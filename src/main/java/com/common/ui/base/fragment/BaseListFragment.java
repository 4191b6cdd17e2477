/*
 * List fragment built on RefreshRecyclerView that tracks a 1-based page number and has subclasses
 * load each page in loadPage. initData inflates the layout and finds the root, the header
 * container and the refresh view. It then wires pull-to-refresh to refresh and reaching the end of
 * the list to loadNextPage, and inflates an optional header. A subclass calls setupAdapter, loads
 * data in loadPage and calls onLoadFinished when done. That call clears loading and uses
 * getTotalPages to decide whether load-more stays on.
 */
package com.common.ui.base.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.person.IdResources;
import com.android.person.LayoutRes;
import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.refresh.OnNextPageListener;
import com.common.ui.refresh.RefreshRecyclerView;

public abstract class BaseListFragment extends BaseCallbackFragment {
    protected RecyclerView recyclerView;
    protected RefreshRecyclerView refreshRecyclerView;

    public BaseRecyclerAdapter adapter;
    protected View contentView;
    protected ViewGroup headerContainer;

    protected int page = 1;
    /**
     * Only pull-to-refresh sets this, so a refresh is ignored while one is running; only
     * onLoadFinished clears it.
     */
    protected boolean loading = false;
    private boolean pagingDisabled = true;

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentLayout(getLayoutId());

        contentView = findView(IdResources.root);
        headerContainer = findView(IdResources.header);
        refreshRecyclerView = findView(IdResources.recycler_view);
        initRecyclerView();

        if (getHeaderLayoutId() != -1) {
            headerContainer.removeAllViews();
            LayoutInflater.from(getActivity()).inflate(getHeaderLayoutId(), headerContainer);
            onHeaderInflated(headerContainer);
        }
    }

    protected int getLayoutId() {
        return LayoutRes.shared_common_list_layout;
    }

    protected void initRecyclerView() {
        recyclerView = refreshRecyclerView.getRefreshView();
        refreshRecyclerView.setRefreshEnable(false);
        refreshRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    loading = true;
                    refresh();
                }
            }
        });

        refreshRecyclerView.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                loadNextPage();
            }
        });
    }

    protected void refresh() {
        page = 1;
        loadPage(page);
    }

    protected void loadNextPage() {
        // The page advances before the load, for example from 1 to 2, so onLoadFinished compares
        // the new page with getTotalPages.
        page++;
        loadPage(page);
    }

    protected void loadPage(final int page) {
    }

    protected void setupAdapter(BaseRecyclerAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = adapter;
        refreshRecyclerView.setLayoutManager(layoutManager);
        refreshRecyclerView.setAdapter(this.adapter);
        // Refresh and load-more both start off here; updateLoadMore can later turn load-more on,
        // while refresh stays off unless a subclass enables it.
        refreshRecyclerView.setRefreshEnable(false);
        refreshRecyclerView.setLoadMoreEnable(false);
    }

    protected void onHeaderInflated(ViewGroup headerView) {

    }

    protected int getHeaderLayoutId() {
        return -1;
    }

    protected void onLoadFinished() {
        loading = false;
        refreshRecyclerView.finishLoading();
        updateLoadMore();
    }

    protected int getTotalPages() {
        return 1;
    }

    // load-more stays off on the last page and whenever paging has not been enabled
    private void updateLoadMore() {
        // With getTotalPages at 3, load-more is turned on after page 2; after page 3 it is turned
        // off and, with paging enabled, onAllLoaded runs. The default total of 1 ends paging after
        // the first page.
        if (page >= getTotalPages()) {
            refreshRecyclerView.setLoadMoreEnable(false);
            if (!pagingDisabled) {
                onAllLoaded();
            }
        } else {
            refreshRecyclerView.setLoadMoreEnable(true);
        }

        if (pagingDisabled) {
            refreshRecyclerView.setLoadMoreEnable(false);
        }
    }

    protected void onAllLoaded() {

    }

    public void enablePaging() {
        pagingDisabled = false;
    }
}
