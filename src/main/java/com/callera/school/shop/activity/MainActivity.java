/*
 * Hosts the bottom-tab main screen, loads the signed-in user's profile and starts the Meiqia SDK.
 * onCreate wires the radio group so that each checked tab replaces the content with that tab's
 * fragment, and it shows the home tab first. It also sends the user-info request, whose answer
 * arrives in onSuccess. A reply with success true saves the user to preferences. A reply with
 * success false clears the stored user and sends the user to login. Pending requests are cancelled
 * in onStop.
 */
package com.callera.school.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RadioGroup;

import com.callera.school.shop.R;
import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.api.PriceFormatter;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.fragment.BaseFragment;
import com.callera.school.shop.fragment.MainTab;
import com.callera.school.shop.support.RequestAction;
import com.common.json.JsonUtils;
import com.common.log.LogUtils;
import com.common.ui.volley.VolleyCommonFragmentActivity;
import com.meiqia.core.b.g;
import com.meiqia.meiqiasdk.f.k;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends VolleyCommonFragmentActivity {

    /**
     * This array is passed to PriceFormatter.getTabFragment on every switch, and each tab's
     * fragment is obtained through that call.
     */
    private SparseArray<BaseFragment> tabFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        initTabs();
        ShopApi.getUserInfo(requestManager, this, this);

        initMeiqia();
    }

    /**
     * 初始化美洽SDK
     */
    private void initMeiqia() {
        // Both callbacks only log, so a failed init does not stop the activity.
        k.a(this, "YOUR_MEIQIA_APP_KEY", new com.meiqia.meiqiasdk.e.a_2(), new g() {
            @Override
            public void a(String clientId) {
                LogUtils.log("MQConfig init success");
            }

            @Override
            public void a(int code, String message) {
                LogUtils.log("MQConfig init failure");
            }
        });
    }

    /**
     * 初始化Tab
     */
    private void initTabs() {
        tabFragments = new SparseArray<BaseFragment>();
        RadioGroup tabMenu = (RadioGroup) findViewById(R.id.tab_menu);
        tabMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                MainTab tabType;
                switch (i) {
                    case R.id.tab_shouye:
                        tabType = MainTab.SHOU_YE;
                        break;
                    case R.id.tab_fenlei:
                        tabType = MainTab.FEN_LEI;
                        break;
                    case R.id.tab_xiaoyuan:
                        tabType = MainTab.XIAO_YUN;
                        break;
                    case R.id.tab_gouwuche:
                        tabType = MainTab.GOU_WU;
                        break;
                    case R.id.tab_wode:
                        tabType = MainTab.WO_DE;
                        break;
                    // Any unknown id falls back to the home tab.
                    default:
                        tabType = MainTab.SHOU_YE;
                }
                showTab(tabType);
            }
        });
        // Setting the listener does not report the initial check, so the home tab is shown
        // directly.
        showTab(MainTab.SHOU_YE);//默认显示首页
    }

    private void showTab(MainTab tabType) {
        // replace removes whatever tab fragment is in main_content, so only one tab is attached at
        // a time.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.main_content, PriceFormatter.getTabFragment(tabFragments, tabType)).commit();
    }

    @Override
    public void onSuccess(JSONObject response, long requestCode, long resultCode) {
        super.onSuccess(response, requestCode, resultCode);
        Log.d("SchoolShop", "requestCode=" + requestCode + ",response=" + response);
        RequestAction action = RequestAction.fromValue(requestCode);
        try {
            // A missing success key throws JSONException, which is reported as a server error
            // rather than treated as a logout.
            if (response.getBoolean("success")) {
                switch (action) {
                    case GET_USER_INFO:
                        User user = JsonUtils.fromJson(response.getJSONObject("data").toString(), User.class);
                        SchoolShopApp.instance.getPreferences().saveUser(user);
                        break;
                }
            } else {
                // success false is read as an expired token for any request: the stored user is
                // cleared, login is opened and this screen is finished.
                showToast(R.string.login_user_identity_overdue);
                //token过期，走退出登录的代码
                SchoolShopApp.instance.getPreferences().clearUser();
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(R.string.internet_error_server_error);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        requestManager.cancelAll();
    }
}
