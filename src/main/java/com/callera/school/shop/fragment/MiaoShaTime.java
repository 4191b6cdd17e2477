/*
 * The four sale time slots, in order. getTitle maps each to its string resource, and
 * MiaoShaFragment depends on this declaration order through ordinal when storing a slot and
 * comparing it with the current one.
 */
package com.callera.school.shop.fragment;

import android.content.Context;

import com.callera.school.shop.R;

public enum MiaoShaTime {
    TIME_01,
    TIME_02,
    TIME_03,
    TIME_04;

    public String getTitle(Context context){
        switch (this){
            case TIME_01:
                return context.getString(R.string.tab_ms_time_01);

            case TIME_02:
                return context.getString(R.string.tab_ms_time_02);

            case TIME_03:
                return context.getString(R.string.tab_ms_time_03);

            case TIME_04:
                return context.getString(R.string.tab_ms_time_04);
        }
        throw new IllegalArgumentException("type error!");
    }
}
