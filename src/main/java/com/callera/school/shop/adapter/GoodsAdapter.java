/*
 * Shows Goods rows in one of five layouts, picked by the GoodsListType fixed at construction.
 * fillData fills only the fields that layout has. The ranked list types number rows from 1 and
 * give the first badge a red background. MIAO_SHA rows add a status label built from stock and
 * activityStatus, so setActivityStatus must be called before those rows are bound.
 */
package com.callera.school.shop.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ImageDisplay;
import com.callera.school.shop.api.PriceFormatter;
import com.callera.school.shop.bean.Goods;
import com.callera.school.shop.data.GoodsListType;
import com.callera.school.shop.fragment.SaleStatus;
import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.adapter.BaseViewHolder;
import com.common.ui.adapter.ViewHolderHelper;

public class GoodsAdapter extends BaseRecyclerAdapter<Goods> {

    /**
     * This is only read for MIAO_SHA rows. It must be non-null by then, because a switch on a null
     * enum throws.
     */
    private SaleStatus activityStatus;
    /**
     * The list type is fixed for the adapter's lifetime and drives both layout choice and binding.
     */
    private GoodsListType listType;

    public GoodsAdapter(RecyclerView rv, GoodsListType type) {
        super(rv);
        this.listType = type;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Every row uses the same layout, chosen by listType; viewType is ignored.
        switch (listType) {
            case TE_HUI:
                layoutId = R.layout.goods_vertical_te_hui_layout_item;
                break;
            case NEW_PERSON:
            case DIAN_NAO:
            case TE_BIE_TUI_JIAN:
            case CATEGORY_GOODS:
            case SEARCH_GOODS:
            case SK_GOODS:
                layoutId = R.layout.goods_horizontal_layout_dian_nao_item;
                break;
            case JIANG_JIA_ZUI_DUO:
                layoutId = R.layout.goods_horizontal_layout_jiang_jia_item;
                break;
            case MIAO_SHA:
                layoutId = R.layout.goods_horizontal_layout_miao_sha_item;
                break;
            case PING_PAI:
                layoutId = R.layout.goods_horizontal_layout_ping_pai_item;
                break;
            default:
                // List types with no layout mapped here fail when the first row is created.
                throw new IllegalArgumentException("mListType error");
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    protected void fillData(ViewHolderHelper holder, int position, Goods model) {
        switch (listType) {
            case TE_HUI:
                ImageDisplay.display((ImageView) holder.findView(R.id.image), model.getFirstImgUrl());
                holder.setText(R.id.name, model.getTitle());
                holder.setText(R.id.price, PriceFormatter.format(model.getAgentPrice()));
                holder.setText(R.id.tv_origin_price, PriceFormatter.format(model.getOriginalPrice()));
                break;
            case NEW_PERSON:
            case DIAN_NAO:
            case TE_BIE_TUI_JIAN:
            case CATEGORY_GOODS:
            case SEARCH_GOODS:
            case SK_GOODS:
                // 商品类型
                if (listType == GoodsListType.NEW_PERSON || listType == GoodsListType.SK_GOODS) {
                    // 不显示商品序号
                    holder.setVisibility(R.id.tv_common_point, View.GONE);
                } else {
                    // The badge is made visible again on every bind, so a row never keeps a hidden
                    // state.
                    holder.setVisibility(R.id.tv_common_point, View.VISIBLE);
                    // 设置商品序号
                    holder.setText(R.id.tv_common_point, String.valueOf(position + 1));
                    // Only row 0 gets the red badge. For example, position 2 shows "3" on a grey
                    // background.
                    int resId = (position == 0) ? R.drawable.common_point_red_bg : R.drawable.common_point_grey_bg;
                    holder.setBackgroundResource(R.id.tv_common_point, resId);
                }

                // 显示数据
                ImageDisplay.display((ImageView) holder.findView(R.id.image), model.getFirstImgUrl());
                holder.setText(R.id.name, model.getTitle());
                holder.setText(R.id.desc, model.getMap());
                // The shared price block is shown for every row of these list types.
                holder.setVisibility(R.id.ll_dian_nao_layout, View.VISIBLE);
                holder.setText(R.id.price, PriceFormatter.format(model.getAgentPrice()));
                holder.setText(R.id.tv_origin_price, PriceFormatter.format(model.getOriginalPrice()));
                break;
            case JIANG_JIA_ZUI_DUO:
                ImageDisplay.display((ImageView) holder.findView(R.id.image), model.getFirstImgUrl());
                holder.setText(R.id.name, model.getTitle());
                holder.setText(R.id.desc, model.getMap());
                holder.setText(R.id.tv_origin_price, PriceFormatter.format(model.getOriginalPrice()));
                holder.setText(R.id.tv_price, PriceFormatter.format(model.getAgentPrice()));
                // This layout's discount-rate view is always hidden.
                holder.setVisibility(R.id.tv_zhe_kou_lv, View.GONE);
                break;
            case MIAO_SHA:
                ImageDisplay.display((ImageView) holder.findView(R.id.image), model.getFirstImgUrl());
                holder.setText(R.id.name, model.getTitle());
                holder.setText(R.id.desc, model.getMap());
                holder.setText(R.id.tv_origin_price, PriceFormatter.format(model.getOriginalPrice()));
                holder.setText(R.id.tv_price, PriceFormatter.format(model.getAgentPrice()));

                // The stock-based text is the default, and the two statuses below override it.
                // With stock 0 and NOT_START the label reads "未开始". With stock 5 and any status
                // other than those two it reads "去抢购".
                String text = (model.getStock() > 0) ? "去抢购" : "已抢光";
                switch (activityStatus) {
                    case NOT_START:
                        text = "未开始";
                        break;
                    case HAS_OVER:
                        text = "已结束";
                        break;
                }
                holder.setText(R.id.tv_ms_status, text);
                break;
            case PING_PAI:
                ImageDisplay.display((ImageView) holder.findView(R.id.image), model.getFirstImgUrl());
                holder.setText(R.id.name, model.getTitle());
                holder.setText(R.id.desc, model.getMap());
                // Brand rows show only the agent price, with no original price.
                holder.setText(R.id.tv_price, PriceFormatter.format(model.getAgentPrice()));
                break;
        }
    }

    /**
     * Call this before MIAO_SHA rows are bound. It does not redraw the list by itself.
     */
    public void setActivityStatus(SaleStatus status) {
        activityStatus = status;
    }

    public SaleStatus getActivityStatus() {
        return activityStatus;
    }
}
