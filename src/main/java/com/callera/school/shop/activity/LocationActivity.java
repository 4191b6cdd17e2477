/*
 * Lets the user pick a city from an indexed list and stores the choice as the current city before
 * closing. onCreate sets up the views and starts a background load that holds only a weak
 * reference to the activity. setCityList then fills the adapter and asks the server for the
 * client's address, and the city from that reply is written into the header item at position 0. A
 * side letter index scrolls the list to the first city with that letter, and scrolling keeps the
 * pinned top label in step with the first visible city. Tapping a city, the current-city header or
 * a hot city saves the name under key_current_city and finishes.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.adapter.CityIndexAdapter;
import com.callera.school.shop.adapter.CityViewType;
import com.callera.school.shop.adapter.HotCityClickListener;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.data.adapter.index.BaseModel;
import com.callera.school.shop.data.adapter.index.CityModel;
import com.callera.school.shop.data.adapter.index.IndexModel;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.view.DividerDecoration;
import com.callera.school.shop.view.index.IndexView;
import com.callera.school.shop.view.index.OnIndexChangedListener;
import com.common.ui.adapter.OnItemChildClickListener;
import com.common.ui.volley.VolleyCommonActivity;
import com.common.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends VolleyCommonActivity implements HotCityClickListener, OnItemChildClickListener {

    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CityIndexAdapter adapter;
    TextView topTextView;
    private IndexView indexView;
    private TextView tipTextView;
    /**
     * Cancelled in onDestroy; the weak reference lets the activity be collected if the load
     * outlives it.
     */
    private CityLoadTask locationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setContentView(R.layout.activity_location_layout);

        initViews();
        initActionBar();
        locationTask = new CityLoadTask(new WeakReference<LocationActivity>(this));
        locationTask.execute();
    }

    private void initActionBar() {
        actionBarHelper.setImageResource(R.drawable.common_action_bar_white_back_icon, com.callera.school.shop.R.id.shared_action_bar_back);
        actionBarHelper.setBackgroundColor(getResources().getColor(com.callera.school.shop.R.color.activity_location_status_bar));
    }

    private void initViews() {
        recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.rv_recyclerindexview_data);
        topTextView = (TextView) ViewUtils.findView(this, R.id.tv_recyclerindexview_topc);
        indexView = (IndexView) ViewUtils.findView(this, R.id.indexview);
        tipTextView = (TextView) ViewUtils.findView(this, R.id.tv_recyclerindexview_tip);


        adapter = new CityIndexAdapter(recyclerView);
        adapter.setOnItemChildClickListener(this);
        adapter.setHotCityListener(this);

        // The listeners below read layoutManager, which is assigned at the end of this method;
        // they fire only on later touch and scroll events, by which time it is set.
        indexView.setOnChangedListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(String s) {

                //查找是否存在该首字母开头的城市，存在，直接滑动到当前位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no city starts with the touched letter, so the list stays where it is.
                if (position != -1) {
                    layoutManager.scrollToPosition(position);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (adapter.getItemCount() > 0) {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    // Only rows of the NORMAL view type are cast to IndexModel; other rows, such
                    // as the header, leave the label unchanged.
                    if (adapter.getItemViewType(position) == CityViewType.NORMAL.ordinal()) {
                        topTextView.setText(((IndexModel) adapter.getItem(layoutManager.findFirstVisibleItemPosition())).topc);
                    }
                }
            }
        });
        indexView.setTipTv(tipTextView);
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getDrawable(R.drawable.location_divider_drawable), 1));
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }


    @Override
    public void onItemChildClick(ViewGroup holder, View view, int position) {
        String cityName = null;

        if (view.getId() == R.id.tv_item_indexview_name) {
            // Position 0 is skipped for name taps because that row holds the CityModel header, not
            // an IndexModel.
            if (position > 0) {
                cityName = ((IndexModel) adapter.getItem(position)).name;
            }
        }
        if (view.getId() == R.id.tv_current_city) {
            cityName = ((CityModel) adapter.getItem(position)).getCurrentCity();
        }
        // The choice is passed back only through this preference; no result intent is set.
        SchoolShopApp.instance.getPreferences().putString("key_current_city", cityName);
        finish();
    }

    @Override
    public void onHotCityClick(View v) {
        // Hot-city views carry their city name as the view tag.
        String city = (String) v.getTag();
        SchoolShopApp.instance.getPreferences().putString("key_current_city", city);
        finish();
    }

    void setCityList(List<BaseModel> result) {
        adapter.setData(result);
        // The address request is sent only after the data is in the adapter, because its reply
        // writes into item 0.
        ShopApi.getClientAddress(requestManager, this, this);
    }

    @Override
    public void onSuccess(JSONObject json, long requestAction, long resultCode) {
        super.onSuccess(json, requestAction, resultCode);
        switch (RequestAction.fromValue(requestAction)) {
            case GET_CLIENT_ADDRESS:
                try {
                    // The city is read from data.content.address_detail.city; a missing key raises
                    // JSONException, which is logged and leaves the header unchanged.
                    String currentCity = json.getJSONObject("data").getJSONObject("content").getJSONObject("address_detail").getString("city");
                    ((CityModel) adapter.getItem(0)).setCurrentCity(currentCity);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the load while it runs.
        locationTask.cancel(true);
    }
}
