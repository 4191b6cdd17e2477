/*
 * Shows the opened schools as an expandable list grouped by area. loadData requests the first page
 * from ShopApi. onSuccess parses data.list into School objects and passes them to showSchools,
 * which builds one group for each run of schools with the same area. Tapping a school opens
 * SchoolAddressActivity with that school's id and name.
 */
package com.callera.school.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.activity.SchoolAddressActivity;
import com.callera.school.shop.adapter.ExpandableGroup;
import com.callera.school.shop.adapter.SchoolExpandableAdapter;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.School;
import com.callera.school.shop.support.RequestAction;
import com.common.json.JsonUtils;
import com.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小韵学校tab
 */
public class SchoolFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {
    
    private ExpandableListView schoolListView;
    private SchoolExpandableAdapter adapter;
    
    public SchoolFragment() {
        super(MainTab.XIAO_YUN);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.school_fragment);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        
        schoolListView = (ExpandableListView)findView(R.id.elv_school_list);
        adapter = new SchoolExpandableAdapter(getActivity());
        schoolListView.setAdapter(adapter);
        schoolListView.setOnChildClickListener(this);
        ((TextView)findView(R.id.header_title)).setText(R.string.tab_school_title_has_opened_school);
    }

    @Override
    protected void initListeners() {
        
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        
    }
    
    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // The reply is matched in onSuccess as GET_OPEN_SCHOOL.
        ShopApi.getOpenSchoolFirstPage(requestManager, "2", this, this);

    }

    @Override
    public void onSuccess(JSONObject response, long requestId, long resultCode) {
        super.onSuccess(response, requestId, resultCode);
        RequestAction action = RequestAction.fromValue(requestId);
        switch (action) {
        case GET_OPEN_SCHOOL:
            try {
                if (response.getBoolean("success")) {
                    // The data.list array is turned back into a string so that JsonUtils can parse
                    // it into School objects.
                    List<School> schools = JsonUtils.parseList(response.getJSONObject("data")
                            .getJSONArray("list").toString(), School.class);
                    showSchools(schools);
                } else {
                    showToast(ShopApi.getResponseMessage(getActivity(), response));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(R.string.internet_error_server_error);
            }
            break;

        default:
            break;
        }
    }
    
    private void showSchools(List<School> schools) {
        List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
        int count = CollectionUtils.size(schools);
        ExpandableGroup currGroup = null;
        // Groups are opened only when the area changes from the previous school, so the server
        // order matters. For example, areas [A, A, B, A] give three groups: A with 2 schools, B
        // with 1, and A with 1.
        String currArea = "";
        for (int i = 0; i < count; i++) {
            School school = schools.get(i);
            String area = school.getArea();
            // A school with a null area opens a group of its own, like any other area.
            if (!TextUtils.equals(currArea, area)) {
                currGroup = new ExpandableGroup();
                currGroup.group = area;
                groups.add(currGroup);
                currArea = area;
            }
            if (currGroup != null) {
                currGroup.children.add(school);
            } else {
                // Reached only while leading schools have an empty area: it equals the initial
                // currArea, so no group has been opened yet and those schools are dropped.
                Log.e(getClass().getSimpleName(), "Server data error!");
            }
        }
        
        // Replaces the adapter's groups. When there are no schools, an empty list is passed.
        adapter.setGroups(groups);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        School school = adapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(getActivity(), SchoolAddressActivity.class);
        intent.putExtra("key_school_id", school.getId());
        intent.putExtra("key_school_name", school.getSchool());
        startActivity(intent);
        // Returning false leaves the click unmarked as handled, so the list's default click
        // handling still runs.
        return false;
    }
}
