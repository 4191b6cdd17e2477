package com.callera.school.shop.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callera.school.shop.R;

import java.util.List;

/**
 * ViewPager的Tab指示器: a row of tabs, each 1/visibleCount of the indicator's width, with a line
 * under the current page that follows the pager while it scrolls. With more tabs than fit, the
 * row scrolls along so the next tab stays in sight. Clicking a tab moves the pager to its page.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int DEFAULT_VISIBLE_COUNT = 4;

    private int visibleCount = DEFAULT_VISIBLE_COUNT;

    /**
     * Width of one tab in pixels, set in onMeasure.
     */
    private int tabWidth;

    /**
     * Page shown at the left edge of the pager and how far (0 to 1) the next page has scrolled
     * in; the line is drawn at (position + offset) tab widths.
     */
    private int position;
    private float offset;

    /**
     * The tab coloured as selected. It is kept across setTabItemTitles, so new tabs show the same
     * selection.
     */
    private int selectedIndex;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineHeight;
    private int textColor;
    private int selectedColor;
    private float textSize;
    private int tabPadding;

    private ViewPager viewPager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        linePaint.setColor(getResources().getColor(R.color.view_indicator_line_color));
        lineHeight = getResources().getDimensionPixelSize(R.dimen.view_indicator_line_height);
        textColor = getResources().getColor(R.color.view_indicator_text_color);
        selectedColor = getResources().getColor(R.color.view_indicator_selected_color);
        textSize = getResources().getDimension(R.dimen.view_indicator_text_size);
        tabPadding = getResources().getDimensionPixelSize(R.dimen.view_indicator_tab_padding);
    }

    /**
     * How many tabs share the indicator's width; values below 1 count as 1.
     */
    public void setTabVisibleCount(int count) {
        // tabWidth is computed in onMeasure, so a new count needs a layout pass.
        visibleCount = Math.max(1, count);
        requestLayout();
    }

    /**
     * Replaces the tabs, one per item in order; tab i stands for page i.
     */
    public void setTabItemTitles(List<IndicatorItem> items) {
        // A null list leaves the indicator empty, and the line is then not drawn.
        removeAllViews();
        if (items == null) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            View tab = createTab(items.get(i));
            // Copied to a final local so the click listener sees this tab's index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    } else {
                        // Without a pager a click only recolours the tabs; the line stays where it
                        // is, since position is not changed here.
                        selectTab(index);
                    }
                }
            });
            // The width given here is replaced by tabWidth in onMeasure.
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // An index beyond the new tabs highlights none.
        selectTab(selectedIndex);
    }

    private View createTab(IndicatorItem item) {
        switch (item.getType()) {
            case TEXT:
            // Any type builds a text tab.
            default:
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setPadding(0, tabPadding, 0, tabPadding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(textColor);
                textView.setText(item.getTitle());
                return textView;
        }
    }

    /**
     * Binds the indicator to the pager (which must have its adapter) and shows page pos.
     */
    public void setViewPager(ViewPager viewPager, int pos) {
        this.viewPager = viewPager;
        // This replaces any page change listener the pager had.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(pos);
        // setCurrentItem reports no selection when pos is already current, so sync here.
        position = pos;
        offset = 0;
        selectTab(pos);
        updateScroll();
        invalidate();
    }

    private void selectTab(int index) {
        selectedIndex = index;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == index ? selectedColor : textColor);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED, as inside a horizontal scroller, gives no usable size, so the screen width
        // is used.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels
                : MeasureSpec.getSize(widthMeasureSpec);
        // Example: 1080 px with no padding and 4 visible gives 270 px per tab. 1000 px with 3
        // visible gives 333, leaving the last pixel unused.
        tabWidth = (width - getPaddingLeft() - getPaddingRight()) / visibleCount;
        // Every tab gets the same fixed width, whatever params it was added with.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.width = tabWidth;
            lp.weight = 0;
        }
        // The widths are set before super measures, so super lays out the fixed widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after layout so the scroll uses this pass's tabWidth.
        updateScroll();
    }

    /**
     * Scrolls the row so the current tab sits second to last in sight while more tabs follow.
     */
    private void updateScroll() {
        int count = getChildCount();
        // Before the first measure tabWidth is 0, and with all tabs in sight no scroll is needed.
        if (count <= visibleCount || tabWidth <= 0) {
            if (getScrollX() != 0) {
                scrollTo(0, 0);
            }
            return;
        }
        // Example: 4 visible, 10 tabs of 270 px, page 5. The anchor is 2 and the target is 3 x 270
        // = 810, within the limit of 6 x 270 = 1620. With 1 visible the anchor is 0 and the
        // current tab sits at the left.
        int anchor = Math.max(0, visibleCount - 2);
        float target = (position + offset - anchor) * tabWidth;
        int maxScroll = (count - visibleCount) * tabWidth;
        // Clamped so the row never scrolls before the first tab or past the last.
        scrollTo((int) Math.max(0, Math.min(maxScroll, target)), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0 || tabWidth <= 0) {
            return;
        }
        // Drawn in content coordinates, so it scrolls with the tabs.
        float left = getPaddingLeft() + tabWidth * (position + offset);
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        updateScroll();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only the text colour follows the selection; the line follows onPageScrolled.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
