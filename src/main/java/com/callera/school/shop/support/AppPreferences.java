/*
 * Stores the login token, several user profile fields and the default address as strings in a
 * private SharedPreferences file named school_shop. One lazily created instance holds the
 * preferences and a single editor, and every write or removal applies through that editor. User
 * fields are written one key at a time and read back into a new User, with missing keys read as
 * empty strings. Saving a token first clears the stored user, so profile data from an earlier
 * login does not outlive a new token.
 */
package com.callera.school.shop.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.callera.school.shop.bean.Address;
import com.callera.school.shop.bean.User;
import com.common.json.JsonUtils;

public class AppPreferences {

    /**
     * Created on the first getInstance call; the Context passed then decides the preferences file,
     * and contexts passed later are ignored.
     */
    private static AppPreferences instance = null;

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("school_shop",
                Context.MODE_PRIVATE);

        editor = prefs.edit();
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each creating one.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context);
                }
            }
        }

        return instance;
    }

    public void putString(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        editor.putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return prefs.getString(key, "");
    }


    private final static String KEY_USER_TOKEN = "key_user_token";

    public String getToken() {
        return getString(KEY_USER_TOKEN);
    }

    public void saveToken(String token) {
        // Clearing first removes the old token and profile before the new token is written.
        clearUser();
        putString(KEY_USER_TOKEN, token);
    }

    private final static String KEY_USER_NAME = "key_user_name";
    private final static String KEY_USER_NICK = "key_user_nick";
    private final static String KEY_USER_HEAD = "key_user_image";
    private final static String KEY_USER_SEX = "key_user_sex";
    private final static String KEY_USER_BIRTHDAY = "key_user_birthday";

    public void saveUser(User user) {
        if (user != null) {
            // 存储用户
            putString(KEY_USER_NAME, user.getUserName());
            putString(KEY_USER_NICK, user.getNickName());
            // String.valueOf is needed because every entry is stored as text; getUser parses it
            // back.
            putString(KEY_USER_SEX, String.valueOf(user.getSex()));
            putString(KEY_USER_BIRTHDAY, user.getBirthday());
            putString(KEY_USER_HEAD, user.getHeadImg());
        }
    }

    public User getUser() {
        User user = new User();

        user.setUserName(getString(KEY_USER_NAME));
        user.setNickName(getString(KEY_USER_NICK));
        user.setBirthday(getString(KEY_USER_BIRTHDAY));
        user.setHeadImg(getString(KEY_USER_HEAD));

        String sexStr = getString(KEY_USER_SEX);
        // A missing sex key gives 0; other text goes through Integer.valueOf, so "1" written by
        // saveUser reads back as 1.
        user.setSex(TextUtils.isEmpty(sexStr) ? 0 : Integer.valueOf(sexStr));

        return user;
    }

    /**
     * Removes the token and the profile fields, head image included; the default address is left
     * in place.
     */
    public void clearUser() {
        remove(KEY_USER_TOKEN);
        remove(KEY_USER_NAME);
        remove(KEY_USER_NICK);
        remove(KEY_USER_SEX);
        remove(KEY_USER_BIRTHDAY);
        remove(KEY_USER_HEAD);
    }

    private void remove(String key) {
        editor.remove(key).apply();
    }


    private final static String KEY_ADDRESS = "key_def_address";

    public void saveDefaultAddress(Address address) {
        // 只保存设置成默认的
        if (address != null) {
            // Only an address whose getOrder() is 1 is stored, as JSON; saving any other address
            // removes the stored one, and a null address changes nothing.
            if (address.getOrder() == 1) {
                putString(KEY_ADDRESS, JsonUtils.toJson(address));
            } else {
                remove(KEY_ADDRESS);
            }
        }
    }
}
