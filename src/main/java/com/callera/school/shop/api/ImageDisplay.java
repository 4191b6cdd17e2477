/*
 * Shows remote images in ImageView widgets through the shared Universal Image Loader instance held
 * by ImageLoaderManager.
 */
package com.callera.school.shop.api;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.callera.school.shop.support.ImageLoaderManager;

/**
 * 图片加载
 */
public class ImageDisplay {

    /**
     * Uses the manager's default display options and no loading listener; displayWithOptions lets
     * callers pass their own options and listener.
     */
    public static void display(ImageView imageView, String url) {
        displayWithOptions(imageView, url, ImageLoaderManager.getInstance().getDisplayOptions(),
                null);
    }

    public static void displayWithOptions(ImageView imageView, String url,
                                          DisplayImageOptions options, ImageLoadingListener loadingListener) {
        // 按指定配置和加载监听显示图片
        ImageLoaderManager.getInstance().getImageLoader().displayImage(url, imageView, options,
                loadingListener);
    }
}
