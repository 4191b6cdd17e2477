package com.callera.school.shop.api;

import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.f.a_2;
import com.callera.school.shop.support.ImageLoaderManager;

/**
 * 图片加载
 */
public class ImageDisplay {

    public static void display(ImageView imageView, String url) {
        displayWithOptions(imageView, url, ImageLoaderManager.getInstance().getDisplayOptions(),
                null);
    }

    public static void displayWithOptions(ImageView imageView, String url,
                                          d_2 options, a_2 loadingListener) {
        // 按指定配置和加载监听显示图片
        ImageLoaderManager.getInstance().getImageLoader().a(url, imageView, options,
                loadingListener);
    }
}
