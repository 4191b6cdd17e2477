/*
 * Hosts a CollectFragment that lists goods of the type given by "key_list_type", passing through
 * the category id, brand id and search keyword extras. The action bar title is the passed
 * "key_extra_name" for category and brand lists, and the list type's own title otherwise.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;

import com.callera.school.shop.R;
import com.callera.school.shop.data.GoodsListType;
import com.callera.school.shop.fragment.CollectFragment;
import com.common.ui.base.activity.CommonFragmentActivity;

public class GoodsListActivity extends CommonFragmentActivity {
    private GoodsListType listType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setContentView(R.layout.goods_list_layout);
        // A missing extra is read as 0 and handed to getListTypeFromIntValue; listType is used by
        // initActionBar below.
        listType = GoodsListType.getListTypeFromIntValue(getIntent().getIntExtra("key_list_type", 0));

        initActionBar();
        CollectFragment listFragment = CollectFragment.newInstance(
                listType,
                getIntent().getLongExtra("key_extra_category_id", 0L),
                getIntent().getLongExtra("key_extra_brand_id", 0L),
                getIntent().getStringExtra("key_extra_search_keywords"));

        // replace keeps exactly one list fragment in frame_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, listFragment).commit();
    }


    private void initActionBar() {

        switch (listType){
            // For category and brand lists the title comes from the caller, because the list type
            // alone does not name the category or brand.
            case CATEGORY_GOODS:
            case PING_PAI:
                actionBarHelper.setText(getIntent().getStringExtra("key_extra_name"), R.id.action_bar_text);
                break;
            default:
                actionBarHelper.setText(listType.getTitle(this), R.id.action_bar_text);
        }
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppMenuActionBarStyle;
    }
}
