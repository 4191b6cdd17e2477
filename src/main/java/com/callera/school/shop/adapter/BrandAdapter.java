/*
 * Shows a list of BrandData in two row kinds: title rows show a heading, and content rows are a
 * fixed set of ImageView slots, each filled with one brand image. The view type is the DataType
 * ordinal, so onCreateHolder and fillData turn it back into a DataType the same way. Each visible
 * image is tagged with its Brand and uses this adapter as its click listener. onClick reads that
 * tag and passes the Brand to the BrandClickListener.
 */
package com.callera.school.shop.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ImageDisplay;
import com.callera.school.shop.bean.Brand;
import com.callera.school.shop.data.adapter.BrandData;
import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.adapter.BaseViewHolder;
import com.common.ui.adapter.ViewHolderHelper;
import com.common.util.CollectionUtils;

import java.util.List;

/**
 * @描述 品牌日列表项适配器
 */

public class BrandAdapter extends BaseRecyclerAdapter<BrandData> implements View.OnClickListener {

    /**
     * This may be null, and then clicks are ignored.
     */
    private BrandClickListener listener;

    public BrandAdapter(RecyclerView rv, BrandClickListener listener) {
        super(rv);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the DataType ordinal, so onCreateHolder and fillData can map it
        // back through values().
        return items.get(position).getDataType().ordinal();
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // viewType must be a valid DataType ordinal, since it indexes values() directly.
        BrandData.DataType type = BrandData.DataType.values()[viewType];
        switch (type) {
            case TITLE:
                holder = new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.ping_pai_ri_title_list_item, parent, false));
                break;
            case CONTENT:
                holder = new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.ping_pai_ri_content_list_item, parent, false));
                break;
            default:
                // Any other DataType uses the base class holder and gets no binding in fillData.
                holder = super.onCreateHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    protected void fillData(ViewHolderHelper holder, int position, BrandData model) {
        BrandData.DataType type = BrandData.DataType.values()[getItemViewType(position)];
        switch (type) {
            case TITLE:
                holder.setText(R.id.tv_ping_pai_ri_title, model.getTitle());
                break;
            case CONTENT:
                // The content layout's root must be a ViewGroup whose children are all ImageViews,
                // because each child is cast without a check.
                ViewGroup parent = (ViewGroup) holder.getConvertView();

                List<Brand> brands = model.getBrands();
                int count = parent.getChildCount();
                // Only as many brands as there are slots are shown. With 5 brands and 3 slots, 3
                // are shown and 2 are dropped. With 2 brands and 3 slots, 2 are shown and the
                // third slot is hidden below.
                int itemSize = Math.min(CollectionUtils.size(brands), count);

                for (int i = 0; i < itemSize; i++) {
                    Brand temp = brands.get(i);
                    // The row title is copied onto each Brand so the click receiver gets it along
                    // with the brand.
                    temp.setBrandTitle(model.getTitle());

                    ImageView iv = (ImageView) parent.getChildAt(i);
                    iv.setVisibility(View.VISIBLE);
                    // This tag is the only link onClick has back to the Brand.
                    iv.setTag(temp);
                    iv.setOnClickListener(this);

                    ImageDisplay.display(iv, temp.getImgUrl());
                }

                // 多余的图片位隐藏
                for (int i = itemSize; i < count; i++) {
                    ImageView iv = (ImageView) parent.getChildAt(i);
                    // INVISIBLE keeps the slot's space in the row. Clearing the image removes any
                    // picture left over from a recycled row.
                    iv.setVisibility(View.INVISIBLE);
                    iv.setImageResource(0);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // The instanceof test also rejects views with a null tag.
        if (listener != null && obj instanceof Brand) {
            listener.onBrandClick((Brand) obj);
        }
    }
}
