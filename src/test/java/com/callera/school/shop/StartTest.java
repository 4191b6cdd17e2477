/*
 * Follows the start path. splashRoute() builds WelcomeActivity, runs two seconds of main-looper
 * time and returns the intent the finishing splash started. Without a saved token, the route leads
 * to the guide, and its last page opens login. With a saved token, the route leads to
 * MainActivity.
 */
package com.callera.school.shop;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.callera.school.shop.activity.GuideActivity;
import com.callera.school.shop.activity.LoginActivity;
import com.callera.school.shop.activity.MainActivity;
import com.callera.school.shop.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start path; README's start command runs it and it prints each screen it passes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent splashRoute() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSchoolShopApp.screen(splash);
        // Two seconds of looper time must be enough for the splash to finish and start its next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutTokenSplashGoesToGuideWhoseLastPageOpensLogin() {
        // Only the no-token test calls server(); the other test just saves a token.
        TestSchoolShopApp.server();
        Intent next = splashRoute();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide_pager);
        // Jumps to the third page without animation, then idles so the page's view gets attached.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        TestSchoolShopApp.screen(guide);
        // The last attached child is taken as the final page, and clicking it must open login.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(TestSchoolShopApp.screen(login).contains(login.getString(R.string.activity_login_title)));
    }

    @Test
    public void withTokenSplashGoesToMain() {
        // With a token saved, the splash must route to MainActivity instead of the guide.
        SchoolShopApp.instance.getPreferences().saveToken("stored-token");
        assertEquals(MainActivity.class.getName(), splashRoute().getComponent().getClassName());
    }
}
