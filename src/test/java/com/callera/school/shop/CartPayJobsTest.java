package com.callera.school.shop;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callera.school.shop.activity.MainActivity;
import com.callera.school.shop.activity.PayActivity;
import com.callera.school.shop.adapter.CartAdapter;
import com.callera.school.shop.api.ShopStore;
import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.greendao.CartDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.callera.school.shop.TestSchoolShopApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9: the cart tab, pay, addresses and coupons, run as a user runs them against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CartPayJobsTest {

    @Before
    public void logIn() {
        TestSchoolShopApp.logIn();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view in the cart row of this goods (rows come in reply order). */
    private static void tapCartRow(RecyclerView list, long goodsId, int viewId) {
        List<com.callera.school.shop.data.adapter.CartData> rows = ((CartAdapter) list.getAdapter()).getDataList();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getCart().getGoodsId() == goodsId) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(viewId).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row for goods " + goodsId);
    }

    @Test
    public void cartTabEditsRowsFollowsTheTotalAndChecksOut() {
        ShopStore.saveCart(new Cart(null, User.DEF_ID, 1L, 11L, 2, 1));
        ShopStore.saveCart(new Cart(null, User.DEF_ID, 2L, 21L, 1, 0));
        CartDao carts = SchoolShopApp.instance.getDaoSession().getCartDao();
        waitFor(() -> carts.count() == 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_gouwuche).performClick();
        waitFor(() -> main.findViewById(R.id.cb_select_all) != null);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        TextView total = main.findViewById(R.id.tv_total_money);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("合计:¥2198", total.getText().toString());

        tapCartRow(list, 1, R.id.iv_gou_wu_che_sub);
        tapCartRow(list, 1, R.id.iv_gou_wu_che_sub);
        assertEquals("合计:¥1099", total.getText().toString());
        tapCartRow(list, 2, R.id.iv_gou_wu_che_plus);
        tapCartRow(list, 2, R.id.cb_check_box);
        assertEquals("合计:¥9097", total.getText().toString());
        tapCartRow(list, 1, R.id.iv_gou_wu_che_del);
        assertEquals("合计:¥7998", total.getText().toString());
        waitFor(() -> carts.count() == 1 && carts.loadAll().get(0).getCount() == 2);

        main.findViewById(R.id.cb_select_all).performClick();
        main.findViewById(R.id.cb_select_all).performClick();
        idle();
        assertEquals("合计:¥0", total.getText().toString());
        main.findViewById(R.id.tv_commit).performClick();
        assertEquals("未选中任何物品或商品信息已变更", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.cb_select_all).performClick();
        main.findViewById(R.id.tv_commit).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        List<Cart> paid = pay.getParcelableArrayListExtra("key_pay_data");
        assertEquals(1, paid.size());
        assertEquals(Long.valueOf(2), paid.get(0).getGoodsId());
    }
}
