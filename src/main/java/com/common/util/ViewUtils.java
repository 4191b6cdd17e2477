/*
 * Shortcuts over findViewById that cast the found view to the caller's type, or that set the text,
 * visibility or background of a child found by id.
 */
package com.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 查找和设置 View 的工具类
 */
public class ViewUtils {

    /**
     * The cast is unchecked: a wrong target type fails with ClassCastException where the result is
     * assigned, and a missing id gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Throws if the id is missing, because findViewById then returns null, or if the view is not a
     * TextView.
     */
    public static void setText(View parent, int id, CharSequence text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    /**
     * A missing id gives a NullPointerException here and in setBackgroundResource.
     */
    public static void setVisibility(View parent, int id, int visibility) {
        parent.findViewById(id).setVisibility(visibility);
    }

    public static void setBackgroundResource(View parent, int id, int resId) {
        parent.findViewById(id).setBackgroundResource(resId);
    }
}
