/*
 * Provides one shared Universal Image Loader setup: the loader, a fade-in listener and one options
 * object, all built together on first use. Callers fetch them through getInstance rather than
 * building their own options.
 */
package com.callera.school.shop.support;

import com.callera.school.shop.R;
import com.common.image.FadeInDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Lazy singleton holding one image loader, one display listener and one shared set of display
 * options.
 */
public class ImageLoaderManager {

    private static ImageLoaderManager instance;

    private ImageLoader imageLoader;
    private SimpleImageLoadingListener imageListener;
    private DisplayImageOptions displayOptions;

    private ImageLoaderManager() {
        // ImageLoader.getInstance returns the library's own singleton, which has to be initialized
        // with a configuration before it can display images.
        imageLoader = ImageLoader.getInstance();
        imageListener = new FadeInDisplayListener();

        // ic_stub shows while loading, ic_empty for a null or empty uri, and ic_error on failure.
        // Results are cached in memory and on disk, and EXACTLY scales each image to the target
        // size.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }

    /**
     * The outer null test skips the lock once built; the inner test stops two threads that both
     * saw null from creating two managers.
     */
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    public SimpleImageLoadingListener getImageListener() {
        return imageListener;
    }
}
