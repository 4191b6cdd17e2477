/*
 * Shows CartData rows that combine a GoodsInfo, its MapInfo spec and a Cart record: name, count,
 * checkbox state and first image. When the data reports a change, a change notice replaces the
 * price and spec. The checkbox, minus, plus and delete views are registered as child targets. The
 * position-based methods change the CartData in place, and all but setItemSelected then redraw the
 * list.
 */
package com.callera.school.shop.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ImageDisplay;
import com.callera.school.shop.api.PriceFormatter;
import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.GoodsInfo;
import com.callera.school.shop.data.adapter.CartData;
import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.adapter.ViewHolderHelper;

public class CartAdapter extends BaseRecyclerAdapter<CartData> {

    public CartAdapter(RecyclerView rv) {
        super(rv, R.layout.goods_horizontal_layout_gou_we_che_item);
    }

    @Override
    protected void fillData(ViewHolderHelper holder, int position, CartData model) {
        GoodsInfo goodsInfo = model.getGoodsInfo();
        GoodsInfo.MapInfo mapInfo = model.getMapInfo();
        Cart cart = model.getCart();

        // When the goods have changed, both the price and the description show the same notice
        // instead of MapInfo values.
        if (model.hasChanged()) {
            holder.setText(R.id.price, "商品信息变更");
            holder.setText(R.id.desc, "商品信息变更");
        } else {
            holder.setText(R.id.price, PriceFormatter.format(mapInfo.getAgentPrice()));
            holder.setText(R.id.desc, mapInfo.getMapValue());
        }
        holder.setText(R.id.name, goodsInfo.getTitle());
        holder.setText(R.id.tv_count, String.valueOf(cart.getCount()));
        holder.setChecked(R.id.cb_check_box, model.isSelected());
        ImageDisplay.display((ImageView) holder.findView(R.id.image), goodsInfo.getFirstImgUrl());
    }

    @Override
    protected void setItemChildListener(ViewHolderHelper holder, int viewType) {
        // The checkbox reports checked-state changes, while the minus, plus and delete views
        // report clicks.
        holder.setItemChildCheckedChangeListener(R.id.cb_check_box);
        holder.setItemChildClickListener(R.id.iv_gou_wu_che_sub);
        holder.setItemChildClickListener(R.id.iv_gou_wu_che_plus);
        holder.setItemChildClickListener(R.id.iv_gou_wu_che_del);
    }

    public void decrementCount(int position) {
        CartData data = getItem(position);
        // The count never drops below 1. At 1 nothing changes and no redraw happens.
        if (data.getCount() > 1) {
            data.setCount(data.getCount() - 1);
            notifyDataSetChanged();
        }
    }

    public void incrementCount(int position) {
        CartData data = getItem(position);
        // There is no upper limit here.
        data.setCount(data.getCount() + 1);
        notifyDataSetChanged();
    }

    public void setItemSelected(int position, boolean selected) {
        CartData data = getItem(position);
        // Unlike the other mutators this one does not redraw, so only the data's selected flag
        // changes.
        data.setSelected(selected);
    }

    public void setAllSelected(boolean checked) {
        for (int i = 0, len = getItemCount(); i < len; i++) {
            CartData data = getItem(i);
            data.setSelected(checked);
        }
        // Every row is redrawn so each checkbox matches the new flag.
        notifyDataSetChanged();
    }
}
