/*
 * Robolectric tests of the cart tab, the pay screen, the address list and the coupon lists, driven
 * by taps, with static helpers that read a list, call ShopApi directly, register a new user and
 * run a child screen and return its result. Each test starts logged in through @Before; tests that
 * need an account with nothing saved switch to a new user. Replies arrive asynchronously, so the
 * tests poll with waitFor and run queued main-thread work with idle.
 */
package com.callera.school.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.person.IdResources;
import com.callera.school.shop.activity.AddressManagerActivity;
import com.callera.school.shop.activity.CouponListActivity;
import com.callera.school.shop.activity.EditAddressActivity;
import com.callera.school.shop.activity.MainActivity;
import com.callera.school.shop.activity.MyCouponActivity;
import com.callera.school.shop.activity.OrderActivity;
import com.callera.school.shop.activity.PayActivity;
import com.callera.school.shop.adapter.AddressAdapter;
import com.callera.school.shop.adapter.CartAdapter;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.api.ShopStore;
import com.callera.school.shop.bean.Address;
import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.greendao.CartDao;
import com.callera.school.shop.wxapi.WXPayEntryActivity;
import com.common.ui.refresh.RefreshRecyclerView;
import com.common.volley.callback.RequestCallback;
import com.common.volley.request.RequestManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import static com.callera.school.shop.TestSchoolShopApp.idle;
import static com.callera.school.shop.TestSchoolShopApp.text;
import static com.callera.school.shop.TestSchoolShopApp.screen;
import static com.callera.school.shop.TestSchoolShopApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/**
 * The cart tab, pay, addresses and coupons, run as a user runs them against the stand-in.
 * The helpers here serve MineJobsTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class CartPayJobsTest {

    @Before
    public void logIn() {
        TestSchoolShopApp.logIn();
    }

    /** Whether a shown view's text contains this. */
    static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches a case-insensitive part of each view's text across the
        // whole window.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The rows of a list screen (VolleyCommonListActivity). */
    static RecyclerView rows(Activity list) {
        // VolleyCommonListActivity looks up the same id, so this works for any screen built on it.
        return ((RefreshRecyclerView) list.findViewById(IdResources.recycler_view)).getRefreshView();
    }

    /** Runs one ShopApi call and returns its reply. */
    static JSONObject api(BiConsumer<RequestManager, RequestCallback> call) {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        // Each call gets a new manager; the callback records only successes, so an error reply
        // leaves reply null and waitFor keeps polling.
        call.accept(new RequestManager("test"), new RequestCallback() {
            @Override
            public void onSuccess(JSONObject response, long action, long result) {
                reply.set(response);
            }
        });
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** Registers a new phone number and keeps its token: a user with no addresses, coupons or orders. */
    static void logInNewUser() {
        // nextInt(90_000_000) gives 0 to 89,999,999, so the suffix runs from 10,000,000 to
        // 99,999,999: always eight digits, for an eleven-digit number.
        String tel = "139" + (10_000_000 + new Random().nextInt(90_000_000));
        api((q, c) -> ShopApi.sendSmsCode(q, tel, c, c));
        // The code is read as soon as sendSmsCode has replied, with no further wait.
        String code = TestSchoolShopApp.server().lastCode(tel);
        JSONObject user = api((q, c) -> ShopApi.registerUser(q, tel, "123456", code, c, c)).optJSONObject("data");
        // Saving this token switches the session away from the user logged in by @Before.
        SchoolShopApp.instance.getPreferences().saveToken(user.optString("token"));
    }

    /** Starts the screen the parent opened, lets the user act on it and hands its result back. */
    private static <T extends Activity> void child(Activity parent, Class<T> type, Consumer<T> user) {
        // The parent must already have started the child; its intent is reused, so the child sees
        // the extras the parent set.
        Intent next = shadowOf(parent).getNextStartedActivity();
        T child = Robolectric.buildActivity(type, next).setup().get();
        user.accept(child);
        // The child must have finished; its result code and intent then reach the parent through
        // receiveResult, and idle lets the parent act on them.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(next, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Taps a view in the cart row of this goods (rows come in reply order). */
    private static void tapCart(RecyclerView list, long goodsId, int viewId) {
        // Every row with this goods id is tapped; a row that is not laid out has no view holder,
        // and the call throws.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((CartAdapter) list.getAdapter()).getItem(i).getCart().getGoodsId() == goodsId) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(viewId).performClick();
                idle();
            }
        }
    }

    @Test
    public void cartTabEditsRowsFollowsTheTotalAndChecksOut() {
        // The fifth argument is the count and the last decides selection, as the assertions below
        // show: goods 1 has count 2 and is selected, goods 2 has count 1 and is not.
        ShopStore.saveCart(new Cart(null, User.DEF_ID, 1L, 11L, 2, 1));
        ShopStore.saveCart(new Cart(null, User.DEF_ID, 2L, 21L, 1, 0));
        CartDao carts = SchoolShopApp.instance.getDaoSession().getCartDao();
        // Waits until both rows are stored before the cart tab is opened.
        waitFor(() -> carts.count() == 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_gouwuche).performClick();
        waitFor(() -> main.findViewById(R.id.cb_select_all) != null);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        idle();
        // The pay screen below shows 1099 for goods 1 and 3999 for goods 2. So 2 x 1099 = 2198;
        // two decrements give 1099, the count stopping at 1; goods 2 raised to 2 and selected adds
        // 7998, for 9097; deleting goods 1 leaves 7998.
        assertEquals("合计:¥2198", text(main, R.id.tv_total_money));
        tapCart(list, 1, R.id.iv_gou_wu_che_sub);
        tapCart(list, 1, R.id.iv_gou_wu_che_sub);
        assertEquals("合计:¥1099", text(main, R.id.tv_total_money));
        tapCart(list, 2, R.id.iv_gou_wu_che_plus);
        tapCart(list, 2, R.id.cb_check_box);
        assertEquals("合计:¥9097", text(main, R.id.tv_total_money));
        tapCart(list, 1, R.id.iv_gou_wu_che_del);
        assertEquals("合计:¥7998", text(main, R.id.tv_total_money));
        // The stored cart agrees: one row, goods 2, with count 2.
        waitFor(() -> carts.count() == 1 && carts.loadAll().get(0).getCount() == 2);

        // Two taps on select-all leave nothing selected, so the total is 0 and commit is refused
        // with a toast.
        main.findViewById(R.id.cb_select_all).performClick();
        main.findViewById(R.id.cb_select_all).performClick();
        assertEquals("合计:¥0", text(main, R.id.tv_total_money));
        main.findViewById(R.id.tv_commit).performClick();
        assertEquals("未选中任何物品或商品信息已变更", getTextOfLatestToast());
        // A third tap selects the one row; commit then opens pay with only goods 2 in
        // key_pay_data.
        main.findViewById(R.id.cb_select_all).performClick();
        main.findViewById(R.id.tv_commit).performClick();
        List<Cart> paid = shadowOf(main).getNextStartedActivity().getParcelableArrayListExtra("key_pay_data");
        assertEquals(Long.valueOf(2), paid.get(0).getGoodsId());
        assertEquals(1, paid.size());
    }

    /** Opens pay for one cart row with the channel chosen, and waits for the draft order. */
    private static PayActivity pay(long goodsId, int channel) {
        ArrayList<Cart> carts = new ArrayList<>();
        // The second id is goodsId * 10 + 1, e.g. 11 for goods 1, as in the row saved by the cart
        // test.
        carts.add(new Cart(null, User.DEF_ID, goodsId, goodsId * 10 + 1, 1, 1));
        Intent intent = new Intent(SchoolShopApp.instance, PayActivity.class).putParcelableArrayListExtra("key_pay_data", carts);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        waitFor(() -> pay.findViewById(R.id.tv_pay).isEnabled());
        pay.findViewById(channel).performClick();
        return pay;
    }

    /** Settles and hands the charge to the Ping++ stand-in. */
    private static void settle(PayActivity pay) {
        pay.findViewById(R.id.tv_pay).performClick();
        // Pay starts the payment entry screen asynchronously; it runs with no user action, and its
        // result goes back to pay.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        child(pay, WXPayEntryActivity.class, entry -> { });
    }

    @Test
    public void payFillsTheOrderTakesAddressAndCouponAndSettles() {
        PayActivity pay = pay(1, R.id.rv_zfb_pay);
        // The default address and the ordered goods line show first.
        assertTrue(text(pay, R.id.tv_address).contains("五山路381号"));
        assertTrue(screen(pay).contains("[Redmi Note 13 5G 手机] [8G+128G 子夜黑] [¥1099.00] [*1]"));
        pay.findViewById(R.id.iv_select_address).performClick();
        // The address list has two rows; tapping the second sends it back, and pay shows that
        // address.
        child(pay, AddressManagerActivity.class, list -> {
            waitFor(() -> rows(list).getAdapter().getItemCount() == 2);
            idle();
            rows(list).getChildAt(1).performClick();
        });
        assertTrue(text(pay, R.id.tv_address).contains("大学城外环东路132号"));
        pay.findViewById(R.id.ll_coupon_layout).performClick();
        child(pay, CouponListActivity.class, list -> {
            idle();
            rows(list).getChildAt(0).performClick();
        });
        // A coupon worth 10 on 1099 gives 1089.
        assertEquals("-¥10.00", text(pay, R.id.tv_yhj_info));
        assertEquals("¥1089.00", text(pay, R.id.tv_order_ze));
        // Removing the coupon hides its row and brings the total back to 1099.
        pay.findViewById(R.id.tv_del_coupon).performClick();
        assertEquals(View.GONE, pay.findViewById(R.id.rl_coupon_list_layout).getVisibility());
        assertEquals("¥1099.00", text(pay, R.id.tv_order_ze));
        settle(pay);
        // The charge sent names the alipay channel; with no result preset the payment fails with
        // an error toast, and pay stays open.
        assertTrue(WXPayEntryActivity.lastCharge.contains("\"channel\":\"alipay\""));
        assertEquals("出现了一个错误,请稍后尝试.", getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        PayActivity wx = pay(1, R.id.rv_wx_pay);
        // Set before settling, so the payment entry screen reports success and pay finishes with
        // RESULT_OK.
        WXPayEntryActivity.nextResult = WXPayEntryActivity.RESULT_SUCCESS;
        settle(wx);
        assertEquals(Activity.RESULT_OK, shadowOf(wx).getResultCode());
        assertTrue(wx.isFinishing());

        PayActivity cash = pay(2, R.id.rv_hf_pay);
        // This channel starts no payment screen: tapping pay places the order, shows a toast and
        // finishes with RESULT_OK.
        cash.findViewById(R.id.tv_pay).performClick();
        waitFor(cash::isFinishing);
        assertEquals("下单成功.", getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(cash).getResultCode());
        // The new order shows in the order list as awaiting payment, with the goods 2 line.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitFor(() -> shows(orders, "待付款"));
        assertTrue(screen(orders).contains("[小米14 徕卡影像手机] [12G+256G 黑色] [¥3999.00]"));

        // A new user has no address, so pay refuses at once with the address-empty toast.
        logInNewUser();
        pay(1, R.id.rv_hf_pay).findViewById(R.id.tv_pay).performClick();
        assertEquals("地址不能为空!", getTextOfLatestToast());
    }

    /** Fills the address form (name, phone, address, zip code, time) and saves it. */
    private static void fill(EditAddressActivity edit, String... values) {
        // Only the first values.length fields are set, so fill(edit, name) changes just the name
        // and leaves the rest as the form holds them.
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_address, R.id.et_code, R.id.et_time};
        for (int i = 0; i < values.length; i++) {
            ((TextView) edit.findViewById(ids[i])).setText(values[i]);
        }
        edit.findViewById(R.id.tv_commit).performClick();
    }

    @Test
    public void addressesAddEditMakeDefaultAndDelete() {
        logInNewUser();
        ActivityController<AddressManagerActivity> controller = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        AddressManagerActivity list = controller.get();
        RecyclerView rows = rows(list);
        for (String name : new String[]{"李同学", "王同学"}) {
            list.findViewById(R.id.action_bar_right_text).performClick();
            // The list is paused while the editor is in front and resumed after its result, as
            // when a user goes there and back.
            controller.pause();
            child(list, EditAddressActivity.class, edit -> {
                // Four values leave the time empty, and the form refuses them; five values
                // succeed.
                fill(edit, name, "13912345678", "五山路381号", "510640");
                assertEquals("请将信息填写完整", getTextOfLatestToast());
                fill(edit, name, "13912345678", "五山路381号", "510640", "周末");
                waitFor(edit::isFinishing);
                assertEquals("地址添加成功", getTextOfLatestToast());
            });
            controller.resume();
        }
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        idle();
        // The list masks the phone, keeping the first four and the last three digits.
        assertTrue(screen(list).contains("[李同学] [1391****678] [五山路381号,510640]"));

        rows.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        controller.pause();
        child(list, EditAddressActivity.class, edit -> {
            // Only the name changes.
            fill(edit, "赵同学");
            waitFor(edit::isFinishing);
            assertEquals("地址修改成功", getTextOfLatestToast());
        });
        controller.resume();
        waitFor(() -> shows(list, "赵同学"));

        // The default is set on row 1 and then on row 0; the saved default holds the last choice.
        rows.getChildAt(1).findViewById(R.id.iv_def_address).performClick();
        idle();
        rows.getChildAt(0).findViewById(R.id.iv_def_address).performClick();
        controller.pause();
        assertTrue(SchoolShopApp.instance.getPreferences().getString("key_def_address").contains("赵同学"));
        controller.resume();
        idle();
        // Deleting row 1 leaves only the renamed address, with order 1.
        rows.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", getTextOfLatestToast());
        Address left = ((AddressAdapter) rows.getAdapter()).getItem(0);
        assertEquals("赵同学", left.getConsignee());
        assertEquals(1, left.getOrder());
    }

    @Test
    public void couponCentrePagesAndClaims() {
        logInNewUser();
        CouponListActivity centre = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        RecyclerView rows = rows(centre);
        // The first page gives 10 rows; scrolling to the last one asks for the next page, which
        // brings the total to 12.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(0);
        idle();
        // Claims the first coupon; its row then shows it as claimed, while the second row still
        // offers the claim.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_coupon_get_use).performClick();
        waitFor(() -> "领取成功".equals(getTextOfLatestToast()));
        idle();
        assertTrue(screen(centre).contains("[满99元可用] [有效期:2026-01-01 至 2030-12-31] [已领取] [¥5] [全场优惠券] [无门槛] "
                + "[有效期:2026-01-01 至 2030-12-31] [立即领取]"));
        // The claim reloads the first page, and scrolling loads the later pages again.
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
    }

    @Test
    public void myCouponsListOneTabPerStatus() {
        // Uses the user logged in by @Before and waits for the first tab's list to load.
        MyCouponActivity mine = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        waitFor(() -> shows(mine, "无门槛"));
        assertTrue(screen(mine).contains("[满99元可用] [有效期:2026-01-01 至 2030-12-31] [未使用] [¥5] [全场优惠券] [无门槛] "
                + "[有效期:2026-01-01 至 2030-12-31] [已使用]"));
        ((ViewPager) mine.findViewById(R.id.id_content)).setCurrentItem(2, false);
        // Jumps to the third tab without animation and waits for its expired coupon to load.
        waitFor(() -> shows(mine, "2026-06-30"));
        assertTrue(screen(mine).contains("[满199元可用] [有效期:2026-01-01 至 2026-06-30] [已过期]"));
    }
}
