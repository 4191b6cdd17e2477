/*
 * Parcelable coupon read from the server. The Parcel constructor and writeToParcel move its nine
 * fields in the same order, and getImgUrl serves NetBase.
 */
package com.callera.school.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券
 */
public class Coupon implements Parcelable, NetBase {
    private Long id;
    private Integer mark;
    private String amount;
    private String condition;
    private String categoryDesc;
    private String startTime;
    private String endTime;
    private String imgUrl;
    /**
     * Crosses the parcel as an int: 1 for true, 0 for false.
     */
    private boolean isReceive;

    public Coupon() {
    }

    protected Coupon(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        id = (Long) in.readValue(loader);
        // id and mark are boxed and go through readValue, so null survives; the text fields are
        // strings, which carry null directly.
        mark = (Integer) in.readValue(loader);
        amount = in.readString();
        condition = in.readString();
        categoryDesc = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        imgUrl = in.readString();
        // Any value other than 1 reads as false.
        isReceive = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(mark);
        // Keep this order aligned with the Parcel constructor; a field moved on one side only
        // shifts every later read.
        dest.writeString(amount);
        dest.writeString(condition);
        dest.writeString(categoryDesc);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(imgUrl);
        dest.writeInt(isReceive ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    public Long getId() {
        return id;
    }

    public Integer getMark() {
        return mark;
    }

    public String getAmount() {
        return amount;
    }

    public String getCondition() {
        return condition;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    public boolean getIsReceive() {
        return isReceive;
    }
}
