/*
 * Robolectric tests that drive the login and main screens through taps and typed text, and check
 * toasts, field errors, started activities and the saved token. Replies arrive asynchronously, so
 * the tests poll with TestSchoolShopApp.waitFor and run queued main-thread work with idle. The
 * login field is set by each test or by form, and assertOpened reads it.
 */
package com.callera.school.shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.callera.school.shop.activity.LoginActivity;
import com.callera.school.shop.activity.MainActivity;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.fragment.CartFragment;
import com.callera.school.shop.fragment.CategoryFragment;
import com.callera.school.shop.fragment.HomeFragment;
import com.callera.school.shop.fragment.MineFragment;
import com.callera.school.shop.fragment.SchoolFragment;
import com.callera.school.shop.support.AppPreferences;
import com.common.volley.callback.RequestCallback;
import com.common.volley.request.RequestManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static com.callera.school.shop.TestSchoolShopApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs as a user runs them, against the shop stand-in; StartTest covers the
 * splash and the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private LoginActivity login;

    @Before
    public void server() {
        // Runs before every test; the same helper is asked later for the codes it sent.
        TestSchoolShopApp.server();
    }

    /**
     * An empty token is how these tests recognise a logged-out state.
     */
    private static AppPreferences preferences() {
        return SchoolShopApp.instance.getPreferences();
    }

    /** Opens login; a tap on the link with this id shows the register or the forgotten-password form. */
    private View form(int link) {
        // setup() takes the activity through create, start and resume before the link is tapped.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        // idle runs the queued main-thread work, so the fragment the tap shows is in login_content
        // when it is looked up.
        idle();
        return login.getSupportFragmentManager().findFragmentById(R.id.login_content).getView();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps "get code" with this phone and returns the code the server sent. */
    private static String smsCode(View form, String phone) {
        type(form, R.id.et_name, phone);
        // The code is sent asynchronously, so this waits until the server has one recorded for
        // this phone, then idles so the countdown label updates.
        form.findViewById(R.id.tv_get_code).performClick();
        TestSchoolShopApp.waitFor(() -> TestSchoolShopApp.server().lastCode(phone) != null);
        idle();
        return TestSchoolShopApp.server().lastCode(phone);
    }

    private void assertOpened(Class<?> screen) {
        // Waits for finish first, so the next screen has been started before its intent is read.
        TestSchoolShopApp.waitFor(login::isFinishing);
        assertEquals(screen.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInChecksTheFieldsAndTheServersAnswer() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.tv_login);
        // With both fields empty the phone message comes first; once a phone is filled in, the
        // password message does.
        button.performClick();
        assertEquals(login.getString(R.string.activity_login_validator_phone_not_null), ShadowToast.getTextOfLatestToast());
        type(login.getWindow().getDecorView(), R.id.et_name, "13800000000");
        button.performClick();
        assertEquals(login.getString(R.string.activity_login_validator_passwd_not_null), ShadowToast.getTextOfLatestToast());
        // Failed validation sends no request, so no token is saved.
        assertEquals("", preferences().getToken());

        type(login.getWindow().getDecorView(), R.id.et_pass, "wrong1");
        button.performClick();
        // The wrong-password reply arrives asynchronously as a toast, and the button is clickable
        // again afterwards.
        TestSchoolShopApp.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isClickable());
        type(login.getWindow().getDecorView(), R.id.et_pass, "123456");
        button.performClick();
        // The right password opens the main screen and saves a non-empty token.
        assertOpened(MainActivity.class);
        assertFalse(preferences().getToken().isEmpty());
    }

    @Test
    public void recreatedLoginShowsOneFormAndReopensTheOthers() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Opens the register form and then recreates the activity; afterwards only the login form
        // shows, and the same link opens the register form again.
        controller.get().findViewById(R.id.action_bar_right_text).performClick();
        idle();
        controller.recreate();
        idle();
        assertNotNull(shownForm(controller.get()).findViewById(R.id.tv_login));
        controller.get().findViewById(R.id.action_bar_right_text).performClick();
        idle();
        assertNotNull(shownForm(controller.get()).findViewById(R.id.tv_get_code));
    }

    /** The one page shown in the login screen; fails when several are. */
    private static View shownForm(LoginActivity login) {
        ViewGroup content = login.findViewById(R.id.login_content);
        View shown = null;
        // Each visible child must be the first one found, so a second one fails assertNull;
        // returns null when none is visible.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull(shown);
                shown = content.getChildAt(i);
            }
        }
        return shown;
    }

    @Test
    public void registerWithTheIssuedCode() {
        View form = form(R.id.action_bar_right_text);
        TextView getCode = form.findViewById(R.id.tv_get_code);
        // Get code with no phone is refused with the phone-required toast.
        getCode.performClick();
        assertEquals(login.getString(R.string.activity_login_validator_phone_not_null), ShadowToast.getTextOfLatestToast());
        String code = smsCode(form, "13700000001");
        // Once a code is sent, the button counts down from 30 seconds and cannot be tapped.
        assertEquals("30秒", getCode.getText().toString());
        assertFalse(getCode.isClickable());

        // each field's rule blocks commit with its message, in form order
        String[][] fields = {{"1370000000", "13700000001"}, {"", code}, {"12345", "secret1"}, {"secret2", "secret1"}};
        int[] ids = {R.id.et_name, R.id.et_code, R.id.et_pass, R.id.et_re_pass};
        int[] messages = {R.string.activity_login_validator_phone, R.string.activity_login_validator_code,
                R.string.activity_login_validator_password, R.string.activity_login_validator_confirm_password};
        // Row i holds a bad value and then a good one for field i, and the fields before it are
        // already good. The bad values are a ten-digit phone, an empty code, a five-character
        // password and a confirmation that does not match.
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], fields[i][0]);
            form.findViewById(R.id.tv_commit).performClick();
            // String.valueOf turns a missing error into the text null, which fails the match.
            assertEquals(login.getString(messages[i]), String.valueOf(((EditText) form.findViewById(ids[i])).getError()));
            type(form, ids[i], fields[i][1]);
        }
        // With all four fields valid, commit registers the user and opens the main screen.
        form.findViewById(R.id.tv_commit).performClick();
        assertOpened(MainActivity.class);
        assertFalse(preferences().getToken().isEmpty());
    }

    @Test
    public void forgottenPasswordResetsItAndLoginTakesTheNewOne() {
        String phone = "13700000002";
        // Registers the phone through ShopApi directly, so the reset has an account; the callback
        // serves as both listeners and records only successes.
        RequestManager requests = new RequestManager("setUp");
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(JSONObject response, long actionValue, long resultValue) {
                reply.set(response);
            }
        };
        ShopApi.sendSmsCode(requests, phone, callback, callback);
        TestSchoolShopApp.waitFor(() -> reply.get() != null);
        ShopApi.registerUser(requests, phone, "oldpass", TestSchoolShopApp.server().lastCode(phone), callback, callback);
        // Waits until the server holds no code for this phone before the reset form is opened.
        TestSchoolShopApp.waitFor(() -> TestSchoolShopApp.server().lastCode(phone) == null);

        View form = form(R.id.tv_forget_pass);
        // The reset form asks for its own code, requested through the form.
        type(form, R.id.et_code, smsCode(form, phone));
        type(form, R.id.et_pass, "newpass");
        type(form, R.id.et_re_pass, "newpass");
        form.findViewById(R.id.tv_commit).performClick();
        // Success shows a toast and, after idle, returns to the login form, recognised by its
        // fast-register text.
        TestSchoolShopApp.waitFor(() -> login.getString(R.string.activity_user_reset_pass_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertTrue(TestSchoolShopApp.screen(login).contains(login.getString(R.string.activity_fast_register_text)));

        View loginForm = login.getWindow().getDecorView();
        // A login with the new password shows that it replaced the old one.
        type(loginForm, R.id.et_name, phone);
        type(loginForm, R.id.et_pass, "newpass");
        login.findViewById(R.id.tv_login).performClick();
        assertOpened(MainActivity.class);
    }

    @Test
    public void mainSwitchesTabsAndSavesTheUserOrSendsAnExpiredOneToLogin() {
        TestSchoolShopApp.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen loads the user; the wait ends when the saved user name equals the
        // logged-in phone.
        TestSchoolShopApp.waitFor(() -> "13800000000".equals(preferences().getUser().getUserName()));
        // Each tap must show its paired fragment in main_content; the home tab comes last, so
        // switching back to it from another tab is covered.
        int[] tabs = {R.id.tab_fenlei, R.id.tab_xiaoyuan, R.id.tab_gouwuche, R.id.tab_wode, R.id.tab_shouye};
        Class<?>[] fragments = {CategoryFragment.class, SchoolFragment.class, CartFragment.class, MineFragment.class,
                HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.main_content).getClass());
        }

        // An expired token makes the next main screen finish, open login and clear the saved
        // token.
        preferences().saveToken("expired");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSchoolShopApp.waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", preferences().getToken());
    }

    @Test
    public void mineLogOutClearsTheSessionAndOpensLogin() {
        TestSchoolShopApp.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Exit in the mine tab acts at once: the token, the started login screen and finishing are
        // checked with no waitFor.
        main.findViewById(R.id.tab_wode).performClick();
        idle();
        main.findViewById(R.id.ll_exit).performClick();
        assertEquals("", preferences().getToken());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
