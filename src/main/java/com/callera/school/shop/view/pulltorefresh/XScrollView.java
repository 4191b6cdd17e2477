/*
 * Wraps a ScrollView around one vertical column of header, content area and footer, and turns
 * drags at either end into pull gestures. onInterceptTouchEvent takes a drag from the children
 * once it passes the touch slop at the top or bottom. onTouchEvent then resizes the header through
 * its layout-params height and the footer through its content's bottom margin, each by the
 * finger's travel divided by OFFSET_RADIO. On release, a header past headerHeight fires onRefresh
 * and a footer past pullLoadDelta fires onLoadMore; animateHeight then eases both back, with the
 * running animator kept in headerAnimator or footerAnimator. The refreshing and loading flags
 * block repeat callbacks until stopRefresh or stopLoadMore clears them.
 */
package com.callera.school.shop.view.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callera.school.shop.R;

/**
 * 下拉刷新、上拉加载的ScrollView. Its one child is a column of the pull-to-refresh header, the
 * content (set with setView, or the children given in XML) and the load-more footer.
 * <p>
 * Pulling down at the top opens the header; released past the header's height it starts a
 * refresh (XScrollViewListener.onRefresh) and stays open until stopRefresh. When load-more is on,
 * pulling up at the bottom (or clicking the footer, or reaching the bottom with auto load) starts
 * onLoadMore until stopLoadMore.
 */
public class XScrollView extends ScrollView {

    /**
     * The header opens by the finger's travel divided by this, so it feels heavy.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Milliseconds for the header and footer snap-back in animateHeight; ROTATE_DURATION is the
     * arrow flip.
     */
    private static final int SCROLL_DURATION = 400;
    private static final int ROTATE_DURATION = 180;

    /**
     * Header and footer share these states; only the header stores its current one, so
     * setHeaderState can skip repeats while setFooterState always redraws.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * The single direct child; it stays null while the constructor runs, which is what the addView
     * overrides test, and onLayout reads its height.
     */
    private LinearLayout layout;
    private LinearLayout contentLayout;

    private View headerView;
    private ImageView headerArrow;
    private View headerProgress;
    private TextView headerHint;
    private View headerTimeLayout;
    private TextView headerTime;
    /**
     * Release threshold for a refresh, and the height the header is held at while one runs.
     */
    private int headerHeight;
    private int headerState = STATE_NORMAL;

    private View footerView;
    private View footerContent;
    private View footerProgress;
    private TextView footerHint;
    /**
     * Footer margin past which the hint reads ready and a release starts load-more.
     */
    private int pullLoadDelta;

    private Animation rotateUpAnim;
    private Animation rotateDownAnim;
    /**
     * The running snap-back animation, or null; a non-null footerAnimator also keeps onLayout from
     * pinning the scroll to the bottom.
     */
    private ValueAnimator headerAnimator;
    private ValueAnimator footerAnimator;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoLoadEnable = false;
    /**
     * Set just before onRefresh or onLoadMore fires and cleared only by stopRefresh or
     * stopLoadMore, so each callback fires once per run.
     */
    private boolean refreshing = false;
    private boolean loading = false;

    /**
     * Raw Y of the last touch event seen, -1 between gestures.
     */
    private float lastY = -1;
    /**
     * Raw Y at ACTION_DOWN; onInterceptTouchEvent measures total travel from it, while lastY gives
     * the per-move steps.
     */
    private float downY;
    /**
     * True once the current gesture has opened the header or footer.
     */
    private boolean pulling;
    private int touchSlop;

    /**
     * Both listeners are optional; every call site checks for null.
     */
    private OnScrollChangedListener scrollListener;
    private XScrollViewListener viewListener;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = getResources().getDimensionPixelSize(R.dimen.view_xscroll_header_height);
        pullLoadDelta = getResources().getDimensionPixelSize(R.dimen.view_xscroll_pull_load_delta);

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        headerView = inflater.inflate(R.layout.view_xscroll_header, column, false);
        headerArrow = (ImageView) headerView.findViewById(R.id.pull_to_refresh_header_arrow);
        headerProgress = headerView.findViewById(R.id.refresh_loading_image);
        headerHint = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);
        headerTimeLayout = headerView.findViewById(R.id.view_xscroll_header_time_layout);
        headerTime = (TextView) headerView.findViewById(R.id.view_xscroll_header_time);
        // Closed at first: the visible height is the header root's height.
        column.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        column.addView(contentLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        footerView = inflater.inflate(R.layout.view_xscroll_footer, column, false);
        footerContent = footerView.findViewById(R.id.pull_to_load_footer_content);
        footerProgress = footerView.findViewById(R.id.pull_to_load_footer_progressbar);
        footerHint = (TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
        column.addView(footerView);

        // Turns the arrow half a turn about its centre; fillAfter keeps it turned until
        // rotateDownAnim runs or clearAnimation resets it.
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(ROTATE_DURATION);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(ROTATE_DURATION);
        rotateDownAnim.setFillAfter(true);

        // Index -1 appends; a ScrollView holds one child, so every later view has to go into
        // contentLayout.
        super.addView(column, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Set after adding: from here on, addView puts views into the content area.
        layout = column;

        // Applies the default false, so the footer starts hidden, with no click listener and zero
        // margin.
        setPullLoadEnable(pullLoadEnable);
    }

    /**
     * Shows this view as the content, replacing any earlier content.
     */
    public void setView(View content) {
        contentLayout.removeAllViews();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        contentLayout.addView(content, params);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Turning it off mid-pull closes the header, unless a refresh is running.
        if (!enable && !refreshing) {
            resetHeaderHeight();
        }
    }

    /**
     * Shows the footer and lets it start load-more, or hides it.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            footerView.setVisibility(View.VISIBLE);
            // Re-enabling during a load keeps the progress showing instead of the idle hint.
            setFooterState(loading ? STATE_LOADING : STATE_NORMAL);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            footerView.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
            // Closes any pulled-open footer margin so hidden space is not left below the content.
            setFooterBottomMargin(0);
        }
    }

    /**
     * With load-more on, reaching the bottom by scrolling starts it without pulling.
     */
    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setIxScrollListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public void setIXScrollViewListener(XScrollViewListener listener) {
        this.viewListener = listener;
    }

    /**
     * Text shown under the header hint as the last refresh time; empty hides the line.
     */
    public void setRefreshTime(String time) {
        // A null or empty time hides the whole time row.
        headerTime.setText(time);
        headerTimeLayout.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
    }

    /**
     * Ends a refresh and closes the header. Does nothing when no refresh runs.
     */
    public void stopRefresh() {
        if (refreshing) {
            // Cleared before resetHeaderHeight so the header animates to 0 rather than back to
            // headerHeight.
            refreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * Ends a load-more and puts the footer back to its normal hint. Does nothing when none runs.
     */
    public void stopLoadMore() {
        if (loading) {
            // The footer margin was already eased back on release, so only the views change here.
            loading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    // ---------------------------------------------------------------- children go to the content

    @Override
    public void addView(View child) {
        if (layout == null) {
            super.addView(child);
        } else {
            contentLayout.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (layout == null) {
            super.addView(child, index);
        } else {
            contentLayout.addView(child, index);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (layout == null) {
            super.addView(child, params);
        } else {
            // toContentParams runs because params made for this ScrollView are not LinearLayout
            // params.
            contentLayout.addView(child, toContentParams(params));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (layout == null) {
            super.addView(child, index, params);
        } else {
            contentLayout.addView(child, index, toContentParams(params));
        }
    }

    /**
     * LinearLayout params pass through; margin params such as the FrameLayout.LayoutParams that
     * XML children of this view get keep their margins but drop gravity; any others keep only
     * width and height.
     */
    private LinearLayout.LayoutParams toContentParams(ViewGroup.LayoutParams params) {
        if (params instanceof LinearLayout.LayoutParams) {
            return (LinearLayout.LayoutParams) params;
        }
        if (params instanceof MarginLayoutParams) {
            return new LinearLayout.LayoutParams((MarginLayoutParams) params);
        }
        return new LinearLayout.LayoutParams(params);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returns super's result, so the children still receive the down event.
                lastY = ev.getRawY();
                downY = lastY;
                break;

            case MotionEvent.ACTION_MOVE:
                // Takes the gesture from the children as soon as it becomes a pull, which the
                // ScrollView itself would not do when its content is shorter than the view.
                float deltaY = ev.getRawY() - downY;
                // Example: with a touch slop of 16 px, a finger 20 px below downY while at the top
                // is taken from the child.
                if (pullRefreshEnable && deltaY > touchSlop && isAtTop()) {
                    return true;
                }
                if (pullLoadEnable && -deltaY > touchSlop && isAtBottom()) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a move arriving with no recorded start; the first delta is then 0 instead of
        // being measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulling = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();

                // An open header also follows upward moves, so the finger can push it shut. The
                // header is tried first, so when short content is at top and bottom at once,
                // downward drags open the header and upward ones the footer. Example: an 18 px
                // step down grows the header by 10 px.
                if (pullRefreshEnable && isAtTop() && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    pulling = true;
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                }
                // Example: a 36 px step up adds 20 px of margin; returning true keeps the
                // ScrollView from also scrolling.
                if (pullLoadEnable && isAtBottom() && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    pulling = true;
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                boolean pulled = pulling;
                pulling = false;
                // Example with headerHeight 150: a release at 200 starts a refresh and eases to
                // 150; a release at 120 eases to 0 and fires nothing.
                if (getHeaderVisibleHeight() > 0) {
                    if (pullRefreshEnable && !refreshing && getHeaderVisibleHeight() > headerHeight) {
                        refreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (viewListener != null) {
                            viewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getFooterBottomMargin() > 0) {
                    // The margin always eases back to 0; a running load shows its progress in the
                    // footer at normal size.
                    if (pullLoadEnable && getFooterBottomMargin() > pullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                if (pulled) {
                    // The ScrollView did not see the pull, so it must not fling on release.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // canScrollVertically(-1) is false at scroll 0, and both ends count as reached when the
        // content is shorter than the view.
        return !canScrollVertically(-1);
    }

    private boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(t);
        }
        // Fires only on scrolls moving down the content; startLoadMore's loading check stops the
        // scroll events that follow from firing again.
        if (pullLoadEnable && autoLoadEnable && t > oldt && isAtBottom()) {
            startLoadMore();
        }
    }

    // ---------------------------------------------------------------- header

    private int getHeaderVisibleHeight() {
        // Read from the params rather than measured, so it reflects the last set value even before
        // layout runs.
        return headerView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Clamped because negative heights would read as MATCH_PARENT (-1) or WRAP_CONTENT (-2).
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private void updateHeaderHeight(float delta) {
        if (headerAnimator != null) {
            // Cancelled so a finger catching the header mid-animation takes it over.
            headerAnimator.cancel();
        }
        // Each step is truncated, so a 1 px move (0.55 after damping) changes nothing.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!refreshing) {
            // While refreshing the header keeps its loading look, whatever its height.
            setHeaderState(getHeaderVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
        }
    }

    /**
     * Animates the header closed, or back to its full height while a refresh runs.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // A running refresh whose header was pushed partly closed stays as it is.
        if (refreshing && height <= headerHeight) {
            return;
        }
        // A running refresh settles at headerHeight; otherwise the header closes.
        animateHeight(true, height, refreshing ? headerHeight : 0);
    }

    private void setHeaderState(int state) {
        // Skipping repeats keeps the arrow animation from restarting on every move.
        if (state == headerState) {
            return;
        }
        if (state == STATE_LOADING) {
            // Clearing drops the kept turned pose from fillAfter before the arrow is hidden.
            headerArrow.clearAnimation();
            headerArrow.setVisibility(View.INVISIBLE);
            headerProgress.setVisibility(View.VISIBLE);
            headerHint.setText(R.string.view_xscroll_header_hint_loading);
        } else {
            headerArrow.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.INVISIBLE);
            if (state == STATE_READY) {
                headerArrow.clearAnimation();
                headerArrow.startAnimation(rotateUpAnim);
                headerHint.setText(R.string.view_xscroll_header_hint_ready);
            } else {
                // Turns the arrow back only if it had been turned up.
                headerArrow.clearAnimation();
                if (headerState == STATE_READY) {
                    headerArrow.startAnimation(rotateDownAnim);
                }
                headerHint.setText(R.string.view_xscroll_header_hint_normal);
            }
        }
        headerState = state;
    }

    // ---------------------------------------------------------------- footer

    private int getFooterBottomMargin() {
        // The footer's open amount is the bottom margin of footerContent, which makes the footer
        // taller below its content.
        return ((MarginLayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        MarginLayoutParams params = (MarginLayoutParams) footerContent.getLayoutParams();
        // Clamped at 0 so pushing up past closed does nothing.
        params.bottomMargin = Math.max(0, margin);
        footerContent.setLayoutParams(params);
    }

    private void updateFooterHeight(float delta) {
        if (footerAnimator != null) {
            footerAnimator.cancel();
        }
        setFooterBottomMargin(getFooterBottomMargin() + (int) delta);
        if (!loading) {
            // As with the header, a running load keeps the footer's loading look.
            setFooterState(getFooterBottomMargin() > pullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    private void resetFooterHeight() {
        animateHeight(false, getFooterBottomMargin(), 0);
    }

    private void startLoadMore() {
        // Shared by footer clicks, pull releases and auto-load, so all of them start at most one
        // load at a time.
        if (loading || !pullLoadEnable) {
            return;
        }
        loading = true;
        setFooterState(STATE_LOADING);
        if (viewListener != null) {
            viewListener.onLoadMore();
        }
    }

    private void setFooterState(int state) {
        if (state == STATE_LOADING) {
            footerProgress.setVisibility(View.VISIBLE);
            footerHint.setVisibility(View.INVISIBLE);
        } else {
            footerProgress.setVisibility(View.INVISIBLE);
            footerHint.setVisibility(View.VISIBLE);
            footerHint.setText(state == STATE_READY ? R.string.view_xscroll_footer_hint_ready
                    : R.string.view_xscroll_footer_hint_normal);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While the footer is pulled open its growing margin is kept in sight.
        if (getFooterBottomMargin() > 0 && footerAnimator == null) {
            // Aligns the column's bottom with the view's; example: a 1200 px column in an 800 px
            // view scrolls to 400.
            scrollTo(0, Math.max(0, layout.getHeight() - getHeight()));
        }
    }

    // ---------------------------------------------------------------- animation

    private void animateHeight(final boolean header, int from, int to) {
        ValueAnimator running = header ? headerAnimator : footerAnimator;
        // Cancelling fires the old animator's end listener, which empties the slot before the new
        // one takes it.
        if (running != null) {
            running.cancel();
        }
        if (from == to) {
            // With nothing to animate the slot stays empty, so onLayout's footer pinning stays
            // active.
            return;
        }
        // Animates whole pixels from the current size to the target.
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (header) {
                    setHeaderVisibleHeight(value);
                } else {
                    setFooterBottomMargin(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also called on cancel; a newer animator may already have taken the slot.
                if (header && headerAnimator == animation) {
                    headerAnimator = null;
                } else if (!header && footerAnimator == animation) {
                    footerAnimator = null;
                }
            }
        });
        if (header) {
            // Stored before start so the end listener can match it and empty the slot.
            headerAnimator = animator;
        } else {
            footerAnimator = animator;
        }
        animator.start();
    }
}
