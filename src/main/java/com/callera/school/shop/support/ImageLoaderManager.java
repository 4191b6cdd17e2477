package com.callera.school.shop.support;

import com.b.a.b.a.e;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f.c_2;
import com.b.a.b.f_2;
import com.callera.school.shop.R;
import com.common.image.DefaultImageHandler;

/**
 * Lazy singleton holding one image loader, one cache handler and one shared set of display
 * options.
 */
public class ImageLoaderManager {

    private static ImageLoaderManager instance;

    private f_2 imageLoader;
    private c_2 imageCache;
    private d_2 displayOptions;

    private ImageLoaderManager() {
        imageLoader = f_2.a();
        imageCache = new DefaultImageHandler();

        // The three drawables cover the loading, empty and failed states; the options are built
        // once and shared by every caller.
        displayOptions = new e_2()
                .a(R.drawable.ic_stub)
                .c(R.drawable.ic_empty)
                .d(R.drawable.ic_error)
                .a(true).b(true)
                .a(e.EXACTLY)
                .a();

    }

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

    public f_2 getImageLoader() {
        return imageLoader;
    }

    public d_2 getDisplayOptions() {
        return displayOptions;
    }

    public c_2 getImageCache() {
        return imageCache;
    }
}
