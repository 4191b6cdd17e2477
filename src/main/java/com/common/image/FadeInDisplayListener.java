package com.common.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInDisplayListener extends SimpleImageLoadingListener {

    /**
     * URIs already shown once; a null bitmap records nothing, so only the first non-null display
     * of a URI calls FadeInBitmapDisplayer.animate.
     */
    final List<String> loadedImages = Collections.synchronizedList(new LinkedList<String>());


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        if (loadedBitmap != null) {
            // view must be an ImageView, or this cast throws ClassCastException.
            ImageView imageView = (ImageView) view;
            // only animate an image the first time it is shown
            boolean firstDisplay = !loadedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedImages.add(imageUri);
            }
        }
    }

}
