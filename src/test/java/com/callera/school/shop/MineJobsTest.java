/*
 * Runs the order lists, the school and mine tabs, the user menu and profile edits, the after-sales
 * and feedback forms, the about and FAQ screens, and the H5 auth screen as a user does. rows(),
 * shows(), api() and logInNewUser() come from CartPayJobsTest. tap() clicks a view and returns the
 * intent it started. mainTab() opens a MainActivity tab and waits for one of its views. Here
 * @Before only logs in; it does not call server() first.
 */
package com.callera.school.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.H5AuthActivity;
import com.alipay.sdk.app.l;
import com.callera.school.shop.activity.AboutUsActivity;
import com.callera.school.shop.activity.EditUserInfoActivity;
import com.callera.school.shop.activity.FeedbackActivity;
import com.callera.school.shop.activity.MainActivity;
import com.callera.school.shop.activity.OrderActivity;
import com.callera.school.shop.activity.SchoolAddressActivity;
import com.callera.school.shop.activity.TuihuoActivity;
import com.callera.school.shop.activity.UserTransparentMenuActivity;
import com.callera.school.shop.activity.UserWtActivity;
import com.callera.school.shop.adapter.OrderListAdapter;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.api.ShopStore;
import com.callera.school.shop.bean.Address;
import com.callera.school.shop.bean.Collect;
import com.callera.school.shop.bean.Goods;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.data.adapter.order.OrderBase;
import com.callera.school.shop.data.adapter.order.OrderHeader;
import com.common.json.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static com.callera.school.shop.CartPayJobsTest.api;
import static com.callera.school.shop.CartPayJobsTest.logInNewUser;
import static com.callera.school.shop.CartPayJobsTest.rows;
import static com.callera.school.shop.CartPayJobsTest.shows;
import static com.callera.school.shop.TestSchoolShopApp.idle;
import static com.callera.school.shop.TestSchoolShopApp.screen;
import static com.callera.school.shop.TestSchoolShopApp.text;
import static com.callera.school.shop.TestSchoolShopApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/**
 * Orders, the school and mine tabs, the user menu and the forms, run as a user runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void logIn() {
        TestSchoolShopApp.logIn();
    }

    private static Intent tap(Activity activity, int id) {
        // getNextStartedActivity drains the queued intent, so each tap sees only its own. It
        // returns null when the click starts nothing.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ActivityController<MainActivity> mainTab(int tab, int shown) {
        // The controller is returned rather than the activity, so a test can drive pause and
        // resume later. The wait ends once the given view id can be found.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(tab).performClick();
        waitFor(() -> main.get().findViewById(shown) != null);
        return main;
    }

    @Test
    public void ordersShowHeadersAndGoodsPerStatusAndPage() {
        String[] titles = {"我的订单", "已完成", "配送中", "待配送"};
        // The order number each status list must contain, indexed like titles. Status 0 lists all
        // orders and shares status 3's number.
        String[] seeded = {"2026072018302110001", "2026070212003010003", "2026071509120510002", "2026072018302110001"};
        for (int status = 0; status < 4; status++) {
            Intent intent = new Intent(SchoolShopApp.instance, OrderActivity.class).putExtra("order_status", status);
            OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
            assertEquals(titles[status], text(orders, R.id.action_bar_text));
            OrderListAdapter adapter = (OrderListAdapter) rows(orders).getAdapter();
            waitFor(() -> adapter.getItemCount() > 0);
            idle();
            boolean found = false;
            for (OrderBase row : adapter.getDataList()) {
                // Only header rows carry an order number; the instanceof test skips goods rows.
                found |= row instanceof OrderHeader && seeded[status].equals(((OrderHeader) row).getOrderSn());
            }
            assertTrue(found);
            // Only the finished list shows a review button.
            assertEquals(status == 1, shows(orders, "评价"));
            if (status == 1) {
                // Child 1 is the goods row under the first header. The row and the review button
                // must both target goods id 1, checked through toUri, where l. marks a long extra.
                rows(orders).getChildAt(1).performClick();
                assertTrue(shadowOf(orders).getNextStartedActivity().toUri(0).contains("GoodsDetailsActivity;l.key_goods_id=1;"));
                assertTrue(tap(orders, R.id.bt_pj).toUri(0).contains("EditGoodsCommentActivity;l.key_goods_id=1;"));
            }
        }

        logInNewUser();
        Address address = JsonUtils.fromJson("{consignee:李同学,address:五山路381号,mobile:13912345678}", Address.class);
        // The id from the save reply goes into the order JSON below.
        long addressId = api((q, c) -> ShopApi.saveAddress(q, address, c, c)).optJSONObject("data").optLong("id");
        String order = "{\"list\":{\"goodsList\":[{\"goodsId\":1,\"valueId\":11,\"number\":1}],\"addressId\":" + addressId + "}}";
        // Eleven one-goods orders, with a header row and a goods row for each. Ten orders fill the
        // first page's 20 rows, and the eleventh adds 2 more, for 22.
        for (int i = 0; i < 11; i++) {
            api((q, c) -> ShopApi.settleAccount(q, order, c, c));
        }
        OrderActivity all = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView rows = rows(all);
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        // Showing the last row must load the next page.
        rows.scrollToPosition(19);
        waitFor(() -> rows.getAdapter().getItemCount() == 22);
    }

    @Test
    public void schoolTabGroupsSchoolsByAreaAndOpensTheServiceAddress() {
        MainActivity main = mainTab(R.id.tab_xiaoyuan, R.id.elv_school_list).get();
        waitFor(() -> shows(main, "番禺区"));
        ExpandableListView list = main.findViewById(R.id.elv_school_list);
        // A title row comes first, then one group per area.
        assertTrue(screen(main).contains("[已开通校园] [天河区] [番禺区] [海珠区]"));
        list.expandGroup(0);
        idle();
        // With group 0 expanded, flat position 1 is its first school.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        SchoolAddressActivity school = Robolectric.buildActivity(SchoolAddressActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(school, "校园小韵服务点"));
        assertEquals("华南理工大学(五山校区)", text(school, R.id.text_view_school_name));
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachRow() {
        // Goods 3 is saved and toggled into the default user's collection, so the collect count
        // must read 1.
        Goods goods = new Goods();
        goods.setId(3L);
        ShopStore.save(goods);
        ShopStore.toggleCollect(new Collect(null, User.DEF_ID, 3L));
        // The goods row must be in the database before the tab is opened.
        waitFor(() -> SchoolShopApp.instance.getDaoSession().getGoodsDao().count() == 1);
        MainActivity main = mainTab(R.id.tab_wode, R.id.ll_exit).get();
        waitFor(() -> shows(main, "小韵同学") && text(main, R.id.tv_you_hui_quan_num).equals("3")
                && text(main, R.id.tv_shou_cang_num).equals("1"));
        assertEquals(R.drawable.tab_wo_de_user_login_image,
                shadowOf(((ImageView) main.findViewById(R.id.iv_user_img)).getDrawable()).getCreatedFromResId());
        // Each row id is paired by index with a fragment of the URI its tap must start. i. and l.
        // are toUri's prefixes for int and long extras.
        int[] rows = {R.id.iv_user_img, R.id.ll_youhuiquan, R.id.ll_shoucang, R.id.ll_my_order, R.id.ll_my_order_has_finished,
                R.id.ll_my_order_paisongzhong, R.id.ll_my_order_daipaisong, R.id.ll_address_manager, R.id.ll_thsq, R.id.ll_kfdh,
                R.id.ll_lxkf, R.id.ll_feedback, R.id.ll_cjwt, R.id.ll_about_us, R.id.ll_exit};
        String[] opens = {"UserTransparentMenuActivity;", "MyCouponActivity;", "GoodsListActivity;i.key_list_type=8;",
                "OrderActivity;i.order_status=0;", "OrderActivity;i.order_status=1;", "OrderActivity;i.order_status=2;",
                "OrderActivity;i.order_status=3;", "AddressManagerActivity;", "TuihuoActivity;", "tel:4008008888#Intent;action=android.intent.action.DIAL",
                "meiqia.meiqiasdk.activity.MQConversationActivity;", "FeedbackActivity;", "UserWtActivity;", "AboutUsActivity;", "LoginActivity;"};
        for (int i = 0; i < rows.length; i++) {
            String uri = tap(main, rows[i]).toUri(0);
            assertTrue(uri, uri.contains(opens[i]));
        }
        // The last row, exit, finishes the main screen and clears the stored token.
        assertTrue(main.isFinishing());
        assertEquals("", SchoolShopApp.instance.getPreferences().getToken());
    }

    @Test
    public void userMenuEditsTheProfileAndUploadsAnAvatar() {
        logInNewUser();
        ActivityController<MainActivity> controller = mainTab(R.id.tab_wode, R.id.ll_exit);
        MainActivity main = controller.get();
        waitFor(() -> shows(main, "用户"));
        UserTransparentMenuActivity menu = Robolectric.buildActivity(UserTransparentMenuActivity.class,
                tap(main, R.id.iv_user_img)).setup().get();
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, tap(menu, R.id.tv_edit_user)).setup().get();
        ((TextView) edit.findViewById(R.id.et_nickname)).setText("小韵");
        // Saving with only a nickname is refused. Choosing a gender completes the form.
        edit.findViewById(R.id.action_bar_right_text).performClick();
        assertEquals("请将信息填写完整!", getTextOfLatestToast());
        edit.findViewById(R.id.rb_woman).performClick();
        edit.findViewById(R.id.action_bar_right_text).performClick();
        // The nickname is checked in the saved user preference and again in the server's own user
        // info.
        waitFor(edit::isFinishing);
        assertEquals("小韵", SchoolShopApp.instance.getPreferences().getUser().getNickName());
        assertEquals("小韵", api((q, c) -> ShopApi.getUserInfo(q, c, c)).optJSONObject("data").optString("nickName"));

        menu = Robolectric.buildActivity(UserTransparentMenuActivity.class, tap(main, R.id.iv_user_img)).setup().get();
        Intent pick = tap(menu, R.id.tv_edit_img);
        // A 5×3 PNG is served for the content URI, so its width of 5 later identifies the uploaded
        // image in the avatar.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(menu.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Hands the picked URI back to the menu as the result of its pick intent.
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        waitFor(menu::isFinishing);
        assertEquals("上传成功", getTextOfLatestToast());
        assertTrue(SchoolShopApp.instance.getPreferences().getString("key_user_image").contains("/img/head/"));
        // After pause and resume, the avatar must turn into the 5-pixel-wide bitmap.
        controller.pause().resume();
        ImageView avatar = main.findViewById(R.id.iv_user_img);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 5);
    }

    @Test
    public void afterSalesAndFeedbackFormsRefuseMissingFieldsAndSend() {
        TuihuoActivity afterSales = Robolectric.buildActivity(TuihuoActivity.class).setup().get();
        afterSales.findViewById(R.id.tv_commit).performClick();
        assertEquals("请将信息填写完整", getTextOfLatestToast());
        int[] fields = {R.id.et_orderSn, R.id.et_goods, R.id.et_amount, R.id.et_reason, R.id.et_phone, R.id.et_zfb};
        // Every field gets the same text; the test needs only that none of them is empty.
        for (int field : fields) {
            ((TextView) afterSales.findViewById(field)).setText("2026072018302110001");
        }
        afterSales.findViewById(R.id.tv_commit).performClick();
        waitFor(afterSales::isFinishing);
        assertEquals("售后申请提交成功", getTextOfLatestToast());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写您的意见..", getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_app_feedback_content)).setText("希望多上新零食");
        feedback.findViewById(R.id.tv_commit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功,感谢您的反馈.", getTextOfLatestToast());
    }

    @Test
    public void aboutUsFillsTheScreenWidthAndFaqShowsItsText() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Bitmap image = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.iv_app_about_us)).getDrawable()).getBitmap();
        // The image bitmap must be as wide as the display in pixels.
        assertEquals(about.getResources().getDisplayMetrics().widthPixels, image.getWidth());
        UserWtActivity faq = Robolectric.buildActivity(UserWtActivity.class).setup().get();
        assertTrue(text(faq, R.id.text).contains("什么是半日达?"));
    }

    @Test
    public void h5AuthOpensHttpUrlsAndFinishesOtherwise() {
        // The screen finishes at once with no url extra, and also with an ftp URL.
        assertTrue(Robolectric.buildActivity(H5AuthActivity.class).setup().get().isFinishing());
        Intent intent = new Intent(SchoolShopApp.instance, H5AuthActivity.class).putExtra("url", "ftp://127.0.0.1/");
        assertTrue(Robolectric.buildActivity(H5AuthActivity.class, intent).setup().get().isFinishing());
        H5AuthActivity auth = Robolectric.buildActivity(H5AuthActivity.class, intent.putExtra("url", "http://127.0.0.1/auth")).setup().get();
        // The WebView is the first child of the content root's first child.
        ViewGroup page = (ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/auth", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        // Back finishes the screen.
        auth.onBackPressed();
        assertTrue(auth.isFinishing());
        assertEquals(l.a(), l.a);
    }
}
