/*
 * Checks paging on two list screens, a goods list and a goods-comment list, through the shared
 * pages() helper. pages() first waits for the first page and confirms load-more is on. It then
 * scrolls to the last loaded row and waits for the full count. Finally it confirms load-more is
 * off and that the new rows were announced right after the first page. The load-more flag is read
 * by reflection from RefreshRecyclerView's loadMoreEnable field.
 */
package com.callera.school.shop;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.person.IdResources;
import com.callera.school.shop.activity.GoodsCommentActivity;
import com.callera.school.shop.activity.GoodsListActivity;
import com.callera.school.shop.data.GoodsListType;
import com.common.ui.refresh.RefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Both kinds of list screen turn load-more on while pages remain, and off on the last one.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPagingTest {

    @Before
    public void logIn() {
        TestSchoolShopApp.server();
        TestSchoolShopApp.logIn();
    }

    private static boolean loadMoreEnabled(RefreshRecyclerView list) throws ReflectiveOperationException {
        // If the field is renamed, getDeclaredField throws NoSuchFieldException and both tests
        // fail.
        Field field = RefreshRecyclerView.class.getDeclaredField("loadMoreEnable");
        field.setAccessible(true);
        return field.getBoolean(list);
    }

    private static void pages(RefreshRecyclerView list, int firstPage, int all) throws ReflectiveOperationException {
        RecyclerView recyclerView = list.getRefreshView();
        TestSchoolShopApp.waitFor(() -> recyclerView.getAdapter().getItemCount() == firstPage);
        assertTrue(loadMoreEnabled(list));
        // Holds the start position of the most recent insert. -1 means no insert was seen.
        int[] inserted = {-1};
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        // Showing the last loaded row is what must bring in the next page.
        recyclerView.scrollToPosition(firstPage - 1);
        TestSchoolShopApp.waitFor(() -> recyclerView.getAdapter().getItemCount() == all);
        assertFalse(loadMoreEnabled(list));
        // the later page is announced where it went, after the first
        assertEquals(firstPage, inserted[0]);
    }

    @Test
    public void goodsListFragmentPagesToTheEnd() throws ReflectiveOperationException {
        Intent intent = new Intent(SchoolShopApp.instance, GoodsListActivity.class)
                .putExtra("key_list_type", GoodsListType.TE_BIE_TUI_JIAN.ordinal());
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        // The first page has 10 rows and there are 14 in all, so the second page adds the last 4.
        pages(activity.findViewById(IdResources.recycler_view), 10, 14);
    }

    @Test
    public void listActivityPagesToTheEnd() throws ReflectiveOperationException {
        Intent intent = new Intent(SchoolShopApp.instance, GoodsCommentActivity.class).putExtra("ket_goods_id", 1L);
        GoodsCommentActivity activity = Robolectric.buildActivity(GoodsCommentActivity.class, intent).setup().get();
        // The first page has 10 comments and there are 12 in all, so the second page adds 2.
        pages(activity.findViewById(IdResources.recycler_view), 10, 12);
        assertEquals(12, ((RefreshRecyclerView) activity.findViewById(IdResources.recycler_view)).getRefreshView()
                .getAdapter().getItemCount());
    }
}
