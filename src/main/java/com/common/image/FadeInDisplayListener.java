package com.common.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.c.b_2;
import com.b.a.b.f.c_2;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInDisplayListener extends c_2 {

    /**
     * URIs already shown once; a null bitmap records nothing, so only the first non-null display
     * of a URI calls b_2.a.
     */
    final List<String> loadedImages = Collections.synchronizedList(new LinkedList<String>());


    @Override
    public void a(String imageUri, View view, Bitmap loadedBitmap) {
        if (loadedBitmap != null) {
            // view must be an ImageView, or this cast throws ClassCastException.
            ImageView imageView = (ImageView) view;
            // only animate an image the first time it is shown
            boolean firstDisplay = !loadedImages.contains(imageUri);
            if (firstDisplay) {
                b_2.a(imageView, 500);
                loadedImages.add(imageUri);
            }
        }
    }

}
