/*
 * Shows orders as one flat list that mixes OrderHeader and OrderContent items, picking each view
 * type from the item's class. Header rows show status text built from the order and send status,
 * the order number and the time. Content rows show the goods image, title, value and formatted
 * price. The evaluate button on content rows is visible only when evaluateMode is 1, and its
 * clicks are reported as item-child clicks.
 */
package com.callera.school.shop.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ImageDisplay;
import com.callera.school.shop.api.PriceFormatter;
import com.callera.school.shop.data.adapter.order.OrderBase;
import com.callera.school.shop.data.adapter.order.OrderContent;
import com.callera.school.shop.data.adapter.order.OrderHeader;
import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.adapter.BaseViewHolder;
import com.common.ui.adapter.ViewHolderHelper;

public class OrderListAdapter extends BaseRecyclerAdapter<OrderBase> {

    /**
     * Fixed at construction. A value of 1 shows the evaluate button on every content row, and any
     * other value hides it.
     */
    private int evaluateMode;

    public OrderListAdapter(RecyclerView recyclerView, int evaluateMode) {
        super(recyclerView);
        this.evaluateMode = evaluateMode;
    }

    @Override
    protected void setItemChildListener(ViewHolderHelper helper, int viewType) {
        // The evaluate button listener is wired only when the view type equals CONTENT's
        // ordinal.
        if (OrderViewType.CONTENT.ordinal() == viewType) {
            helper.setItemChildClickListener(R.id.bt_pj);
        }
    }

    @Override
    protected void fillData(ViewHolderHelper helper, int position, OrderBase orderBase) {
        OrderViewType viewType = OrderViewType.values()[getItemViewType(position)];
        switch (viewType) {
            case HEADER:
                OrderHeader header = (OrderHeader) orderBase;
                helper.setText(R.id.tv_order_status, PriceFormatter.getOrderStatusText(context, header.getOrderStatus(), header.getSendStatus()));
                // The order_list_sn string resource is formatted with the order number as its
                // argument.
                helper.setText(R.id.tv_order_sn, context.getString(R.string.order_list_sn, header.getOrderSn()));
                helper.setText(R.id.tv_order_time, header.getOrderTime());
                break;
            case CONTENT:
                OrderContent content = (OrderContent) orderBase;
                ImageDisplay.display(helper.getImageView(R.id.image), content.getImageUrl());
                helper.setText(R.id.name, content.getGoodsTitle());
                helper.setText(R.id.desc, content.getGoodsValue());
                helper.setText(R.id.tv_price, PriceFormatter.format(content.getPrice()));
                if (evaluateMode == 1) {
                    helper.setVisibility(R.id.bt_pj, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.bt_pj, View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        OrderBase orderBase = getItem(position);
        if (orderBase instanceof OrderHeader) {
            return OrderViewType.HEADER.ordinal();
        } else if (orderBase instanceof OrderContent) {
            return OrderViewType.CONTENT.ordinal();
        }
        // Any other OrderBase subclass makes this throw, so the data may hold only these two
        // classes.
        throw new IllegalArgumentException("data error");
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        OrderViewType orderViewType = OrderViewType.values()[viewType];
        switch (orderViewType) {
            case HEADER:
                holder = new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.order_item_header_layout, parent, false));
                break;
            case CONTENT:
                holder = new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.order_item_content_layout, parent, false));
                break;
        }
        // A view type with no matching layout fails right away instead of returning a null holder
        // to RecyclerView.
        if (holder == null) {
            throw new IllegalArgumentException("type error");
        }
        return holder;
    }
}
