package com.common.ui.refresh;

/**
 * Asked for the next page when a RefreshRecyclerView with load-more on reaches its last item;
 * it is not asked again until RefreshRecyclerView.finishLoading.
 */
public interface OnNextPageListener {

    /**
     * Call RefreshRecyclerView.finishLoading when the page arrives or fails; until then no further
     * page is asked for.
     */
    void onNextPage();
}
