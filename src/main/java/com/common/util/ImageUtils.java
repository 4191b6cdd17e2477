/*
 * Bitmap helpers for upload: JPEG compression to Base64 text, and resizing.
 */
package com.common.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class ImageUtils {

    /** 把图片压缩为 JPEG 后编码为 Base64 字符串, 用于上传 */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 out of 100; with NO_WRAP the Base64 text has no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 缩放图片到指定宽高 */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // With filter true the scaling is smoothed; the aspect ratio is kept only if width and
        // height are in the source's ratio.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
