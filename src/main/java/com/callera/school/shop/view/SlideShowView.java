/*
 * An image carousel made of a ViewPager of ImageViews over a row of indicator dots. setImageUrls
 * or setItems stores the URLs, and refreshPages rebuilds one ImageView and one dot per URL, then
 * has the pager's SlideShowAdapter reload. Auto-play runs AutoPlayTask on a single-thread
 * scheduler, which moves currentPosition forward and messages the handler, and the handler sets
 * the pager's current item. PageChangeListener writes user-chosen pages back into the same
 * currentPosition and updates the dots. The pager and dot row are created in onFinishInflate, so
 * the URL setters need to be called after inflation.
 */
package com.callera.school.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.callera.school.shop.R;
import com.callera.school.shop.bean.NetBase;
import com.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowView extends FrameLayout {
    
    private Context context;
    
    /**
     * 图片轮播视图
     */
    ViewPager viewPager;
    
    /**
     * 图片视图缓存列表
     */
    List<ImageView> pageViews;
    /**
     * 图片资源列表
     */
    String[] imageUrls;
    
    /**
     * 滚动图片指示视图列表
     */
    List<View> dotViews;
    
    /**
     * Row of dot views, found in onFinishInflate and refilled by refreshPages.
     */
    private LinearLayout dotLayout;
    
    /**
     * 图片滚动当前图片下标
     */
    int currentPosition;
    
    /**
     * 滚动图片指示条的显示位置
     */
    private BottomGravity gravity = BottomGravity.RIGHT;
    
    /** 根据数据列表设置轮播图片 */
    public void setItems(List list) {
    	// An empty list returns without changes, leaving the current images in place.
    	int size = CollectionUtils.size(list);
    	if (size > 0) {
    		imageUrls = new String[size];

    		for (int i = 0; i < size; i++) {
    			Object item = list.get(i);
    			// Items that are not NetBase leave a null URL in their slot.
    			if (item instanceof NetBase) {
    				String imgUrl = ((NetBase) item).getImgUrl();
    				imageUrls[i] = imgUrl;
    			}
    		}
    		
    		refreshPages();
    	}
    }
    
    /**
     * @param imageOptions the imageOptions to set
     */
    public void setImageOptions(DisplayImageOptions imageOptions) {
        this.imageOptions = imageOptions;
    }
    
    /**
     * initData replaces this with memory and disk caching; a value from setImageOptions is used
     * for pages instantiated afterwards.
     */
    DisplayImageOptions imageOptions;
    
    ImageLoader imageLoader = ImageLoader.getInstance();
    
    ImageLoadingListener imageListener = new FadeInImageListener(this);
    
    /**
     * Runs on the thread that built the view, so the scheduler thread only messages here and the
     * ViewPager is changed on the view's own thread.
     */
    Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            // Until URLs have been set, messages do nothing.
            if (imageUrls != null && imageUrls.length > 0) {
                
                viewPager.setCurrentItem(currentPosition);
            }
        }
    };
    /**
     * Read on size change and attach. Setting it to false does not stop a scheduler that is
     * already running.
     */
    private boolean autoPlay = true;
    
    private ScheduledExecutorService scheduler ;
    
    public SlideShowView(Context context) {
        this(context, null);
    }
    
    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        this.context = context;
        // A bottom gravity value with no matching BottomGravity throws from fromIntValue.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideShowView);
        
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            
            switch (attr) {
                case R.styleable.SlideShowView_bottomGravity:
                    // Only attributes actually set are visited, so the -1 default is reached only
                    // if the attribute is present without an int value.
                    gravity = BottomGravity.fromIntValue(ta.getInt(attr, -1));
                    break;
            }
        }
        ta.recycle();

		// Creates the page and dot lists before any setter can reach refreshPages.
		initData();
    }
    
	/**
	 * Each call replaces the earlier scheduler, shutting it down. The first switch comes after 1
	 * second.
	 */
	private void startAutoPlay() {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        // A new executor each time, because shutdownNow leaves the old one unable to take tasks.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 每4秒切换一次图片显示
        scheduler.scheduleAtFixedRate(new AutoPlayTask(this), 1, 4, TimeUnit.SECONDS);
    }

	private void initData() {
        // These lists are cleared and refilled rather than replaced, so SlideShowAdapter and
        // PageChangeListener keep reading the current content through this view's fields.
        pageViews = new ArrayList<ImageView>();
        dotViews = new ArrayList<View>();

        //图片显示参数
        imageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true).build();
	}
    
    /**
     * @param paths the paths to set
     */
    public void setImageUrls(String[] paths) {
        this.imageUrls = paths;
        
        refreshPages();
    }
    
    /**
     * 刷新图片
     */
    @SuppressWarnings("deprecation")
	private void refreshPages() {
        
        // No URLs means no rebuild, so the old pages and dots stay.
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
        
        // Clears the old dots and pages first, so the dot row, pageViews and dotViews end up with
        // one entry per URL.
        dotLayout.removeAllViews();
        pageViews.clear();
        dotViews.clear();
        
        
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView pageView = new ImageView(context);
            pageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(pageView);
            
            ImageView dot = new ImageView(context);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in raw pixels, not dp.
            lp.leftMargin = 4;
            lp.rightMargin = 4;
            dotLayout.addView(dot, lp);
            dotViews.add(dot);
        }
        
        
        // Marks dot 0 as focused and the rest blurred; currentPosition is not reset here.
        for(int i = 0; i < dotViews.size(); i ++) {
            
            View view = dotViews.get(i);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.dot_focus);
            }else{
                view.setBackgroundResource(R.drawable.dot_blur);
            }
        }
        
        // Starts the pager reload, and with POSITION_NONE every page is instantiated again.
        viewPager.getAdapter().notifyDataSetChanged();
        
    }
    
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the layout to this view, which must happen before findViewById can find the
        // pager and dot row.
        inflater.inflate(R.layout.layout_slideshow, this, true);
        
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Both the adapter and the page listener hold this view as owner and read its fields
        // directly.
        viewPager.setAdapter(new SlideShowAdapter(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        viewPager.setFocusable(true);

        // Uses the gravity read in the constructor, which runs before inflation finishes.
        switch (gravity) {
            case LEFT :
                dotLayout.setGravity(Gravity.LEFT);
                break;
            case CENTER :
                dotLayout.setGravity(Gravity.CENTER);
                break;
            case RIGHT :
                dotLayout.setGravity(Gravity.RIGHT);
                break;
        }
    }
    
    /**
     * Every size change with autoPlay on restarts the scheduler.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        if (autoPlay) {
            startAutoPlay();
        }
    }

    /** Auto-play stopped by a detach starts again when the view comes back. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null scheduler means auto-play was never started, so only a view that was playing
        // before a detach restarts here.
        if (autoPlay && scheduler != null) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The scheduler is kept non-null after shutdown so onAttachedToWindow knows to restart it.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }
    
    public void setIsAutoPlay(boolean isAutoPlay) {
        // Takes effect at the next size change or attach.
        this.autoPlay = isAutoPlay;
    }
}
