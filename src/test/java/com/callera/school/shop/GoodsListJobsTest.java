/*
 * Opens the goods list screens, today's specials, the brand days and the seckill screen under
 * Robolectric. Each test checks titles, rows, toasts and the details intents that taps record.
 * Every test logs in first. list reaches through the refresh wrapper to the rows, and row scrolls
 * to a position and waits until that row is laid out, since lists load asynchronously. The seckill
 * test reads the clock, so which slots count as ended, running or not started follows the current
 * hour instead of being fixed.
 */
package com.callera.school.shop;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.person.IdResources;
import com.callera.school.shop.activity.GoodsDetailsActivity;
import com.callera.school.shop.activity.GoodsListActivity;
import com.callera.school.shop.activity.GoodsSlideActivity;
import com.callera.school.shop.activity.MsGoodsActivity;
import com.callera.school.shop.activity.PingPaiListActivity;
import com.callera.school.shop.data.GoodsListType;
import com.common.ui.refresh.RefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.Map;

import static com.callera.school.shop.TestSchoolShopApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods lists by type, today's specials, brand days and seckill, run on their screens
 * against the shop stand-in. (The collected-goods list is run in GoodsDetailsJobsTest, after a collect.)
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsListJobsTest {

    @Before
    public void logIn() {
        TestSchoolShopApp.logIn();
    }

    private static RecyclerView list(View root) {
        // Unwraps the refresh wrapper to the RecyclerView that holds the rows.
        return ((RefreshRecyclerView) root.findViewById(IdResources.recycler_view)).getRefreshView();
    }

    private static String rowName(RecyclerView rows, int position) {
        // The position is a child index among the laid-out rows, not an adapter position, so it
        // fits only rows already on screen.
        return ((TextView) rows.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    /** Scrolls the list to the row and returns it, laid out. */
    private static View row(RecyclerView rows, int position) {
        // Rows arrive asynchronously, so this waits until the adapter holds the row; only then can
        // scrolling reach it.
        TestSchoolShopApp.waitFor(() -> rows.getAdapter().getItemCount() > position);
        rows.scrollToPosition(position);
        // Scrolling lays the row out on a later pass, so the holder is looked up again until it
        // exists.
        TestSchoolShopApp.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent goodsList(GoodsListType type) {
        // The list type travels as the enum's ordinal.
        return new Intent(SchoolShopApp.instance, GoodsListActivity.class).putExtra("key_list_type", type.ordinal());
    }

    @Test
    public void eachListTypeShowsItsTitleRowsAndOpensDetails() {
        Object[][] cases = {
                // intent as its caller builds it, title, a view only its row layout has, goods id of the 4th row
                {goodsList(GoodsListType.NEW_PERSON), "新人专享", R.id.tv_common_point, 18L},
                {goodsList(GoodsListType.DIAN_NAO), "电脑数码", R.id.tv_common_point, 4L},
                {goodsList(GoodsListType.TE_BIE_TUI_JIAN), "特别推荐", R.id.tv_common_point, 6L},
                {goodsList(GoodsListType.JIANG_JIA_ZUI_DUO), "降价最多", R.id.tv_zhe_kou_lv, 5L},
                {goodsList(GoodsListType.CATEGORY_GOODS).putExtra("key_extra_category_id", 102L)
                        .putExtra("key_extra_name", "笔记本"), "笔记本", R.id.tv_common_point, 9L},
                {goodsList(GoodsListType.PING_PAI).putExtra("key_extra_brand_id", 2L)
                        .putExtra("key_extra_name", "华为"), "华为", R.id.tv_price, 11L},
                {goodsList(GoodsListType.SEARCH_GOODS).putExtra("key_extra_search_keywords", "小米"), "搜索结果",
                        R.id.tv_common_point, 10L},
        };
        // Each case opens a fresh list screen and works on its fourth row, at position 3.
        for (Object[] c : cases) {
            GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, (Intent) c[0]).setup().get();
            assertEquals(c[1], text(activity, R.id.action_bar_text));
            View row = row(list(activity.getWindow().getDecorView()), 3);
            // The view must exist in the row layout; the title serves as the failure message.
            assertNotNull(c[1].toString(), row.findViewById((Integer) c[2]));
            row.performClick();
            Intent details = shadowOf(activity).getNextStartedActivity();
            assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
            // The tap records a details intent that carries the row's goods id.
            assertEquals(c[1].toString(), c[3], details.getLongExtra("key_goods_id", 0));
        }
    }

    @Test
    public void todaysSpecialsShowTheFirstCategoryAndSwapOnChoice() {
        GoodsSlideActivity activity = Robolectric.buildActivity(GoodsSlideActivity.class).setup().get();
        RecyclerView drawer = activity.findViewById(IdResources.slide_menu);
        // The drawer holds the five categories, and the first category's goods load without any
        // choice.
        TestSchoolShopApp.waitFor(() -> drawer.getAdapter().getItemCount() == 5);
        View decor = activity.getWindow().getDecorView();
        TestSchoolShopApp.waitFor(() -> list(decor).getChildCount() > 0);
        assertEquals("手机电脑", text(activity, R.id.action_bar_text));
        assertEquals("Redmi Note 13 5G 手机", rowName(list(decor), 0));

        activity.findViewById(IdResources.iv_open_menu).performClick();
        // Choosing the third category reloads the list, so the test waits until the first row
        // changes.
        drawer.getChildAt(2).performClick();
        TestSchoolShopApp.waitFor(() -> list(decor).getChildCount() > 0 && rowName(list(decor), 0).startsWith("三只松鼠"));
        assertEquals("美食", text(activity, R.id.action_bar_text));
    }

    @Test
    public void brandDaysOpenOnlyTodaysBrands() {
        PingPaiListActivity activity = Robolectric.buildActivity(PingPaiListActivity.class).setup().get();
        RecyclerView rows = list(activity.getWindow().getDecorView());
        // Rows 1 and 3 are taken as today's and tomorrow's brand rows.
        TestSchoolShopApp.waitFor(() -> rows.getChildCount() == 6);
        assertTrue(TestSchoolShopApp.screen(activity).contains("[今日品牌] [明日品牌] [后日品牌]"));
        ViewGroup today = (ViewGroup) rows.getChildAt(1), tomorrow = (ViewGroup) rows.getChildAt(3);
        // three brands today, two tomorrow: the third image place stays empty
        assertEquals(View.VISIBLE + " " + View.INVISIBLE,
                today.getChildAt(2).getVisibility() + " " + tomorrow.getChildAt(2).getVisibility());

        today.getChildAt(0).performClick();
        Intent brandList = shadowOf(activity).getNextStartedActivity();
        // Today's first brand opens the brand goods list with its name and brand id 1.
        assertEquals(GoodsListType.PING_PAI.ordinal() + " 小米 1", brandList.getIntExtra("key_list_type", -1) + " "
                + brandList.getStringExtra("key_extra_name") + " " + brandList.getLongExtra("key_extra_brand_id", 0));

        tomorrow.getChildAt(0).performClick();
        assertEquals("只能购买今日品牌商品!", ShadowToast.getTextOfLatestToast());
        // Tomorrow's brand is refused with a toast and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void seckillSlotsListTheirGoodsAndTheTimeGatesATap() {
        MsGoodsActivity activity = Robolectric.buildActivity(MsGoodsActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.id_indicator);
        ViewPager pager = activity.findViewById(R.id.id_content);
        String[] firstGoods = {"小米 Redmi Buds 5 蓝牙耳机", "Redmi Note 13 5G 手机", "米家 LED 护眼台灯", "小米手环8"};
        Map<String, String> refusals = Map.of("已抢光", "已经被抢光了哦!", "未开始", "还没开始,暂不能购买哦!", "已结束", "已经结束了哦!");
        // Slots last four hours each from 8 o'clock; before 8, running is 4, so every slot counts
        // as ended. For example, at hour 13 the result of (13 - 8) / 4 is 1: slot 0 has ended,
        // slot 1 is running, and slots 2 and 3 have not started.
        int hour = LocalTime.now().getHour(), running = hour < 8 ? 4 : (hour - 8) / 4;
        for (int slot = 0; slot < 4; slot++) {
            tabs.getChildAt(slot).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The pager's fragment for the slot holds that slot's list.
            RecyclerView rows = list(((FragmentPagerAdapter) pager.getAdapter()).getItem(slot).getView());
            TestSchoolShopApp.waitFor(() -> rows.getChildCount() > 0);
            assertEquals(firstGoods[slot], rowName(rows, 0));
            for (int i = 0; i < rows.getChildCount(); i++) {
                String status = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_ms_status)).getText().toString();
                // Outside the running slot the status follows the clock alone; inside it a row is
                // either sold out or open to buy.
                assertEquals(slot < running ? "已结束" : slot > running ? "未开始" : "已抢光".equals(status) ? status : "去抢购", status);
                // Resetting clears earlier toasts, so a row that opens details reads a null toast,
                // which equals the null the map gives for the open-to-buy status.
                ShadowToast.reset();
                rows.getChildAt(i).performClick();
                Intent details = shadowOf(activity).getNextStartedActivity();
                assertEquals(refusals.get(status), ShadowToast.getTextOfLatestToast());
                // A row opens details exactly when its status has no refusal message.
                assertEquals(status, refusals.containsKey(status), details == null);
                // An opened seckill goods is special, as from the home tab: one item and no cart.
                assertTrue(details == null || details.getBooleanExtra("key_new_or_ms", false));
            }
        }
    }
}
