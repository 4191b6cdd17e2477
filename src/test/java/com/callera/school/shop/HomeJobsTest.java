/*
 * Drives the home, city-picker, search and category screens through Robolectric activities,
 * tapping views and checking what appears and which screens get started. Every test begins with
 * server() followed by logIn(). The helpers chain together: main() builds MainActivity and
 * switches to a tab, open() taps a view and checks the class of the next started activity, and
 * goodsList() builds the opened list screen and waits for its first page. Checks on content go
 * through waitFor or idle, because the views being checked change only after the test lets queued
 * work run.
 */
package com.callera.school.shop;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.person.IdResources;
import com.android.person.ServiceManager;
import com.callera.school.shop.activity.CouponListActivity;
import com.callera.school.shop.activity.GoodsDetailsActivity;
import com.callera.school.shop.activity.GoodsListActivity;
import com.callera.school.shop.activity.GoodsSlideActivity;
import com.callera.school.shop.activity.LocationActivity;
import com.callera.school.shop.activity.MainActivity;
import com.callera.school.shop.activity.MsGoodsActivity;
import com.callera.school.shop.activity.PingPaiListActivity;
import com.callera.school.shop.activity.SearchActivity;
import com.callera.school.shop.adapter.CityIndexAdapter;
import com.callera.school.shop.bean.Image;
import com.callera.school.shop.data.GoodsListType;
import com.callera.school.shop.data.adapter.index.CityModel;
import com.callera.school.shop.data.adapter.index.IndexModel;
import com.callera.school.shop.view.DividerDecoration;
import com.callera.school.shop.view.SlideShowView;
import com.common.ui.refresh.RefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.callera.school.shop.TestSchoolShopApp.idle;
import static com.callera.school.shop.TestSchoolShopApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home and discovery jobs as a user runs them, against the shop stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The home page must show this headline twice: once from the live reply, and again in a fresh
     * activity after the token is replaced and only cached data can fill the page.
     */
    private static final String HEADLINE = "小韵头条：华工、暨大等12所高校已开通送货上门";

    @Before
    public void logIn() {
        TestSchoolShopApp.server();
        TestSchoolShopApp.logIn();
    }

    /**
     * Runs the full activity setup, clicks the given tab id and then idles, so the tab's views
     * exist before the caller looks them up.
     */
    private static MainActivity main(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        idle();
        return main;
    }

    private static List<Image> storedImages() {
        // The "1=1" condition matches every row, so the list size is the number of Image rows
        // stored so far.
        return ServiceManager.getInstance().getGreenService().queryWhere(Image.class, "1=1");
    }

    /** Taps the view and returns the screen it opened. */
    private static Intent open(MainActivity main, View view, Class<?> screen) {
        view.performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each open() call
        // sees only the screen its own tap started. A tap that starts nothing returns null and
        // fails on getComponent().
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The goods list a tap opens, after its first page came from the server. */
    private static GoodsListActivity goodsList(Intent intent, GoodsListType type) {
        // The list type travels as the enum's ordinal under key_list_type. The -1 default makes a
        // missing extra fail the check.
        assertEquals(type.ordinal(), intent.getIntExtra("key_list_type", -1));
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        RecyclerView goods = ((RefreshRecyclerView) list.findViewById(IdResources.recycler_view)).getRefreshView();
        // A first row in the adapter is taken as the sign that the first page has arrived and been
        // bound.
        TestSchoolShopApp.waitFor(() -> goods.getAdapter().getItemCount() > 0);
        return list;
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The event goes to the view's horizontal centre at
        // the given y, and it is recycled after dispatch because MotionEvent.obtain draws from a
        // pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void homeShowsTheServersPageCachesItAndOpensEachEntry() {
        MainActivity main = main(R.id.tab_shouye);
        ViewGroup categories = main.findViewById(R.id.rv_dian_nao_list);
        // Waits for five category rows and seven stored images together. The offline check further
        // down depends on those images already being cached.
        TestSchoolShopApp.waitFor(() -> categories.getChildCount() == 5 && storedImages().size() == 7);
        String page = TestSchoolShopApp.screen(main);
        assertEquals("广州市", text(main, R.id.tv_header_location));
        assertEquals(HEADLINE, text(main, R.id.tv_toutiao_title));
        // The screen dump must show the first and the fifth indexed category goods, matching the
        // five rows waited for above.
        assertTrue(page.contains("[1] [Redmi Note 13 5G 手机]") && page.contains("[5] [华为 nova 12 手机]"));
        assertTrue(((ViewGroup) main.findViewById(R.id.ll_miao_sha_layout)).getChildCount() > 0); // the hour's seckill goods
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.tab_shouye_jiang_jia_layout_two)).getChildCount());
        // Hour, minute and second texts are joined once. Waiting until the joined text differs
        // shows that the countdown is ticking.
        String countdown = text(main, R.id.tv_hour) + text(main, R.id.tv_min) + text(main, R.id.tv_sec);
        TestSchoolShopApp.waitFor(() -> !countdown.equals(text(main, R.id.tv_hour) + text(main, R.id.tv_min)
                + text(main, R.id.tv_sec)));

        // Each pair is a view id and the activity class its tap must start. open() compares the
        // class by name.
        Object[][] entries = {{R.id.ll_shouye_today_tehui, GoodsSlideActivity.class},
                {R.id.ll_shouye_pin_pai_ri, PingPaiListActivity.class}, {R.id.ll_shouye_you_hui_quan, CouponListActivity.class},
                {R.id.ll_header_location_layout, LocationActivity.class}, {R.id.iv_header_search_view, SearchActivity.class},
                {R.id.tv_shouye_miao_sha_more_text, MsGoodsActivity.class}};
        for (Object[] entry : entries) {
            open(main, main.findViewById((Integer) entry[0]), (Class<?>) entry[1]);
        }
        // These entries all open GoodsListActivity. goodsList() additionally checks the list-type
        // ordinal in the intent and waits for a first page to load.
        Object[][] lists = {{R.id.ll_shouye_new_person, GoodsListType.NEW_PERSON},
                {R.id.rl_shouye_te_bie_layout, GoodsListType.TE_BIE_TUI_JIAN},
                {R.id.tab_shouye_jiang_jia_more, GoodsListType.JIANG_JIA_ZUI_DUO},
                {R.id.tab_shouye_dian_nao_more, GoodsListType.DIAN_NAO}};
        for (Object[] list : lists) {
            goodsList(open(main, main.findViewById((Integer) list[0]), GoodsListActivity.class), (GoodsListType) list[1]);
        }
        // One goods view is taken from each home section: first seckill child, first special item,
        // first price-drop child and first category row.
        View[] goods = {((ViewGroup) main.findViewById(R.id.ll_miao_sha_layout)).getChildAt(0),
                main.findViewById(R.id.tab_shouye_te_bie_layout_one),
                ((ViewGroup) main.findViewById(R.id.tab_shouye_jiang_jia_layout_one)).getChildAt(0), categories.getChildAt(0)};
        for (View item : goods) {
            // The 0 default makes a missing key_goods_id fail the positive check.
            assertTrue(open(main, item, GoodsDetailsActivity.class).getLongExtra("key_goods_id", 0) > 0);
        }

        // the cached images show when the network gives nothing (an expired login)
        SchoolShopApp.instance.getPreferences().saveToken("expired");
        // A new MainActivity is built after the token change, so its home page loads while the
        // token is replaced.
        MainActivity offline = main(R.id.tab_shouye);
        TestSchoolShopApp.waitFor(() -> HEADLINE.equals(text(offline, R.id.tv_toutiao_title)));
        // With no live reply, the seckill block is hidden.
        assertEquals(View.GONE, offline.findViewById(R.id.tab_home_miao_sha_root).getVisibility());

        // pull to refresh: the page loads again and now shows the stored city
        SchoolShopApp.instance.getPreferences().putString("key_current_city", "深圳市");
        // The drag goes to the first activity's scroll view, and the token is still replaced at
        // this point. The header city then comes from the key_current_city preference set above.
        View scroll = main.findViewById(R.id.xc_scrollview);
        touch(scroll, MotionEvent.ACTION_DOWN, 10);
        // Fifteen move steps of 40 pixels carry the finger from y 10 to 600, and the up event at
        // 600 ends the 590-pixel pull.
        for (int y = 40; y <= 600; y += 40) {
            touch(scroll, MotionEvent.ACTION_MOVE, y);
        }
        touch(scroll, MotionEvent.ACTION_UP, 600);
        TestSchoolShopApp.waitFor(() -> "深圳市".equals(text(main, R.id.tv_header_location)));
    }

    @Test
    public void homeSlideShowTurnsOnePageAtATimeAndTakesFewerImages() {
        MainActivity main = main(R.id.tab_shouye);
        SlideShowView slides = main.findViewById(R.id.sv_nearly_slideshowView);
        ViewPager pager = slides.findViewById(R.id.viewPager);
        // The carousel must hold three pages before the resize checks begin.
        TestSchoolShopApp.waitFor(() -> pager.getAdapter().getCount() == 3);
        // resized twice, it turns one page a second after the last resize
        slides.layout(0, 0, slides.getWidth() - 1, slides.getHeight());
        // Width shrinks by one pixel and then grows back, so the view ends at its original size
        // after two layout passes.
        slides.layout(0, 0, slides.getWidth() + 1, slides.getHeight());
        idle();
        int first = pager.getCurrentItem();
        // A wall-clock wait of three seconds. The page must have moved exactly one step, wrapping
        // at the end; for example, item 2 becomes (2 + 1) % 3 = 0.
        long until = System.currentTimeMillis() + 3000;
        TestSchoolShopApp.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals((first + 1) % 3, pager.getCurrentItem());

        // a later reply with fewer images leaves just its pages
        slides.setItems(Arrays.asList(new Image(1L, "", "/img/home/carousel-1.jpg", 1)));
        idle();
        // One child remains for the single image, so none of the earlier three pages survive.
        assertEquals(1, pager.getChildCount());
    }

    @Test
    public void cityPickerStoresTheChosenCityForHome() {
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class).setup().get();
        RecyclerView cities = picker.findViewById(R.id.rv_recyclerindexview_data);
        // The current-city label must read 广州市 before the list is checked.
        TestSchoolShopApp.waitFor(() -> "广州市".equals(text(picker, R.id.tv_current_city)));
        assertTrue(TestSchoolShopApp.screen(picker).contains("[热门城市] [北京市] [天津市] [上海市]"));
        // One header row plus 132 city rows.
        assertEquals(1 + 132, cities.getAdapter().getItemCount());
        // the header rebound with other hot cities shows just those
        ((CityModel) ((CityIndexAdapter) cities.getAdapter()).getItem(0)).setHotCitys(Arrays.asList("北京市", "上海市"));
        cities.getAdapter().notifyDataSetChanged();
        idle();
        // The hot-city group now holds only the two cities set above.
        assertEquals(2, ((ViewGroup) picker.findViewById(R.id.auto_adjust_group)).getChildCount());

        // the letter index scrolls the group into view; the pinned header shows the top row's letter
        View index = picker.findViewById(R.id.indexview);
        // 10.5/26 of the height is the middle of the eleventh of 26 equal slots. The tip must read
        // K, the eleventh letter from A, while the finger is down.
        touch(index, MotionEvent.ACTION_DOWN, index.getHeight() * 10.5f / 26);
        assertEquals("K", ((TextView) picker.findViewById(R.id.tv_recyclerindexview_tip)).getText().toString());
        touch(index, MotionEvent.ACTION_UP, index.getHeight() * 10.5f / 26);
        idle();
        CityIndexAdapter adapter = (CityIndexAdapter) cities.getAdapter();
        // The pinned header must show the topc value of whichever row is first visible after the
        // scroll.
        int top = ((LinearLayoutManager) cities.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals(((IndexModel) adapter.getItem(top)).topc,
                ((TextView) picker.findViewById(R.id.tv_recyclerindexview_topc)).getText().toString());
        // scrolled into the list, every visible row still gets its divider
        int[] dividers = {0};
        // This ColorDrawable subclass counts draw calls instead of painting. Its 1-pixel intrinsic
        // height gives each divider a size, and the count must equal the number of child views on
        // screen.
        new DividerDecoration(new ColorDrawable() {
            @Override
            public void draw(Canvas canvas) {
                dividers[0]++;
            }

            @Override
            public int getIntrinsicHeight() {
                return 1;
            }
        }, 1).onDraw(new Canvas(), cities, null);
        assertEquals(cities.getChildCount(), dividers[0]);
        // getPositionForSection('K') gives the first K row, and its holder must be on screen after
        // the index scroll.
        TextView city = cities.findViewHolderForAdapterPosition(adapter.getPositionForSection('K')).itemView
                .findViewById(R.id.tv_item_indexview_name);
        assertEquals("昆明市", city.getText().toString());
        city.performClick();
        // Clicking a city finishes the picker and stores the name under key_current_city.
        assertTrue(picker.isFinishing());
        assertEquals(city.getText().toString(), SchoolShopApp.instance.getPreferences().getString("key_current_city"));

        // A new MainActivity reads that preference for its header.
        MainActivity main = main(R.id.tab_shouye);
        assertEquals(city.getText().toString(), text(main, R.id.tv_header_location));
    }

    @Test
    public void searchOpensTheServersMatches() {
        // Surrounding spaces are typed into the field, so the extra check below shows that the
        // keyword reaches the list trimmed.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(" 耳机 ");
        search.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals("耳机", intent.getStringExtra("key_extra_search_keywords"));
        String list = TestSchoolShopApp.screen(goodsList(intent, GoodsListType.SEARCH_GOODS));
        // The results must contain the matching goods and no row ending in 手机].
        assertTrue(list.contains("蓝牙耳机") && !list.contains("手机]"));
    }

    @Test
    public void categoryTabShowsSubCategoriesAndOpensTheirGoods() {
        MainActivity main = main(R.id.tab_fenlei);
        RecyclerView first = main.findViewById(R.id.rv_first_category);
        RecyclerView second = main.findViewById(R.id.rv_second_category);
        // The sub-category list must have rows before a different first-level row is clicked.
        TestSchoolShopApp.waitFor(() -> second.getChildCount() > 0);
        // Selecting the second first-level row swaps in its sub-categories and recolours the rows:
        // white for the chosen one, eeeeee for the one left.
        first.getChildAt(1).performClick();
        idle();
        assertTrue(TestSchoolShopApp.screen(main).contains("[耳机] [充电宝] [数据线]"));
        assertEquals(main.getResources().getColor(R.color.shared_color_white),
                ((ColorDrawable) first.getChildAt(1).getBackground()).getColor());
        assertEquals(main.getResources().getColor(R.color.color_eeeeee), ((ColorDrawable) first.getChildAt(0).getBackground()).getColor());

        Intent intent = open(main, second.getChildAt(0), GoodsListActivity.class);
        assertEquals("耳机", intent.getStringExtra("key_extra_name"));
        // The name and the category id 201 come from the tapped sub-category row.
        assertEquals(201L, intent.getLongExtra("key_extra_category_id", 0));
        assertTrue(TestSchoolShopApp.screen(goodsList(intent, GoodsListType.CATEGORY_GOODS)).contains("蓝牙耳机"));
    }
}
