/*
 * Drives a city picker list. Position 0 is a header with the current city and a wrapped row of
 * tappable hot-city labels, and every later position is an IndexModel row. A row shows its section
 * letter only if it is the first row of that section. View types are CityViewType ordinals derived
 * only from position, and onCreateHolder and fillData turn them back into enum values with
 * CityViewType.values(). Hot-city taps reach this adapter's onClick, which passes the view on to
 * the registered HotCityClickListener.
 */
package com.callera.school.shop.adapter;

import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.data.adapter.index.BaseModel;
import com.callera.school.shop.data.adapter.index.CityModel;
import com.callera.school.shop.data.adapter.index.IndexModel;
import com.callera.school.shop.view.AutoAdjustViewGroup;
import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.adapter.BaseViewHolder;
import com.common.ui.adapter.ViewHolderHelper;
import com.common.util.CollectionUtils;

import java.util.List;

public class CityIndexAdapter extends BaseRecyclerAdapter<BaseModel> implements View.OnClickListener {

    /**
     * May stay null, in which case hot-city taps are ignored.
     */
    private HotCityClickListener hotCityListener;

    public CityIndexAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public void setHotCityListener(HotCityClickListener hotCityListener) {
        this.hotCityListener = hotCityListener;
    }

    @Override
    public void setItemChildListener(ViewHolderHelper helper, int viewType) {
        // The view type is compared with the CityViewType ordinals, choosing the city name
        // listener for the NORMAL value and the current city listener for the HEADER value.
        if (viewType == CityViewType.NORMAL.ordinal()) {
            helper.setItemChildClickListener(R.id.tv_item_indexview_name);
        } else if (viewType == CityViewType.HEADER.ordinal()) {
            helper.setItemChildClickListener(R.id.tv_current_city);
        }
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, BaseModel baseData) {
        // The casts below follow position, not the item's class, so the data must hold a CityModel
        // at index 0 and IndexModels after it.
        CityViewType viewType = CityViewType.values()[getItemViewType(position)];
        switch (viewType) {
            case HEADER:
                CityModel headerModel = (CityModel) baseData;
                helper.setText(R.id.tv_current_city, headerModel.getCurrentCity());
                AutoAdjustViewGroup autoLayout =
                        (AutoAdjustViewGroup) helper.findView(R.id.auto_adjust_group);
                List<String> cities = headerModel.getHotCitys();
                int size = CollectionUtils.size(cities);
                // Hot city views are built only when the count differs from the children already
                // present, so a rebind with the same list adds nothing. A different count replaces
                // the old children.
                if (size > 0 && size != autoLayout.getChildCount()) {
                    autoLayout.removeAllViews();
                    Resources res = context.getResources();
                    int padding = res.getDimensionPixelSize(R.dimen.location_hot_city_padding);
                    int rightMargin = res.getDimensionPixelSize(R.dimen.location_hot_city_margin);
                    int textSize = res.getDimensionPixelSize(R.dimen.shared_text_17sp);
                    int primaryColor = res.getColor(R.color.color_383838);
                    for (int i = 0; i < size; i++) {
                        AutoAdjustViewGroup.LayoutParams layoutParams = new AutoAdjustViewGroup.LayoutParams(
                                AutoAdjustViewGroup.LayoutParams.WRAP_CONTENT,
                                AutoAdjustViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = rightMargin;
                        TextView hotCity = new TextView(context);
                        // Vertical padding is half the horizontal padding: a 20 px padding gives
                        // 20 px left and right and 10 px top and bottom.
                        hotCity.setPadding(padding, padding / 2, padding, padding / 2);
                        hotCity.setText(cities.get(i));
                        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from
                        // being scaled a second time.
                        hotCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        hotCity.setTextColor(primaryColor);
                        hotCity.setBackgroundColor(res.getColor(R.color.shared_color_white));
                        hotCity.setOnClickListener(this);
                        // The tag holds the city name, so the listener can read it back from the
                        // clicked view.
                        hotCity.setTag(cities.get(i));
                        autoLayout.addView(hotCity, layoutParams);
                    }
                }
                break;
            case NORMAL:
                IndexModel item = (IndexModel) baseData;
                // The catalog letter shows only on the first row of its section. For example, with
                // rows 1 to 3 holding topc A, A and B, rows 1 and 3 show a letter and row 2 hides
                // it.
                if (position == getPositionForSection(getSectionChar(position))) {
                    helper.setVisibility(R.id.tv_item_indexview_catalog, View.VISIBLE);
                    helper.setText(R.id.tv_item_indexview_catalog, item.topc);
                } else {
                    helper.setVisibility(R.id.tv_item_indexview_catalog, View.GONE);
                }
                helper.setText(R.id.tv_item_indexview_name, item.name);
                break;
        }
    }

    /**
     * Returns the first char of topc as an int, without uppercasing. Because item 0 is cast to
     * IndexModel, only positions after the header are valid.
     */
    public int getSectionChar(int position) {
        return ((IndexModel) items.get(position)).topc.charAt(0);
    }

    /**
     * A linear scan that returns the first index whose uppercased topc initial equals the given
     * char code, or -1 if no row matches.
     */
    public int getPositionForSection(int section) {
        // position 0 is the header, so the search starts at 1
        for (int i = 1; i < getItemCount(); i++) {
            IndexModel model = ((IndexModel) items.get(i));
            String firstLetter = model.topc.toUpperCase();
            int firstChar = firstLetter.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only index 0 is the header, whatever item is stored there.
        return position == 0 ? CityViewType.HEADER.ordinal() : CityViewType.NORMAL.ordinal();
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        CityViewType cityViewType = CityViewType.values()[viewType];
        BaseViewHolder holder = null;
        switch (cityViewType) {
            case HEADER:
                holder = new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.location_item_header_view, parent, false));
                break;
            case NORMAL:
                holder = new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.location_item_index_view, parent, false));
                break;
            default:
                holder = super.onCreateHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is dropped.
        if (null != hotCityListener) {
            hotCityListener.onHotCityClick(v);
        }
    }

}
