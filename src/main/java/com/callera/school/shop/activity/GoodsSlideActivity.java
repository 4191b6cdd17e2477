/*
 * Shows special-offer goods in a drawer layout with one drawer entry per category. onCreate makes
 * its own RequestManager and requests the category list. onResponse parses the categories, and
 * showCategories fills the drawer, selects the first entry and closes the drawer. createFragment
 * turns the chosen CategoryDrawerItem into a TE_HUI CollectFragment for that category id. Requests
 * still pending are cancelled in onDestroy through the same RequestManager.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.widget.Toast;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.Category;
import com.callera.school.shop.data.GoodsListType;
import com.callera.school.shop.fragment.CollectFragment;
import com.callera.school.shop.support.RequestAction;
import com.common.log.LogUtils;
import com.common.ui.base.drawer.DrawerBaseActivity;
import com.common.ui.base.drawer.DrawerItem;
import com.common.util.CollectionUtils;
import com.common.volley.ErrorMessageHelper;
import com.common.volley.OnErrorListener;
import com.common.volley.OnResponseListener;
import com.common.volley.RequestError;
import com.common.volley.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSlideActivity extends DrawerBaseActivity implements OnErrorListener,
        OnResponseListener<JSONObject> {
    private RequestManager requestHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tagged with the class name; onDestroy calls cancelAll on this same manager.
        requestHelper = new RequestManager(getClass().getSimpleName());
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        drawerList.setBackgroundResource(R.color.shared_color_white);
        drawerToggleIcon.setImageResource(R.drawable.jin_ri_te_hui_fen_lei_icon);
        ShopApi.getCategoryList(requestHelper, this, this);
        // Placeholder title until categories arrive; showCategories replaces it with the first
        // category's title.
        setTitleText("今日特惠");
    }

    @Override
    protected void initDrawerList() {
        // This activity is the click listener, so drawer clicks reach the base class's item
        // handling.
        drawerAdapter = new CategoryDrawerAdapter(this, drawerList);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(drawerAdapter);
        drawerAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void setTitleText(CharSequence text) {
        actionBarHelper.setText(text, R.id.action_bar_text);
    }


    @Override
    protected Fragment createFragment(int position, DrawerItem item) {
        // Only category items produce a page; other items give null. The brand id and keywords are
        // null, so the list is filtered by category alone.
        return item instanceof CategoryDrawerItem ? CollectFragment.newInstance(GoodsListType.TE_HUI, ((CategoryDrawerItem) item).category.getId(), null, null) : null;
    }

    @Override
    public void onErrorResponse(RequestError error, long requestCode, long resultCode) {
        LogUtils.debug("onErrorResponse,requestCode= %d ,resultCode= %d, error = %s",
                requestCode, resultCode, error);
        // The error is also logged above, so both the log and the toast show each failed request.
        Toast.makeText(this, ErrorMessageHelper.getMessage(error, this), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(JSONObject response, long requestCode, long resultCode) {
        LogUtils.debug("onResponse,requestCode = %d,resultCode = %d, response= %s",
                requestCode, resultCode, response);
        RequestAction action = RequestAction.fromValue(requestCode);
        switch (action) {
            case GET_CATEGORY_LIST:
                try {
                    List<Category> categories = ResponseParser.<Category>parseList(
                            response, Category.class);
                    // A null list means the reply held no categories, so the server's message is
                    // shown instead.
                    if (categories != null) {
                        showCategories(categories);
                    } else {
                        showToast(ShopApi.getResponseMessage(this, response));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.internet_error_server_error);
                }
                break;
        }

    }

    private void showCategories(List<Category> categories) {
        int count = CollectionUtils.size(categories);
        // An empty list leaves the drawer empty and keeps the placeholder title.
        if (count > 0) {
            List<DrawerItem> items = new ArrayList<DrawerItem>();
            for (int i = 0; i < count; i++) {
                CategoryDrawerItem item = new CategoryDrawerItem(this);
                item.setCategory(categories.get(i));
                items.add(item);
            }
            drawerAdapter.setData(items);
            // Opens the first category at once, so the screen has content without a drawer tap.
            selectItem(0, items.get(0));
            drawerLayout.closeDrawer(drawerList);
            setTitleText(items.get(0).title);
        }
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight so their replies do not reach the destroyed activity.
        requestHelper.cancelAll();
    }
}
