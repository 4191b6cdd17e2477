/*
 * Shows the goods of one MiaoShaTime slot. newInstance stores the list type and the slot's ordinal
 * in the arguments, onCreate reads the slot back, and initViews gives the inherited adapter a sale
 * status worked out from the clock. Item clicks go through only while the slot is running and the
 * item is in stock. loadPage asks ShopApi for pages of 10 using the slot's number.
 */
package com.callera.school.shop.fragment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callera.school.shop.adapter.GoodsAdapter;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.data.GoodsListType;
import com.common.log.LogUtils;

import java.util.Date;

public class MiaoShaFragment extends CollectFragment {
    public static MiaoShaFragment newInstance(MiaoShaTime type){
        MiaoShaFragment fragment = new MiaoShaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_list_type", GoodsListType.MIAO_SHA.ordinal());
        bundle.putInt("key_ms_time_type", type.ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    private MiaoShaTime timeSlot;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        android.util.Log.d("shopdebug", "onCreate"+hashCode());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle == null){
            throw new IllegalArgumentException("need set an args");
        }

        // Indexes values() by the stored ordinal; a missing key reads as 0 and so gives TIME_01.
        timeSlot = MiaoShaTime.values()[bundle.getInt("key_ms_time_type")];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.util.Log.d("shopdebug", "onCreateView"+hashCode());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        android.util.Log.d("shopdebug", "onResume"+hashCode());
        super.onResume();
        android.util.Log.d("shopdebug", "onResume"+hashCode());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // After the base views exist, the adapter is given a status worked out once. That status
        // is not updated if the clock passes into the next slot while the screen is open.
        super.initViews(savedInstanceState);
        ((GoodsAdapter)adapter).setActivityStatus(getSaleStatus());
    }

    private SaleStatus getSaleStatus(){
        MiaoShaTime currentTimeSlot = null;
        CharSequence timeString = DateFormat.format("HH-mm", new Date());
        try {
            // Four-hour slots from 8:00 to 24:00; before 8:00 no slot is running.
            String[] times = timeString.toString().split("-");
            // For example, 14:30 gives 14 + 30/60 = 14.5, which falls in TIME_02. Before 8:00 no
            // slot matches and currentTimeSlot stays null.
            float t = Float.parseFloat(times[0]) + (Float.parseFloat(times[1]) / 60.0f);
            if(t>= 8 && t < 12){
                currentTimeSlot = MiaoShaTime.TIME_01;
            } else if(t>= 12 && t < 16){
                currentTimeSlot = MiaoShaTime.TIME_02;
            } else if(t>= 16 && t < 20){
                currentTimeSlot = MiaoShaTime.TIME_03;
            } else if(t>= 20 && t < 24){
                currentTimeSlot = MiaoShaTime.TIME_04;
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }

        // A slot later than the current one is NOT_START and the same slot is START. An earlier
        // slot, or any slot when none is running, is HAS_OVER. For example, at 14:30 TIME_04 is
        // NOT_START and TIME_01 is HAS_OVER.
        if(currentTimeSlot != null){
            if(timeSlot.ordinal() >= currentTimeSlot.ordinal()){
                if(timeSlot.ordinal() <= currentTimeSlot.ordinal()){
                    return SaleStatus.START;
                }

                return SaleStatus.NOT_START;
            }
        }

        return SaleStatus.HAS_OVER;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int pos) {
        switch (((GoodsAdapter)adapter).getActivityStatus()){
            case START:
                // Only a running slot with stock above zero reaches the base click; every other
                // case just shows a toast.
                if(((GoodsAdapter)adapter).getItem(pos).getStock() > 0){
                    super.onItemClick(parent, view, pos);
                } else {
                    showToast("已经被抢光了哦!");
                }
                break;
            case HAS_OVER:
                showToast("已经结束了哦!");
                break;
            case NOT_START:
                showToast("还没开始,暂不能购买哦!");
                break;
        }
    }

    @Override
    protected void loadPage(int page) {
        int type;
        // Slots map to type numbers 1 to 4 in declaration order, and each page holds 10 items.
        switch (timeSlot){
            case TIME_01:
                type = 1;
                break;
            case TIME_02:
                type = 2;
                break;
            case TIME_03:
                type = 3;
                break;
            case TIME_04:
                type = 4;
                break;
            default:
                throw new IllegalArgumentException("type error");
        }
        ShopApi.getGoodsKillList(requestManager, type, page, 10, this, this);
    }
}
