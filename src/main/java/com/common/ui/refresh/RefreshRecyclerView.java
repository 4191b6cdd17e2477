package com.common.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新、滑到底部加载下一页的列表: a SwipeRefreshLayout around its own RecyclerView. Pull-down
 * goes to the SwipeRefreshLayout.OnRefreshListener; with load-more on, showing the last item asks
 * the OnNextPageListener for the next page once, until finishLoading.
 */
public class RefreshRecyclerView extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;

    private OnNextPageListener nextPageListener;
    /**
     * Off by default: the listener is never asked until this is set true.
     */
    private boolean loadMoreEnable;
    /**
     * True from asking for a next page until finishLoading.
     */
    private boolean loadingMore;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Built without the XML attributes: padding, id and the rest belong to this layout.
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Layout passes report (0, 0) too, so a first page shorter than the screen
                // still leads to the next one.
                if (dy >= 0) {
                    checkNextPage();
                }
            }
        });
    }

    /**
     * The list inside; adapters are built on it.
     */
    public RecyclerView getRefreshView() {
        return recyclerView;
    }

    /**
     * Turns the pull-down gesture on or off; off also stops a running refresh indicator.
     */
    public void setRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setOnNextPageListener(OnNextPageListener listener) {
        this.nextPageListener = listener;
    }

    /**
     * Turning it off does not clear loadingMore; finishLoading is still needed to end a pending
     * load.
     */
    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Ends a refresh or a next-page load, so the next page can be asked for again.
     */
    public void finishLoading() {
        loadingMore = false;
        setRefreshing(false);
    }

    private void checkNextPage() {
        // No next page during a pull-down refresh, or while one is already pending.
        if (!loadMoreEnable || loadingMore || nextPageListener == null || isRefreshing()) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        // Only when the last adapter item shows: with 20 items, position 19 must be visible. An
        // empty list never asks.
        if (itemCount == 0 || getLastVisiblePosition() < itemCount - 1) {
            return;
        }
        // Set before calling out, so a scroll event raised inside onNextPage cannot ask a second
        // time.
        loadingMore = true;
        if (recyclerView.isComputingLayout()) {
            // The listener may change the adapter, which is not allowed during a layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs on a later main-thread pass; loadingMore is already true, so no second
                    // request is queued meanwhile.
                    nextPageListener.onNextPage();
                }
            });
        } else {
            nextPageListener.onNextPage();
        }
    }

    /**
     * Returns NO_POSITION (-1) when nothing is shown, which the caller treats as not at the end.
     */
    private int getLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            // One last position per span; the largest counts, e.g. spans ending at 17 and 19 give
            // 19.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Other layout managers: takes the last child view, assuming children are laid out in
        // adapter order.
        int childCount = recyclerView.getChildCount();
        return childCount == 0 ? RecyclerView.NO_POSITION
                : recyclerView.getChildAdapterPosition(recyclerView.getChildAt(childCount - 1));
    }
}
