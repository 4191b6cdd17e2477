/*
 * Holds one shop item as Gson parses it from the server's JSON, plus the type and sort codes that
 * callers compare against. Most members are plain getters and setters; the only logic ties
 * together two forms of the image list: a comma-joined string and an array filled from the
 * "imgUrl" key. Each getter calls the private sync step when its own form is unset, and that step
 * derives the missing form from the other. Whichever form the JSON supplied can then be read both
 * ways, and getFirstImgUrl reads through the array getter.
 */
package com.callera.school.shop.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Goods {

    /**
     * Values expected in the type field; nothing in this class checks type against them.
     */
    public static final int TYPE_NORMAL = 0;//普通
    public static final int TYPE_MIAO_SHA = 1;//秒杀
    public static final int TYPE_TUI_JIAN = 2;//推荐
    public static final int TYPE_NEW_ZHUANXIANG = 3;//特惠专享

    /**
     * Sort orders; no field or method in this class uses them.
     */
    public static final int SORT_ALL = 0;//综合排序
    public static final int SORT_PRICE = 1;//价格排序
    public static final int SORT_SALES = 2;//销量排序


    @SerializedName("categoryId")
    private Integer categoryId;
    @SerializedName("brandId")

    private Integer brandId;
    /**
     * The JSON key goodsId maps to id, the field that the single-argument constructor and getId
     * work with.
     */
    @SerializedName("goodsId")
    private Long id;
    @SerializedName("agentType")

    private Integer agentType;
    @SerializedName("type")
    private Integer type;
    @SerializedName("title")
    private String title;
    /**
     * map, imageUrls, total, stock, managerId, keywords and isShow have no annotation, so their
     * JSON keys come from the Gson configuration in use, by default the field names.
     */
    private String map;
    private String imageUrls;
    @SerializedName("agentPrice")
    private Double agentPrice;
    @SerializedName("originalPrice")
    private Double originalPrice;
    private Integer total;
    private Integer stock;
    private Integer managerId;
    private String keywords;
    private Integer isShow;

    @SerializedName("endTime")
    private String endTime;

    /**
     * Array form of the image list; Gson fills it from the imgUrl key, while the string form
     * imageUrls has no annotation.
     */
    @SerializedName("imgUrl")
    private String[] imgUrls;

    /**
     * Creates an item known only by id, with every other field left null.
     */
    public Goods(Long id) {
        this.id = id;
    }

    public Goods() {

    }

    /**
     * Sets every field except imgUrls, which a later getImgUrls call derives by splitting
     * imageUrls.
     */
    public Goods(Long id, Integer categoryId, Integer brandId, Integer agentType, Integer type, String title, String map, String imageUrls, Double agentPrice, Double originalPrice, Integer total, Integer stock, Integer managerId, String keywords, Integer isShow, String endTime) {
        this.id = id;
        this.categoryId = categoryId;
        this.brandId = brandId;
        this.agentType = agentType;
        this.type = type;
        this.title = title;
        this.map = map;
        this.imageUrls = imageUrls;
        this.agentPrice = agentPrice;
        this.originalPrice = originalPrice;
        this.total = total;
        this.stock = stock;
        this.managerId = managerId;
        this.keywords = keywords;
        this.isShow = isShow;
        this.endTime = endTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getBrandId() {
        return this.brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public Integer getAgentType() {
        return this.agentType;
    }

    public void setAgentType(Integer agentType) {
        this.agentType = agentType;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMap() {
        return this.map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    /**
     * When the string is null or empty the sync step runs, but that step only joins the array into
     * the string when the string is null, so an empty string comes back unchanged.
     */
    public String getImageUrls() {
        if (TextUtils.isEmpty(imageUrls)) {
            syncImageUrls();
        }
        return this.imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public Double getAgentPrice() {
        return this.agentPrice;
    }

    public void setAgentPrice(Double agentPrice) {
        this.agentPrice = agentPrice;
    }

    public Double getOriginalPrice() {
        return this.originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Integer getTotal() {
        return this.total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getStock() {
        return this.stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public Integer getManagerId() {
        return this.managerId;
    }

    public void setManagerId(Integer managerId) {
        this.managerId = managerId;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public Integer getIsShow() {
        return this.isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the first array entry, or an empty string when no url is available. For imageUrls
     * "a.jpg,b.jpg" with no array, getImgUrls splits it into [a.jpg, b.jpg] and this returns
     * a.jpg.
     */
    public String getFirstImgUrl() {
        String[] imgs = getImgUrls();
        return imgs != null && imgs.length > 0 ? imgs[0] : "";
    }

    // Keeps the comma-joined string and the array form of the image urls in step
    private void syncImageUrls() {
        // Join step: runs only when the string form is null and the array has entries. For [a, b,
        // c] the loop appends each entry plus a comma after all but the last, giving "a,b,c".
        if (imageUrls == null && imgUrls != null && imgUrls.length > 0) {
            int length = imgUrls.length;
            String imageUrl = "";
            for (int index = 0; index < length; index++) {
                imageUrl += imgUrls[index];
                if (index < length - 1) {
                    imageUrl += ",";
                }
            }
            imageUrls = imageUrl;
        }

        // Split step: runs when the array is null and the string is non-empty, so "a,b" becomes
        // [a, b]; String.split drops trailing empty strings, so "a," gives just [a].
        if (imgUrls == null && !TextUtils.isEmpty(imageUrls)) {
            imgUrls = imageUrls.split(",");
        }
    }

    /**
     * Replaces only the array; a string form already set keeps its old value.
     */
    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * When the array is null it is derived from imageUrls and stored, so later calls reuse the
     * split result.
     */
    public String[] getImgUrls() {
        if (imgUrls == null) {
            syncImageUrls();
        }
        return imgUrls;
    }
}
