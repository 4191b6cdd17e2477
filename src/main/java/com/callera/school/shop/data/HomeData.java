/*
 * Holds everything the home screen shows: four image lists, four goods lists and a seckill time.
 * It is filled either from a server JSON reply or field by field from cached images.
 */
package com.callera.school.shop.data;

import com.callera.school.shop.bean.Goods;
import com.callera.school.shop.bean.Image;
import com.common.json.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeData {
	public List<Image> carouselAds;
    public List<Image> banners;
    public List<Image> heads;
    public List<Image> promotions;

    public long sectime;
    public List<Goods> seckills;
    public List<Goods> specials;
    public List<Goods> sales;
    public List<Goods> categorys;

    /**
     * Empty instance for the cache path, where the caller assigns only the image lists. The goods
     * lists stay null and sectime stays 0.
     */
    public HomeData(){

    }

	/**
	 * Expects the payload under a "data" object. Every key must be present, since the org.json
	 * getters throw JSONException when one is missing, so a partial reply fails the whole parse.
	 * Each array is turned back into text and handed to JsonUtils to map into Image or Goods
	 * beans.
	 */
	public HomeData(JSONObject object) throws JSONException {
		JSONObject data = object.getJSONObject("data");

        JSONArray carouse = data.getJSONArray("carouselAd");
        JSONArray ads = data.getJSONArray("banner");
        JSONArray heads = data.getJSONArray("head");
        JSONArray promotes = data.getJSONArray("promotion");
        sectime = data.getLong("secTime");
		JSONArray sk_goods = data.getJSONArray("secKill");
		JSONArray special = data.getJSONArray("special");
        JSONArray sale = data.getJSONArray("sales");
        JSONArray category = data.getJSONArray("category");

        carouselAds = JsonUtils.parseList(carouse.toString(), Image.class);
        banners = JsonUtils.parseList(ads.toString(), Image.class);
        this.heads = JsonUtils.parseList(heads.toString(), Image.class);
        this.promotions = JsonUtils.parseList(promotes.toString(), Image.class);

        this.seckills = JsonUtils.parseList(sk_goods.toString(), Goods.class);
        this.specials = JsonUtils.parseList(special.toString(), Goods.class);
        this.sales = JsonUtils.parseList(sale.toString(), Goods.class);
        this.categorys = JsonUtils.parseList(category.toString(), Goods.class);
	}
}
