/*
 * Shows Coupon rows with a category label, an icon, the amount, the usage condition and a
 * start-end range cut down to the date part. The CouponStatus fixed at construction picks the text
 * of the action label. Only in ALL status is that label registered as a click target.
 */
package com.callera.school.shop.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ImageDisplay;
import com.callera.school.shop.bean.Coupon;
import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.adapter.ViewHolderHelper;

public class CouponAdapter extends BaseRecyclerAdapter<Coupon> {

    private CouponStatus status;

    public CouponAdapter(RecyclerView rv, CouponStatus status) {
        super(rv, R.layout.activity_coupon_list_item);
        this.status = status;
    }

    @Override
    protected void fillData(ViewHolderHelper holder, int position, Coupon model) {
        // A fixed coupon suffix is appended to the category description.
        String category = model.getCategoryDesc() + "优惠券";
        holder.setText(R.id.tv_coupon_category_type, category);
        ImageDisplay.display(holder.getImageView(R.id.iv_coupon_icon), model.getImgUrl());
        // The amount goes through a string resource that takes it as its single argument.
        holder.setText(R.id.tv_coupon_amount, context.getString(R.string.money_format_text, model.getAmount()));
        holder.setText(R.id.tv_condition, model.getCondition());
        String startDate = formatDate(model.getStartTime());
        String endDate = formatDate(model.getEndTime());
        holder.setText(R.id.tv_coupon_date, context.getString(R.string.coupon_date_text, startDate, endDate));

        // The label stays empty if the status matches no case below.
        String text = "";
        switch (status) {
            case ALL:
                // In ALL status the label depends on whether the coupon has already been received.
                int resId = model.getIsReceive() ? R.string.coupon_has_get_coupon : R.string.coupon_get_use_text;
                text = context.getString(resId);
                break;
            case NOT_USE:
                text = context.getString(R.string.coupon_status_not_use);
                break;
            case HAS_USE:
                text = context.getString(R.string.coupon_status_has_use);
                break;
            case HAS_OUT_TIME:
                text = context.getString(R.string.coupon_status_has_out_time);
                break;
        }
        holder.setText(R.id.tv_coupon_get_use, text);
    }

    @Override
    protected void setItemChildListener(ViewHolderHelper holder, int viewType) {

        // Only ALL makes the label clickable; the other statuses show it as text only.
        switch (status) {
            case ALL:
                holder.setItemChildClickListener(R.id.tv_coupon_get_use);
                break;
            default:
                break;
        }
    }

    // 只保留日期部分
    private String formatDate(String datetime) {
        // The value is cut at its first space, so "<day> <time>" becomes "<day>". A value with no
        // space comes back whole, and a null value throws.
        return datetime.split(" ")[0];
    }
}
