/*
 * Adapts a list of Goods into GoodsLayout views placed inside a parent view. createView builds a
 * fresh GoodsLayout wired to the click listener and, when the parent is a LinearLayout, matches it
 * to the parent's orientation and spaces every item but the last. bindView then gives that view
 * its Goods and the image settings inherited from BaseListAdapter, along with whether to show the
 * title.
 */
package com.callera.school.shop.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.callera.school.shop.R;
import com.callera.school.shop.bean.Goods;

import java.util.List;

/**
 * 商品列表的Adapter类
 *
 */
public class GoodsAdapter extends BaseListAdapter<Goods> {
    
    /**
     * 商品点击监听
     */
    private GoodsClickListener goodsClickListener;
    
    /**
     * 是否显示标题栏
     */
    private boolean showTitle;
    
    public GoodsAdapter(Context context, List<Goods> items, GoodsClickListener goodsClickListener) {
        // Titles are shown by default.
        this(context, items, true, goodsClickListener);
    }
    
    public GoodsAdapter(Context context, List<Goods> items, boolean showTitle, GoodsClickListener goodsClickListener) {
        // No layout id is passed, which is why createView below is overridden instead of inflating
        // one.
        super(context, items);
        
        this.showTitle = showTitle;
        this.goodsClickListener = goodsClickListener;
    }
    
    @Override
    public View createView(ViewGroup parent, int position) {
        GoodsLayout itemView = new GoodsLayout(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        itemView.setLayoutParams(layoutParams);
        itemView.setGoodsClickListener(goodsClickListener);
        
        // Only a LinearLayout parent gets orientation and margins; any other parent keeps the
        // plain wrap-content params with no spacing.
        if (parent instanceof LinearLayout) {
            
            LinearLayout gridView = (LinearLayout) parent;
            int orientation = gridView.getOrientation();
            itemView.applyOrientation(orientation);
            
            // Every item but the last gets a trailing gap, a 5dp right margin when horizontal or a
            // 1dp bottom margin when vertical; with 3 items, positions 0 and 1 get it.
            if (position < this.getCount() - 1) {
                
                if (orientation == LinearLayout.HORIZONTAL){
                    layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.shared_view_space_5dp);
                }else{
                    layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.shared_view_space_1dp);
                }
            }
        }

        return itemView;
    }
    
    @Override
    public void bindView(View view, int position) {
        
        Goods goods = getItem(position);
        // The cast relies on the view having been made by createView above.
        GoodsLayout goodsItemView = (GoodsLayout) view;
        goodsItemView.setGoods(goods);
        
        //绑定布局里的视图URL
        goodsItemView.bindImage(imageLoader, displayOptions, imageListener, showTitle);
    }

}
