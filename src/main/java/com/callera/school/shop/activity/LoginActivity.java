/*
 * Hosts the login, register and forgot-password pages as fragments in one container and keeps the
 * action bar in step with the page shown. loginState holds the current page. Each show method sets
 * it and calls showCurrentState, which refreshes the bar and then adds or shows the matching
 * fragment. Fragments are created once per page and cached in fragmentMap under their tag, so
 * switching back and forth reuses them. The register and forgot pages hide the cached login
 * fragment, which must exist first; onCreate ensures this by showing login. Back and the bar's
 * back icon return to login from the other pages and close the activity only from login.
 */
package com.callera.school.shop.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.callera.school.shop.R;
import com.common.ui.base.activity.CommonFragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录页面
 */
public class LoginActivity extends CommonFragmentActivity implements View.OnClickListener {

    /**
     * 登录页面当前的状态
     */
    private AuthPage loginState;

    /**
     * 保存fragment
     */
    private Map<String, Fragment> fragmentMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setActionBarLayout(R.layout.simple_action_bar_two_text_icon_layout);

        //默认为登录页面
        fragmentMap = new HashMap<String, Fragment>();

        // This must run before any register or forgot page is shown, since those pages hide the
        // login fragment taken from fragmentMap.
        showLogin();
    }

    /**
     * 更新ActionBar的内容
     */
    private void updateActionBar() {
        Resources resources = getResources();
        int white = resources.getColor(R.color.shared_color_white);
        String centerText = null;
        String rightText = null;
        int backIcon = -1;


        switch (loginState) {
            case REGISTER:
            case FORGET:
                int centerResId;
                if (loginState == AuthPage.FORGET) {
                    centerResId = R.string.activity_login_forget_pass_title;
                } else {
                    centerResId = R.string.activity_login_register_title;
                }
                centerText = resources.getString(centerResId);
                rightText = "";
                backIcon = R.drawable.common_action_bar_white_back_icon;
                // Clearing the listener makes the empty right text inert, so it cannot open
                // register again from the register or forgot page.
                actionBarHelper.setOnClickListener(null, R.id.action_bar_right_text);
                break;
            case LOGIN:
                centerText = resources.getString(R.string.activity_login_title);
                rightText = resources.getString(R.string.activity_fast_register_text);
                backIcon = R.drawable.action_bar_back_icon_x;
                actionBarHelper.setOnClickListener(this, R.id.action_bar_right_text);
                // The background colour is set only for login; the other pages keep whatever
                // colour was last applied.
                actionBarHelper.setBackgroundColor(resources.getColor(R.color.activity_login_status_bar));
                break;
        }
        actionBarHelper.setImageResource(backIcon, R.id.shared_action_bar_back);
        //设置右边文本
        actionBarHelper.setText(rightText, R.id.action_bar_right_text);
        actionBarHelper.setTextColor(white, R.id.action_bar_right_text);
        actionBarHelper.setText(centerText, R.id.action_bar_center_text);
        actionBarHelper.setTextColor(white, R.id.action_bar_center_text);
        //back icon click
        actionBarHelper.setOnClickListener(this, R.id.shared_action_bar_back);
    }

    /**
     * 显示登录页面
     */
    public void showLogin() {
        this.loginState = AuthPage.LOGIN;
        showCurrentState();
    }

    /**
     * 显示注册页面
     */
    public void showRegister() {
        this.loginState = AuthPage.REGISTER;
        showCurrentState();
    }

    /**
     * 显示忘记密码页面
     */
    public void showForget() {
        this.loginState = AuthPage.FORGET;
        showCurrentState();
    }

    /**
     * 显示当前的状态
     */
    private void showCurrentState() {
        updateActionBar();
        switch (loginState) {
            case LOGIN:
                // The login fragment is added only on first show, tagged with its name; later it
                // is shown again and the other pages, also those restored after recreation, hidden.
                Fragment login = getCurrentFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (AuthPage page : AuthPage.values()) {
                    Fragment other = getSupportFragmentManager().findFragmentByTag(page.fragmentName);
                    if (other != null && other != login) {
                        ft.hide(other);
                    }
                }
                (login.isAdded() ? ft.show(login) : ft.add(R.id.login_content, login, loginState.fragmentName)).commit();
                break;
            case REGISTER:
            case FORGET:
                // Hides the cached login fragment and adds or shows the page for loginState, with
                // a slide animation.
                switchFragment(fragmentMap.get(AuthPage.LOGIN.fragmentName), getCurrentFragment());
                break;
        }
    }

    /**
     * Fragments are taken from the fragment manager by tag after recreation, else created once per
     * page by reflection, and cached by name; if creation fails, null is returned and the caller
     * receives no fragment.
     */
    private Fragment getCurrentFragment() {
        // The fragment tag doubles as the cache key, so a fragment restored by the manager is
        // found under the same name.
        String className = loginState.fragmentName;
        if (!fragmentMap.containsKey(className)) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(className);
            try {
                fragmentMap.put(className, restored != null ? restored : loginState.fragmentClass.newInstance());
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "getFragment error. ", e);
            }
        }
        return fragmentMap.get(className);
    }

    private void switchFragment(Fragment from, Fragment to) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        // Adding a fragment that is already added throws, so an added one is only shown.
        if (!to.isAdded()) {    // 先判断是否被add过
            ft.hide(from).add(R.id.login_content, to, loginState.fragmentName).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            ft.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the login page; only on login does it fall through to the default
        // behaviour.
        if (!goBackToLogin()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when it moved from register or forgot back to login, and false when login was
     * already shown. The current fragment is looked up before loginState changes, so the page
     * being left is the one hidden.
     */
    public boolean goBackToLogin() {
        boolean backFlag = false;
        if (loginState != AuthPage.LOGIN) {
            switchFragment(getCurrentFragment(), fragmentMap.get(AuthPage.LOGIN.fragmentName));
            loginState = AuthPage.LOGIN;
            updateActionBar();
            backFlag = true;
        }
        return backFlag;
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shared_action_bar_back:
                //默认显示LoginFragment页面
                if (!goBackToLogin()) {
                    // From login, the back icon closes the activity.
                    finish();
                }
                break;
            case R.id.action_bar_right_text:
                // The right text has this listener only while login is shown.
                showRegister();
                break;

        }
    }

    public void goToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // Finishing removes the login screen, so Back from the main screen does not return to it.
        finish();
    }
}
