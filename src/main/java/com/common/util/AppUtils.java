/*
 * Reports whether the app was built debuggable, from the FLAG_DEBUGGABLE bit in its
 * ApplicationInfo flags.
 */
package com.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 应用信息工具类
 */
public class AppUtils {

    /** 应用是否以 debuggable 方式构建 */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
