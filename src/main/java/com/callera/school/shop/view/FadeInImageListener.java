/*
 * Fades in a loaded bitmap over 500 ms the first time its image URI is shown, then remembers the
 * URI so later loads of it appear at once.
 */
package com.callera.school.shop.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    /**
     * Grows by one entry per distinct URI shown; nothing here removes entries.
     */
    final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    final SlideShowView slideShowView;

    FadeInImageListener(SlideShowView slideShowView) {
        this.slideShowView = slideShowView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // Casts the target view, so this listener is meant only for images loaded into
            // ImageViews.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }


}
