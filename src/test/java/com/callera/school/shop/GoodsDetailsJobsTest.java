/*
 * Drives the goods details screen, and the screens it opens, under Robolectric. Each test checks
 * shown texts, toasts and stored cart rows. Each test logs in first, then opens a goods item
 * through the details helper, which waits for the asynchronous load before any tap. Taps go
 * through tap, which idles the main looper so posted work has run before the assertions. Database
 * checks read the Cart rows of the default user through the green service. The comment test alone
 * points the app at its own ShopServer, and restores the shared server URL afterwards.
 */
package com.callera.school.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.person.IdResources;
import com.android.person.ServiceManager;
import com.callera.school.shop.activity.EditGoodsCommentActivity;
import com.callera.school.shop.activity.GoodsCommentActivity;
import com.callera.school.shop.activity.GoodsDetailsActivity;
import com.callera.school.shop.activity.GoodsDetailsPicActivity;
import com.callera.school.shop.activity.GoodsListActivity;
import com.callera.school.shop.activity.MainActivity;
import com.callera.school.shop.activity.OrderActivity;
import com.callera.school.shop.activity.PayActivity;
import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.Goods;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.greendao.CartDao;
import com.callera.school.shop.greendao.GoodsDao;
import com.callera.school.shop.stub.ShopServer;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.view.radio.CheckableTextView;
import com.common.ui.refresh.RefreshRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.StringJoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods details screen and what it leads to (cart, collection, pay, detail pages,
 * comments), run on the screens against the shop stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsJobsTest {

    /**
     * Runs before every test, so cart, collect and order requests are made as a logged-in user;
     * the comment test logs in again after it switches servers.
     */
    @Before
    public void logIn() {
        TestSchoolShopApp.logIn();
    }

    /** The details screen of a goods item, once its details are shown. */
    private static GoodsDetailsActivity details(long goodsId, boolean special) {
        // The goods id goes in as a long and the flag marks special goods, which, as the special
        // test checks, allow one item only and are refused by the cart.
        Intent intent = new Intent(SchoolShopApp.instance, GoodsDetailsActivity.class)
                .putExtra("key_goods_id", goodsId).putExtra("key_new_or_ms", special);
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // Loading is asynchronous, so returning before the title is filled would let taps reach a
        // screen without specs or prices.
        TestSchoolShopApp.waitFor(() -> text(activity, R.id.tv_goods_title).length() > 0);
        return activity;
    }

    /** The texts of the views, joined by blanks. */
    private static String text(View root, int... ids) {
        // Views are read in the order of the ids, so a joined line such as the PRICES one can be
        // compared in one assertion.
        StringJoiner texts = new StringJoiner(" ");
        for (int id : ids) {
            // Every id must name a TextView, or the cast fails.
            texts.add(((TextView) root.findViewById(id)).getText());
        }
        return texts.toString();
    }

    private static String text(Activity activity, int... ids) {
        // Searches from the decor view, the root of the window, so every view the activity shows
        // can be found.
        return text(activity.getWindow().getDecorView(), ids);
    }

    private static void tap(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
        // Idling the main looper runs the work the clicks posted, so the checks after tap see the
        // updated texts and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View spec(GoodsDetailsActivity activity, int index) {
        // The children of the check group are the spec choices in their shown order; index 0 is
        // checked when the screen opens.
        return ((ViewGroup) activity.findViewById(R.id.cgv_check_group_view)).getChildAt(index);
    }

    private static RecyclerView list(View root) {
        // The view with this id is a RefreshRecyclerView wrapper, and the rows live in the
        // RecyclerView it hands back.
        return ((RefreshRecyclerView) root.findViewById(IdResources.recycler_view)).getRefreshView();
    }

    private static List<Cart> carts(long goodsId) {
        // Builds the where clause from the greenDAO column names and binds the default user id and
        // the goods id as strings, so the list holds only that user's cart rows for one goods
        // item; an empty list means nothing was added.
        return ServiceManager.getInstance().getGreenService().queryWhere(Cart.class, CartDao.Properties.UserId.columnName
                + "=? and " + CartDao.Properties.GoodsId.columnName + "=?", User.DEF_ID.toString(), String.valueOf(goodsId));
    }

    /**
     * The order of the views joined in the price checks: the price times the count, the counter
     * price, the sales, the stock, then the count.
     */
    private static final int[] PRICES = {R.id.tv_price, R.id.tv_origin_price, R.id.tv_total, R.id.tv_stock, R.id.tv_count};

    @Test
    public void detailsShowSpecsAndPriceTimesCount() {
        GoodsDetailsActivity activity = details(7, false);
        assertEquals("联想小新 Pro 14 笔记本", text(activity, R.id.tv_goods_title));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("R7 16G+1T 鸽子灰", ((TextView) spec(activity, 0)).getText());
        assertTrue(((CheckableTextView) spec(activity, 0)).isChecked());
        assertFalse(((CheckableTextView) spec(activity, 1)).isChecked());
        // With count 1 the first view shows the plain unit price, 4799.00.
        assertEquals("¥4799.00 专柜价:¥5299.00 销量:260 库存:25 1", text(activity, PRICES));
        assertTrue(activity.findViewById(R.id.bt_buy).isEnabled());

        tap(activity, R.id.iv_gou_wu_che_plus, 2);
        // Two plus taps raise the count to 3, so the first view reads 4799.00 times 3, which is
        // 14397.00; the counter price, sales and stock stay with the spec.
        assertEquals("¥14397.00 专柜价:¥5299.00 销量:260 库存:25 3", text(activity, PRICES));
        spec(activity, 1).performClick();
        // Choosing the second spec keeps the count at 3 and recomputes with its unit price,
        // 5099.00 times 3 giving 15297.00; it also swaps in that spec's counter price, sales and
        // stock.
        assertEquals("¥15297.00 专柜价:¥5699.00 销量:120 库存:18 3", text(activity, PRICES));
        tap(activity, R.id.iv_gou_wu_che_sub, 3);
        // Three minus taps from 3 stop at 1, not 0, so the price is back to one unit, 5099.00.
        assertEquals("¥5099.00 专柜价:¥5699.00 销量:120 库存:18 1", text(activity, PRICES));
    }

    @Test
    public void specialGoodsAndMissingDetailsRefuseWithTheirMessages() throws JSONException {
        GoodsDetailsActivity special = details(5, true);
        tap(special, R.id.iv_gou_wu_che_plus, 1);
        // Special goods stay at one item: the plus tap is refused with a toast and the count keeps
        // 1.
        assertEquals("专享商品只能买一件.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(special, R.id.tv_count));
        tap(special, R.id.bt_add, 1);
        assertEquals("专享商品只能购买哦!", ShadowToast.getTextOfLatestToast());
        // The refused add writes no cart row.
        assertTrue(carts(5).isEmpty());

        // No special flag is put here and id 999 is not served, so the screen reports missing
        // goods instead of filling a title; that is why the details helper, which waits for a
        // title, can't be used.
        Intent intent = new Intent(SchoolShopApp.instance, GoodsDetailsActivity.class).putExtra("key_goods_id", 999L);
        GoodsDetailsActivity missing = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        TestSchoolShopApp.waitFor(() -> "商品不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));
        tap(missing, R.id.bt_add, 1);
        // With no details loaded, adding is refused and buying stays disabled.
        assertEquals("详情获取失败,请稍后操作.", ShadowToast.getTextOfLatestToast());
        assertFalse(missing.findViewById(R.id.bt_buy).isEnabled());

        // goods with no spec list, or an empty one, show without price rows and can't be bought
        String reply = "{success:true,code:0,msg:'',data:{canBuy:'1',list:[{id:8,title:'联想拯救者'%s}]}}";
        // Feeds replies straight into the success callback under the detail request code. org.json
        // accepts the unquoted keys and the single-quoted strings, and the %s slot adds either
        // nothing or an empty spec list.
        missing.onSuccess(new JSONObject(String.format(reply, "")), RequestAction.GET_GOODS_DETAIL_INFO.ordinal(), 0);
        assertEquals(View.GONE, missing.findViewById(R.id.ll_goods_map_info_layout).getVisibility());
        assertFalse(missing.findViewById(R.id.bt_buy).isEnabled());
        missing.onSuccess(new JSONObject(String.format(reply, ",mapInfos:[]")), RequestAction.GET_GOODS_DETAIL_INFO.ordinal(), 0);
        // With an empty spec list the details count as loaded, so adding now succeeds where it was
        // refused before.
        tap(missing, R.id.bt_add, 1);
        assertEquals("成功添加到购物车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCartStoresTheRowUpdatesItOnASecondAddAndTheCartTabListsIt() {
        GoodsDetailsActivity activity = details(7, false);
        tap(activity, R.id.iv_gou_wu_che_plus, 1);
        // After one plus tap the count is 2 and the first spec is chosen, so the stored row holds
        // value id 71 and count 2.
        tap(activity, R.id.bt_add, 1);
        assertEquals("成功添加到购物车", ShadowToast.getTextOfLatestToast());
        // The row is written asynchronously, so the check waits for it.
        TestSchoolShopApp.waitFor(() -> carts(7).size() == 1);
        assertEquals(71L, (long) carts(7).get(0).getValueId());
        assertEquals(2, (int) carts(7).get(0).getCount());

        spec(activity, 1).performClick();
        tap(activity, R.id.bt_add, 1);
        // A second add of the same goods gets a different toast. It moves the existing row to the
        // second spec's value id 72 instead of adding a row, so the size stays 1.
        assertEquals("已添加", ShadowToast.getTextOfLatestToast());
        TestSchoolShopApp.waitFor(() -> carts(7).get(0).getValueId() == 72L);
        assertEquals(1, carts(7).size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.tab_gouwuche, 1);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        TestSchoolShopApp.waitFor(() -> rows.getChildCount() == 1);
        // The cart tab shows the single row with the second spec's description and the count of 2
        // kept from the first add.
        assertEquals("联想小新 Pro 14 笔记本 i5 16G+1T 鸽子灰 2", text(rows.getChildAt(0), R.id.name, R.id.desc, R.id.tv_count));
    }

    @Test
    public void collectTogglesAndMinesCountAndCollectedListFollow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab keeps the goods it shows in the database, where the collected list reads them
        TestSchoolShopApp.waitFor(() -> !ServiceManager.getInstance().getGreenService()
                .queryWhere(Goods.class, GoodsDao.Properties.Id.columnName + "=?", "1").isEmpty());
        GoodsDetailsActivity activity = details(1, false);
        // The first tap collects the goods; the second tap on the same view, further down, cancels
        // it.
        tap(activity, R.id.tv_sk, 1);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        tap(main, R.id.tab_wode, 1);
        // The collected count on the mine tab is filled asynchronously, so the test waits for it
        // to read 1.
        TestSchoolShopApp.waitFor(() -> text(main, R.id.tv_shou_cang_num).equals("1"));
        tap(main, R.id.ll_shoucang, 1);
        // The tap only records an intent, so the collected list screen is built from that intent
        // here.
        GoodsListActivity collected = Robolectric.buildActivity(GoodsListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("我的收藏", text(collected, R.id.action_bar_text));
        RecyclerView rows = list(collected.getWindow().getDecorView());
        TestSchoolShopApp.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Redmi Note 13 5G 手机", text(rows.getChildAt(0), R.id.name));

        tap(activity, R.id.tv_sk, 1);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // The mine tab is left and shown again before the count is checked for 0.
        tap(main, R.id.tab_shouye, 1);
        tap(main, R.id.tab_wode, 1);
        TestSchoolShopApp.waitFor(() -> text(main, R.id.tv_shou_cang_num).equals("0"));
    }

    @Test
    public void buyOpensPayWithThatOneCartRow() {
        GoodsDetailsActivity activity = details(7, false);
        // The second spec with count 2, so the pay total below is 5099.00 times 2, which is
        // 10198.00.
        spec(activity, 1).performClick();
        tap(activity, R.id.iv_gou_wu_che_plus, 1);
        tap(activity, R.id.bt_buy, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Buying hands exactly one cart row to pay, not the user's whole cart.
        assertEquals(1, intent.getParcelableArrayListExtra("key_pay_data").size());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        ViewGroup goods = pay.findViewById(R.id.ll_goods_list_layout);
        TestSchoolShopApp.waitFor(() -> goods.getChildCount() == 1);
        assertEquals("联想小新 Pro 14 笔记本 i5 16G+1T 鸽子灰 *2", text(goods, R.id.name, R.id.desc, R.id.tv_count));
        assertEquals("¥10198.00", text(pay, R.id.tv_order_ze));
    }

    @Test
    public void detailPagesShowTextParamsAndPackInWebViews() {
        GoodsDetailsActivity activity = details(1, false);
        // The details area records an intent for the detail pages screen, which is built from it
        // here.
        tap(activity, R.id.ll_goods_details, 1);
        GoodsDetailsPicActivity pages = Robolectric.buildActivity(GoodsDetailsPicActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup tabs = pages.findViewById(R.id.id_indicator);
        ViewPager pager = pages.findViewById(R.id.id_content);
        assertTrue(TestSchoolShopApp.screen(pages).contains("[图文详情] [规格参数] [包装售后]"));
        // For each tab in turn: the text details HTML, then HTML that refers to the params image
        // path and to the pack image path.
        String[] shown = {"<p>1亿像素超清影像，5000mAh长续航</p>", "/img/goods/1-params.jpg\"", "/img/goods/1-pack.jpg\""};
        for (int i = 0; i < 3; i++) {
            // Clicking the tab and idling lets the pager create and show that page's fragment
            // before its view is read.
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            // The WebView shadow keeps the last loadDataWithBaseURL call, so this reads the HTML
            // the page was given; the assertion also uses that HTML as its failure message.
            String html = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains(shown[i]));
        }
    }

    @Test
    public void anOrderCommentIsRefusedEmptyAndOnceSentLeadsTheGoodsComments() {
        // a comment changes the shop for good (ListPagingTest counts goods 1's), so it goes to a shop of its own
        String shared = System.getProperty("shop.server.url");
        ShopServer shop = new ShopServer(0);
        shop.start();
        // The property is changed before the second login, so that login happens after the switch.
        System.setProperty("shop.server.url", "http://127.0.0.1:" + shop.port());
        try {
            TestSchoolShopApp.logIn();
            // Order status 1 here lists finished orders; their second row carries the evaluate
            // button.
            Intent finished = new Intent(SchoolShopApp.instance, OrderActivity.class).putExtra("order_status", 1);
            OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, finished).setup().get();
            RecyclerView rows = list(orders.getWindow().getDecorView());
            TestSchoolShopApp.waitFor(() -> rows.getChildCount() == 2);
            TextView evaluate = rows.getChildAt(1).findViewById(R.id.bt_pj);
            assertEquals("评价 " + View.VISIBLE, evaluate.getText() + " " + evaluate.getVisibility());
            evaluate.performClick();
            EditGoodsCommentActivity editor = Robolectric.buildActivity(EditGoodsCommentActivity.class,
                    shadowOf(orders).getNextStartedActivity()).setup().get();
            // An empty commit is refused with a toast and leaves the editor open.
            tap(editor, R.id.tv_commit, 1);
            assertEquals("请填写您的意见..", ShadowToast.getTextOfLatestToast());
            ((EditText) editor.findViewById(R.id.et_comment)).setText("宿舍用着很好");
            tap(editor, R.id.tv_commit, 1);
            // A successful commit finishes the editor, and the test waits for that before reading
            // the toast.
            TestSchoolShopApp.waitFor(editor::isFinishing);
            assertEquals("提交成功,感谢您的反馈.", ShadowToast.getTextOfLatestToast());

            GoodsDetailsActivity activity = details(1, false);
            tap(activity, R.id.ll_goods_pj, 1);
            GoodsCommentActivity comments = Robolectric.buildActivity(GoodsCommentActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            TestSchoolShopApp.waitFor(() -> list(comments.getWindow().getDecorView()).getChildCount() > 0);
            // The new comment must appear before the comment that was already there; (?s) lets .*
            // run across line breaks in the screen text.
            assertTrue(TestSchoolShopApp.screen(comments).matches("(?s).*\\[小韵同学] \\[宿舍用着很好] .*\\[小马] \\[比实体店便宜两百].*"));
        } finally {
            // Restoring the URL before stopping the server leaves later tests on the shared
            // server, even when an assertion failed.
            System.setProperty("shop.server.url", shared);
            shop.stop();
        }
    }
}
