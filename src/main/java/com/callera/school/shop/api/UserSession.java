/*
 * Static reads of the logged-in user from AppPreferences, reached through SchoolShopApp.instance,
 * so these calls need the application's onCreate to have run first.
 */
package com.callera.school.shop.api;

import android.text.TextUtils;

import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.support.AppPreferences;

/**
 * 当前登录用户: 有 token 即为已登录
 */
public class UserSession {

    private static AppPreferences preferences() {
        return SchoolShopApp.instance.getPreferences();
    }

    public static boolean isLogin() {
        // A null or empty token counts as logged out.
        return !TextUtils.isEmpty(preferences().getToken());
    }

    /** 昵称, 没有昵称时为用户名 */
    public static String getUserName() {
        User user = preferences().getUser();
        return TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName();
    }

    public static String getAvatarUrl() {
        return preferences().getUser().getHeadImg();
    }

    public static void logout() {
        preferences().clearUser();
    }
}
