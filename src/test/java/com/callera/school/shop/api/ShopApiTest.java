package com.callera.school.shop.api;

import com.android.volley.Request;
import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.TestSchoolShopApp;
import com.callera.school.shop.bean.Image;
import com.callera.school.shop.data.HomeData;
import com.callera.school.shop.home.presenter.HomePresenterImpl;
import com.callera.school.shop.home.view.HomeView;
import com.callera.school.shop.stub.ShopServer;
import com.callera.school.shop.support.ErrorCode;
import com.callera.school.shop.support.RequestAction;
import com.common.volley.RequestError;
import com.common.volley.callback.RequestCallback;
import com.common.volley.request.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopApiTest {
    private ShopServer server;
    /**
     * Every request sent through requests, in order; the URL check in the round-trip test reads
     * it.
     */
    private final List<Request<?>> sent = new ArrayList<>();
    /**
     * Records the request, then hands it to the real manager so it is still sent.
     */
    private final RequestManager requests = new RequestManager("ShopApiTest") {
        @Override
        public void add(int requestCode, Request<?> request) {
            sent.add(request);
            super.add(requestCode, request);
        }
    };
    /**
     * Latest reply per action; a second reply for the same action overwrites one not yet awaited.
     */
    private final Map<RequestAction, JSONObject> replies = new HashMap<>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(JSONObject response, long actionValue, long resultValue) {
            replies.put(RequestAction.fromValue(actionValue), response);
        }

        @Override
        public void onError(RequestError error, long actionValue, long resultValue) {
            // A transport-level error ends the test; replies with success false never come here.
            throw new AssertionError(error);
        }
    };

    @Before
    public void setUp() {
        // Started once per run and shared by all tests.
        server = TestSchoolShopApp.server();
    }

    private JSONObject await(RequestAction action) {
        // The reply is removed once read, so the same action can be awaited again, as GET_SMS_CODE
        // is twice below.
        TestSchoolShopApp.waitFor(() -> replies.containsKey(action));
        return replies.remove(action);
    }

    private void login(String tel, String password) throws JSONException {
        ShopApi.loginUser(requests, tel, password, callback, callback);
        JSONObject reply = await(RequestAction.USER_LOGIN);
        // The token from the reply's data object is saved, so the calls after this one count as
        // logged in.
        SchoolShopApp.instance.getPreferences().saveToken(reply.getJSONObject("data").getString("token"));
    }

    @Test
    public void registerLoginAndUserInfoRoundTrip() throws JSONException {
        String tel = "13912345678";
        ShopApi.sendSmsCode(requests, tel, callback, callback);
        assertTrue(await(RequestAction.GET_SMS_CODE).getBoolean("success"));
        ShopApi.registerUser(requests, tel, "secret1", server.lastCode(tel), callback, callback);
        assertTrue(await(RequestAction.USER_REGISTER).getBoolean("success"));
        login(tel, "secret1");
        ShopApi.sendSmsCode(requests, tel, callback, callback);
        // Awaited only to consume the reply before the next code is read.
        await(RequestAction.GET_SMS_CODE);
        ShopApi.resetPassword(requests, tel, "secret2", server.lastCode(tel), callback, callback);
        assertTrue(await(RequestAction.USER_RESET_PASSWORD).getBoolean("success"));
        login(tel, "secret2");
        // passwords and codes go in the body, never in a URL
        for (Request<?> request : sent) {
            // Each URL is checked for the passwords, which contain "secret", and for a code= query
            // parameter.
            assertFalse(request.getUrl(), request.getUrl().contains("secret") || request.getUrl().contains("code="));
        }

        // Two requests of one screen in flight, one of them a POST whose listener ShopApi wraps.
        ShopApi.getUserInfo(requests, callback, callback);
        ShopApi.getApplyInfo(requests, 1, "李雷", "华南理工大学", "计科1班", tel, "广州", "计算机", callback, callback);
        JSONObject info = await(RequestAction.GET_USER_INFO);
        assertEquals(tel, info.getJSONObject("data").getString("userName"));
        assertTrue(await(RequestAction.GET_APPLY_INFO).getBoolean("success"));
    }

    @Test
    public void errorRepliesAreMappedToTheirMessages() throws JSONException {
        // A wrong password still replies through onSuccess, with success false and a msg.
        ShopApi.loginUser(requests, "13800000000", "wrong-password", callback, callback);
        JSONObject reply = await(RequestAction.USER_LOGIN);
        assertFalse(reply.getBoolean("success"));
        // getResponseMessage is expected to return the server's msg for this reply.
        assertEquals(reply.getString("msg"), ShopApi.getResponseMessage(SchoolShopApp.instance, reply));

        // No token has been saved in this test, so the server answers with the not-logged-in code.
        ShopApi.getUserInfo(requests, callback, callback);
        reply = await(RequestAction.GET_USER_INFO);
        assertFalse(reply.getBoolean("success"));
        assertEquals(ErrorCode.USER_NOT_LOGIN, ErrorCode.fromCode(reply.getInt("code")));
    }

    @Test
    public void cancelledRequestsDeliverNothing() {
        ShopApi.getClientAddress(requests, callback, callback);
        // Cancelled before the reply arrives, so the callback must never be called for
        // GET_CLIENT_ADDRESS.
        requests.cancelAll();
        RequestManager other = new RequestManager("other");
        // A request on another manager is unaffected and shows that replies are being delivered.
        ShopApi.getCategoryList(other, callback, callback);
        await(RequestAction.GET_CATEGORY_LIST);
        long until = System.currentTimeMillis() + 500;
        // Half a second more of looper idling gives a stray client-address reply time to arrive
        // before the check.
        TestSchoolShopApp.waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(replies.containsKey(RequestAction.GET_CLIENT_ADDRESS));
    }

    @Test
    public void homeReplyIsShownAndItsImagesAreSavedForTheNextStart() throws JSONException {
        // The home call needs a logged-in user.
        TestSchoolShopApp.logIn();
        List<HomeData> shown = new ArrayList<>();
        AtomicBoolean asked = new AtomicBoolean();
        HomeView view = homeView(shown, true, asked);
        // a screen closed before the stored images are read gets neither them nor the server's page
        new HomePresenterImpl(homeView(shown, false, asked)).loadHome();
        // Waits until the presenter asks the view whether it is active or shows something; the
        // inactive view must get nothing.
        TestSchoolShopApp.waitFor(() -> asked.get() || !shown.isEmpty());
        assertTrue(shown.isEmpty());

        new HomePresenterImpl(view).loadHome();
        // An active view is shown twice: first from the store, still empty, which leaves
        // carouselAds null, then the server's page with 4 sales and 3 specials.
        TestSchoolShopApp.waitFor(() -> shown.size() == 2);
        assertEquals(null, shown.get(0).carouselAds);
        HomeData fromServer = shown.get(1);
        assertEquals(4, fromServer.sales.size());
        assertEquals(3, fromServer.specials.size());

        // A later start, once the queued writes are done, shows the saved images first.
        int images = fromServer.carouselAds.size() + fromServer.banners.size() + fromServer.heads.size()
                + fromServer.promotions.size();
        // Polls the image table until it holds as many rows as the four lists together, so the
        // next load cannot read a half-written store.
        TestSchoolShopApp.waitFor(() -> SchoolShopApp.instance.getDaoSession().getImageDao().count() == images);
        shown.clear();
        new HomePresenterImpl(view).loadHome();
        // Only the first showing is needed: it is the one read from the store.
        TestSchoolShopApp.waitFor(() -> !shown.isEmpty());
        List<Image> saved = shown.get(0).carouselAds;
        assertNotNull(saved);
        assertEquals(fromServer.carouselAds.size(), saved.size());
        // Saved carousel ads keep the server's order, checked by the first URL.
        assertEquals(fromServer.carouselAds.get(0).getImgUrl(), saved.get(0).getImgUrl());
    }

    /** A home screen that keeps what it is shown and notes that it was asked whether it is active. */
    private static HomeView homeView(List<HomeData> shown, boolean active, AtomicBoolean asked) {
        return new HomeView() {
            @Override
            public void showHome(HomeData data) {
                shown.add(data);
            }

            @Override
            public void showCity(String city) {
            }

            @Override
            public boolean isActive() {
                // Records the question before answering, so the test can tell the presenter
                // reached its check even when nothing is shown.
                asked.set(true);
                return active;
            }

            @Override
            public String getFragmentName() {
                return "HomeFragment";
            }
        };
    }
}
