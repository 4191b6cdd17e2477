/*
 * Parcelable shipping address. writeToParcel and the Parcel constructor move all seven fields in
 * one fixed order, and CREATOR rebuilds the object on the receiving side.
 */
package com.callera.school.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址; order 为 1 时是默认地址
 */
public class Address implements Parcelable {
    /**
     * Boxed, so it may be null; it is written with writeValue, which keeps a null across the
     * parcel.
     */
    private Long id;
    private String consignee;
    private String mobile;
    private String address;
    private String zipcode;
    private String bestTime;
    private int order;

    public Address() {
    }

    /**
     * Reads must follow the exact order of writeToParcel. A new field has to go at the same
     * position on both sides, or every later field is read into the wrong member.
     */
    protected Address(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        consignee = in.readString();
        mobile = in.readString();
        address = in.readString();
        zipcode = in.readString();
        bestTime = in.readString();
        // order is a primitive, so a value never set arrives as 0, which is not the
        // default-address value.
        order = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value's type, which lets a null id survive; writeString also carries
        // null strings.
        dest.writeValue(id);
        dest.writeString(consignee);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(zipcode);
        dest.writeString(bestTime);
        dest.writeInt(order);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getBestTime() {
        return bestTime;
    }

    public void setBestTime(String bestTime) {
        this.bestTime = bestTime;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
