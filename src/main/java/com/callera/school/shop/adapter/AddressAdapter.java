/*
 * Shows each Address as a list row with the consignee, a masked mobile number, the address joined
 * to its zipcode, and an icon that marks the default address (order value 1). The edit, delete and
 * icon views are registered as item-child click targets, and toggleDefault changes which entry
 * holds order 1 in place and then redraws the list.
 */
package com.callera.school.shop.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.callera.school.shop.R;
import com.callera.school.shop.bean.Address;
import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.adapter.ViewHolderHelper;

public class AddressAdapter extends BaseRecyclerAdapter<Address> {

    public AddressAdapter(RecyclerView rv) {
        super(rv, R.layout.address_item_layout);
    }

    @Override
    protected void fillData(ViewHolderHelper holder, int position, Address model) {
        holder.setText(R.id.tv_name, model.getConsignee());
        holder.setText(R.id.tv_phone, formatMobile(model.getMobile()));
        holder.setText(R.id.tv_details, model.getAddress() + "," + model.getZipcode());
        // An order of exactly 1 means default; any other value shows the normal icon.
        int resId = (model.getOrder() == 1) ? R.drawable.address_checked_icon : R.drawable.address_normal_icon;
        holder.setImageResource(R.id.iv_def_address, resId);
    }

    @Override
    protected void setItemChildListener(ViewHolderHelper holder, int viewType) {
        holder.setItemChildClickListener(R.id.tv_edit);
        holder.setItemChildClickListener(R.id.tv_delete);
        holder.setItemChildClickListener(R.id.iv_def_address);
    }

    // 隐藏手机号中间四位
    private String formatMobile(String mobile) {
        StringBuffer sb = new StringBuffer(mobile);
        // The mobile must be non-null. Characters 4 to 7 are replaced, so "13812345678" becomes
        // "1381****678" and an 8-character value keeps only its first four. A value of 7
        // characters or fewer becomes just "****".
        return (mobile.length() > 7) ? sb.replace(4, 8, "****").toString() : "****";
    }

    public void toggleDefault(int position) {
        Address model = getItem(position);
        if (model.getOrder() == 1) {
            model.setOrder(0);
        } else {
            // 设为默认地址，其余地址取消默认
            model.setOrder(1);
            // Every other row is cleared, so after this branch the chosen row is the only one with
            // order 1.
            for (int i = 0, iLen = getItemCount(); i < iLen; i++) {
                Address temp = getItem(i);
                if (i != position) {
                    temp.setOrder(0);
                }
            }
        }
        // A full redraw is used because both the old and the new default icons may change.
        notifyDataSetChanged();
    }
}
