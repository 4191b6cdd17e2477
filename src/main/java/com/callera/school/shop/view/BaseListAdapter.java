/*
 * Base for adapters that build and fill item views by position. A user of the adapter reads
 * getCount, then for each position gets a view from createView and fills it with bindView, which
 * subclasses write against the view their own createView makes. The item list is held as given and
 * read through getItem. Image loader, display options and listener come from the shared
 * ImageLoaderManager at construction, and the setters can replace the options and listener before
 * binding.
 */
package com.callera.school.shop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.callera.school.shop.support.ImageLoaderManager;
import com.common.util.CollectionUtils;

import java.util.List;

/**
 * 自定义Adapter基类
 * 
 * @param <T>
 */
public abstract class BaseListAdapter<T> {
    /**
     * 上下文
     */
    protected Context context;
    /**
     * 列表项内容
     */
    private List<T> items;
    /**
     * 列表项布局文件Id
     */
    private int layoutResId;
    /**
     * 图片显示参数
     */
    protected DisplayImageOptions displayOptions;
    /**
     * 图片加载工具类
     */
    protected ImageLoader imageLoader;
    
    /**
     * 图片事件监听
     */
    protected SimpleImageLoadingListener imageListener;

    public BaseListAdapter(Context context, List<T> items) {
        // Passes -1 as the layout id, so a subclass using this constructor has to override
        // createView, since the default one inflates layoutResId.
        this(context, items, -1);
    }
    
    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        this.items = items;
        this.layoutResId = layoutResId;
        this.context = context;

        this.imageLoader = ImageLoader.getInstance();
        
        // Shared defaults from the manager; subclasses read them in bindView, and
        // setDisplayOptions and setImageListener can swap the last two per adapter.
        ImageLoaderManager manager = ImageLoaderManager.getInstance();
        this.imageLoader = manager.getImageLoader();
        this.displayOptions = manager.getDisplayOptions();
        this.imageListener = manager.getImageListener();
    }
    
    public void setDisplayOptions(DisplayImageOptions options) {
        this.displayOptions = options;
    }
    
    public void setImageListener(SimpleImageLoadingListener imageListener) {
        this.imageListener = imageListener;
    }
    
    /**
     * 创建视图
     * 
     * @param parent
     * @param position
     * @return
     */
    public View createView(ViewGroup parent, int position) {

        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }
    
    /**
     * 绑定某个位置上的视图
     * 
     * @param view
     * @param position
     */
    public abstract void bindView(View view, int position);
    
    /**
     * 获取列表项个数
     * 
     * @return
     */
    public int getCount() {

        // An empty list gives 0, and so does a null one if CollectionUtils.isEmpty treats null as
        // empty.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * 获取某个位置上的列表项
     * 
     * @param position
     * @return
     */
    public T getItem(int position) {
        // No bounds check here, so callers pass a position from 0 to getCount() - 1.
        return items.get(position);
    }

}
