package com.callera.school.shop.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.bean.Goods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 单个商品视图: the goods image with its title, agent price and struck-through original price.
 * In a horizontal row the texts sit under the image, in a vertical list beside it (see
 * applyOrientation). A click reports the goods to the GoodsClickListener.
 */
public class GoodsLayout extends LinearLayout implements View.OnClickListener {

    private ImageView imageView;
    private View infoLayout;
    private TextView titleView;
    private TextView priceView;
    private TextView originalPriceView;

    private Goods goods;
    private GoodsClickListener goodsClickListener;

    public GoodsLayout(Context context) {
        this(context, null);
    }

    public GoodsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attached to this layout, so the inflated views become its children and the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.view_goods_layout, this, true);
        imageView = (ImageView) findViewById(R.id.view_goods_image);
        infoLayout = findViewById(R.id.view_goods_info);
        titleView = (TextView) findViewById(R.id.view_goods_title);
        priceView = (TextView) findViewById(R.id.view_goods_price);
        originalPriceView = (TextView) findViewById(R.id.view_goods_original_price);
        // OR-ing keeps the flags the text view already has and only adds the strike-through.
        originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        setBackgroundColor(getResources().getColor(R.color.view_goods_background));
        setOnClickListener(this);
        // A new item starts as a column, as for a horizontal row; a vertical list has to call
        // applyOrientation(VERTICAL) again.
        applyOrientation(HORIZONTAL);
    }

    public void setGoodsClickListener(GoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    /**
     * @param parentOrientation orientation of the list holding this item: in a HORIZONTAL row the
     *            item is a column (image above the texts), in a VERTICAL list it is a row (image
     *            left, texts right).
     */
    public void applyOrientation(int parentOrientation) {
        // The params are changed in place and set back at the end so the new sizes get laid out;
        // the casts need both views to sit in a LinearLayout.
        LayoutParams imageParams = (LayoutParams) imageView.getLayoutParams();
        LayoutParams infoParams = (LayoutParams) infoLayout.getLayoutParams();
        int space = getResources().getDimensionPixelSize(R.dimen.view_goods_info_space);

        if (parentOrientation == HORIZONTAL) {
            setOrientation(VERTICAL);
            int size = getResources().getDimensionPixelSize(R.dimen.view_goods_image_size);
            imageParams.width = size;
            imageParams.height = size;
            // The texts are as wide as the image so long titles are cut instead of widening the
            // item.
            infoParams.width = size;
            // Each branch sets every field the other one touches, so the method can be called
            // again on an item that is already bound.
            infoParams.leftMargin = 0;
            infoParams.bottomMargin = space;
            titleView.setMaxLines(1);
        } else {
            setOrientation(HORIZONTAL);
            int size = getResources().getDimensionPixelSize(R.dimen.view_goods_image_size_small);
            imageParams.width = size;
            imageParams.height = size;
            infoParams.width = LayoutParams.WRAP_CONTENT;
            infoParams.leftMargin = space;
            infoParams.bottomMargin = 0;
            titleView.setMaxLines(2);
        }
        infoParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(imageParams);
        infoLayout.setLayoutParams(infoParams);
    }

    /**
     * Shows the goods texts; the image follows in bindImage. A null goods clears the texts.
     */
    public void setGoods(Goods goods) {
        this.goods = goods;
        if (goods == null) {
            titleView.setText(null);
            priceView.setText(null);
            originalPriceView.setText(null);
            return;
        }
        titleView.setText(goods.getTitle());
        priceView.setText(formatPrice(goods.getAgentPrice()));

        // The original price is shown only when it differs from the selling price.
        Double originalPrice = goods.getOriginalPrice();
        // Double.equals compares exact values, so a rounding difference such as 19.9 against
        // 19.899 still shows the line. A null agent price with a set original price shows the
        // original price.
        if (originalPrice != null && !originalPrice.equals(goods.getAgentPrice())) {
            originalPriceView.setText(formatPrice(originalPrice));
            originalPriceView.setVisibility(View.VISIBLE);
        } else {
            originalPriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first image of the goods set by setGoods and shows or hides the title.
     */
    public void bindImage(ImageLoader imageLoader, DisplayImageOptions options, SimpleImageLoadingListener listener, boolean showTitle) {
        // The title is shown or hidden even when no goods is set.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        if (goods == null) {
            return;
        }
        String url = goods.getFirstImgUrl();
        // An empty url still goes to the loader so the options' empty-uri image is shown.
        imageLoader.displayImage(TextUtils.isEmpty(url) ? null : url, imageView, options, listener);
    }

    private String formatPrice(Double price) {
        // A null price is shown as 0 rather than failing on unboxing.
        return getResources().getString(R.string.view_goods_price_format, price == null ? 0d : price);
    }

    @Override
    public void onClick(View v) {
        // Clicks before setGoods, or after setGoods(null), reach no listener.
        if (goodsClickListener != null && goods != null) {
            goodsClickListener.onGoodsClick(goods);
        }
    }
}
