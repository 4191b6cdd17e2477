/*
 * Robolectric tests of the shop's local storage: the queued database chain, cart and collect saves
 * through ShopStore, the preference rules for token, user and default address, the cart-to-spec
 * matching in CartData and the joining of goods image URLs. Each test reads back through the DAOs
 * of SchoolShopApp.instance or the same preferences to check what the call left behind. The chain
 * test waits with TestSchoolShopApp.waitFor, which runs the main looper, because the queued
 * callback is expected there.
 */
package com.callera.school.shop;

import android.os.Looper;

import com.android.person.ServiceManager;
import com.callera.school.shop.api.ShopStore;
import com.callera.school.shop.bean.Address;
import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.Collect;
import com.callera.school.shop.bean.Goods;
import com.callera.school.shop.bean.GoodsInfo;
import com.callera.school.shop.bean.Image;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.data.adapter.CartData;
import com.callera.school.shop.greendao.ImageDao;
import com.callera.school.shop.support.AppPreferences;
import com.common.dbqueue.ActionCallback;
import com.common.dbqueue.ActionException;
import com.common.dbqueue.ActionType;
import com.common.dbqueue.CallbackType;
import com.common.dbqueue.DbAction;
import com.common.dbqueue.DbActions;
import com.common.dbqueue.DbManager;
import com.common.json.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private static Image image(String title, int type) {
        return new Image(null, title, "http://img/" + title, type);
    }

    @Test
    public void queuedChainRunsInOrderAndCallsBackOnMainLooper() {
        DbManager db = ServiceManager.getInstance().getGreenService();
        // A type-1 row exists before the chain runs, so the delete has something to remove.
        db.insert(image("old", 1));
        AtomicReference<Thread> callbackThread = new AtomicReference<>();
        // The head action deletes every Image of type 1 and reports to the callback under request
        // id 7; the callback records the thread it ran on.
        DbAction chain = DbActions.build(ActionType.DELETE_WHERE, 7, new ActionCallback() {
            @Override
            public void onSuccess(int requestId, CallbackType type, Object entity) {
                assertEquals(7, requestId);
                assertEquals(CallbackType.DELETE_WHERE, type);
                callbackThread.set(Thread.currentThread());
            }

            @Override
            public void onFailure(int requestId, CallbackType type, ActionException e) {
                // A failure reported by the chain fails the test with its cause attached.
                throw new AssertionError(e);
            }
        }, Image.class, ImageDao.Properties.Type.eq(1));
        // The insert is chained after the delete; had it run first, the type-1 delete would also
        // remove "new" and the query below would find no rows.
        chain.setNext(DbActions.insert(image("new", 1)));
        db.enqueue(chain);
        // waitFor keeps idling the main looper, so a callback posted there gets to run.
        TestSchoolShopApp.waitFor(() -> callbackThread.get() != null);

        // The callback is expected on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
        // Raw where clause on the type column with the bound value "1"; only the inserted row
        // should remain.
        List<Image> images = db.queryWhere(Image.class, ImageDao.Properties.Type.columnName + "=?", "1");
        assertEquals(1, images.size());
        assertEquals("new", images.get(0).getTitle());
    }

    @Test
    public void saveCartUpdatesTheRowOfTheSameUserAndGoods() {
        // The first save for user DEF_ID and goods 5 adds a row and returns true.
        Cart cart = new Cart(null, User.DEF_ID, 5L, 50L, 1, 1);
        assertTrue(ShopStore.saveCart(cart));
        // Same user and goods with value 51: the test expects saveCart to update the existing row
        // and return false, not add a second one.
        assertFalse(ShopStore.saveCart(new Cart(null, User.DEF_ID, 5L, 51L, 3, 0)));
        ShopStore.saveCart(new Cart(null, User.DEF_ID, 6L, 60L, 1, 1));

        List<Cart> carts = SchoolShopApp.instance.getDaoSession().getCartDao().loadAll();
        // Two rows, goods 5 (updated) and goods 6; the first loaded row is taken as the goods-5
        // row.
        assertEquals(2, carts.size());
        Cart updated = carts.get(0);
        // Value id, count and selected all come from the second save.
        assertEquals(Long.valueOf(51), updated.getValueId());
        assertEquals(Integer.valueOf(3), updated.getCount());
        assertEquals(Integer.valueOf(0), updated.getSelected());

        // Only the user and goods ids are set; the goods-5 row is expected to go whatever its
        // value id.
        ShopStore.deleteCart(new Cart(null, User.DEF_ID, 5L, null, null, null));
        carts = SchoolShopApp.instance.getDaoSession().getCartDao().loadAll();
        assertEquals(1, carts.size());
        assertEquals(Long.valueOf(6), carts.get(0).getGoodsId());
    }

    @Test
    public void toggleCollectAddsThenRemoves() {
        // toggleCollect returns true when it adds the user-goods pair and false when the repeat
        // call removes it, leaving the count at zero.
        assertTrue(ShopStore.toggleCollect(new Collect(null, User.DEF_ID, 9L)));
        assertEquals(1, SchoolShopApp.instance.getDaoSession().getCollectDao().count());
        assertFalse(ShopStore.toggleCollect(new Collect(null, User.DEF_ID, 9L)));
        assertEquals(0, SchoolShopApp.instance.getDaoSession().getCollectDao().count());
    }

    @Test
    public void preferencesKeepTokenUserAndDefaultAddressRules() {
        // Order matters here: the user is saved before the token.
        AppPreferences prefs = SchoolShopApp.instance.getPreferences();
        User user = new User();
        user.setUserName("13800000000");
        user.setNickName("小明");
        user.setSex(1);
        user.setHeadImg("http://img/head");
        prefs.saveUser(user);
        // After saveToken the stored user's nick name, sex and head image read back as empty, 0
        // and empty, so the user must be saved again after a new token.
        prefs.saveToken("token-2");
        assertEquals("token-2", prefs.getToken());
        assertEquals("", prefs.getUser().getNickName());
        assertEquals(Integer.valueOf(0), prefs.getUser().getSex());
        assertEquals("", prefs.getUser().getHeadImg());

        // Saving the same user after the token keeps its fields.
        prefs.saveUser(user);
        assertEquals("小明", prefs.getUser().getNickName());
        assertEquals(Integer.valueOf(1), prefs.getUser().getSex());
        // clearUser also empties the token.
        prefs.clearUser();
        assertEquals("", prefs.getToken());

        // Order 1 marks a default address, which saveDefaultAddress stores as JSON under
        // key_def_address.
        Address address = JsonUtils.fromJson("{\"id\":3,\"consignee\":\"张三\",\"order\":1}", Address.class);
        prefs.saveDefaultAddress(address);
        assertEquals("张三", JsonUtils.fromJson(prefs.getString("key_def_address"), Address.class).getConsignee());
        // With order 0 the same call empties the key instead of storing the address.
        address.setOrder(0);
        prefs.saveDefaultAddress(address);
        assertEquals("", prefs.getString("key_def_address"));
    }

    @Test
    public void cartDataMatchesTheCartSpec() {
        // Goods 5 offers two specs, values 50 and 51.
        GoodsInfo info = JsonUtils.fromJson("{\"id\":5,\"mapInfos\":[{\"valueId\":50,\"mapValue\":\"红\"},"
                + "{\"valueId\":51,\"mapValue\":\"蓝\"}]}", GoodsInfo.class);
        // Cart value 51 matches the second spec; selected 1 makes isSelected true, and a found
        // spec gives hasChanged false.
        CartData matched = new CartData(new Cart(null, User.DEF_ID, 5L, 51L, 2, 1), info);
        assertEquals("蓝", matched.getMapInfo().getMapValue());
        assertFalse(matched.hasChanged());
        assertTrue(matched.isSelected());

        // Value 52 matches no spec, so mapInfo is null and hasChanged is true.
        CartData changed = new CartData(new Cart(null, User.DEF_ID, 5L, 52L, 2, 0), info);
        assertNull(changed.getMapInfo());
        assertTrue(changed.hasChanged());
    }

    @Test
    public void goodsImageUrlsJoinAndSplit() {
        // The imgUrl array from the JSON is joined with commas into imageUrls, the form that gets
        // stored.
        Goods goods = JsonUtils.fromJson("{\"goodsId\":1,\"imgUrl\":[\"a.jpg\",\"b.jpg\"]}", Goods.class);
        assertEquals("a.jpg,b.jpg", goods.getImageUrls());
        ShopStore.save(goods);

        // Detached so load reads the row from the database instead of returning the cached object.
        SchoolShopApp.instance.getDaoSession().getGoodsDao().detach(goods);
        Goods stored = SchoolShopApp.instance.getDaoSession().getGoodsDao().load(1L);
        // The stored string splits back on commas, giving b.jpg second and a.jpg first.
        assertEquals("b.jpg", stored.getImgUrls()[1]);
        assertEquals("a.jpg", stored.getFirstImgUrl());
    }
}
