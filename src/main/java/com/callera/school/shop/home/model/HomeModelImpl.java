/*
 * Sits between the home presenter, the network and the local database. Loads go out through
 * ShopApi, and this object receives their replies. Database work goes through a queue whose
 * results come back via onSuccess and onFailure. A network reply goes to onResponse or onError
 * depending on its JSON success flag, while transport errors become SERVER_ERROR; all of them are
 * forwarded to the HomeCallback. Images are saved with a type tag from 1 to 4 so that the cache
 * read can fetch exactly those rows again.
 */
package com.callera.school.shop.home.model;

import com.android.person.ServiceManager;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.api.ShopStore;
import com.callera.school.shop.bean.Image;
import com.callera.school.shop.data.HomeData;
import com.callera.school.shop.greendao.ImageDao;
import com.callera.school.shop.support.ApiCallback;
import com.callera.school.shop.support.ErrorCode;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.support.ResultCode;
import com.common.dbqueue.ActionCallback;
import com.common.dbqueue.ActionException;
import com.common.dbqueue.ActionType;
import com.common.dbqueue.CallbackType;
import com.common.dbqueue.DbAction;
import com.common.dbqueue.DbActions;
import com.common.dbqueue.DbManager;
import com.common.util.CollectionUtils;
import com.common.volley.RequestError;
import com.common.volley.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeModelImpl extends ApiCallback implements HomeModel, ActionCallback {
    private HomeCallback callback;
    private RequestManager request;
    private DbManager dbHelper;

    /**
     * The callback is assigned first because its tag names the RequestManager, and cancelLoad
     * cancels through that same manager.
     */
    public HomeModelImpl(HomeCallback callback) {
        this.callback = callback;
        request = new RequestManager(this.callback.getTag());
        dbHelper = ServiceManager.getInstance().getGreenService();
    }

    @Override
    public void loadData() {
        ShopApi.getClientAddress(request, this, this);
    }

    @Override
    public void cancelLoad() {
        request.cancelAll();
    }

    /**
     * Stamps every image in imgs with the tag and appends them to result. The tag later decides
     * which HomeData list the image returns to.
     */
    private void tagImages(List<Image> result, List<Image> imgs, Integer tag) {
        int size = CollectionUtils.size(imgs);
        for (int i = 0; i < size; i++) {
            imgs.get(i).setType(tag);
        }
        if (size > 0) {
            result.addAll(imgs);
        }
    }

    @Override
    public void saveHomeData(HomeData data) {
        // Images are replaced as one queued batch, while each goods list is handed to ShopStore
        // separately.
        saveImages(data.carouselAds, data.banners, data.heads, data.promotions);
        ShopStore.saveAll(data.sales);
        ShopStore.saveAll(data.categorys);
        ShopStore.saveAll(data.seckills);
        ShopStore.saveAll(data.specials);
    }

    /**
     * Tags 1 to 4 stand for carouselAds, banners, heads and promotions.
     * HomePresenterImpl.onSuccess reads them back with the same numbers.
     */
    public void saveImages(List<Image> carouselAds, List<Image> banners, List<Image> heads, List<Image> promotions) {
        List<Image> all = new ArrayList<>();
        tagImages(all, carouselAds, 1);
        tagImages(all, banners, 2);
        tagImages(all, heads, 3);
        tagImages(all, promotions, 4);

        // Delete the stored images of types 1-4 first, then chain one insert per new image behind it
        DbAction top = DbActions.build(ActionType.DELETE_WHERE, 4096, null, Image.class,
                ImageDao.Properties.Type.in(1, 2, 3, 4));

        // prev is the tail of the chain, so the inserts run after the delete in list order. If
        // every list is empty, only the delete is enqueued.
        DbAction prev = top;
        for (int i = 0, size = CollectionUtils.size(all); i < size; i++) {
            DbAction action = DbActions.insert(all.get(i));
            prev.setNext(action);
            prev = action;
        }
        dbHelper.enqueue(top);
    }

    @Override
    public void loadLocal(boolean image) {
        if (image) {
            // Request id 1 is the id that HomePresenterImpl's onSuccess and onFailure switch on.
            // The four placeholders are bound to the type tags 1 to 4.
            dbHelper.queryWhere(1, Image.class, this,
                    ImageDao.Properties.Type.columnName+" IN (?,?,?,?);",
                    String.valueOf(1), String.valueOf(2)
                    , String.valueOf(3), String.valueOf(4));
        } else {
            // The false branch skips the cache and fetches home data from the server. Its reply
            // returns through onJsonResponse as GET_HOME.
            ShopApi.getHome(request, this, this);
        }
    }

    @Override
    public void onJsonResponse(JSONObject response, RequestAction action, ResultCode result) {
        try {
            // A reply with success false is reported by its numeric code, mapped through
            // ErrorCode.fromCode.
            if (response.getBoolean("success")){
                callback.onResponse(action, result, response);
            } else {
                int code = response.getInt("code");
                callback.onError(action, result, ErrorCode.fromCode(code));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVolleyResponse(RequestError error, RequestAction action, ResultCode result) {
        // Any transport-level error is reported as SERVER_ERROR, whatever its cause.
        callback.onError(action, result, ErrorCode.SERVER_ERROR);
    }

    @Override
    public void onSuccess(int requestId, CallbackType type, Object result) {
        // Database results are passed through unchanged, so the request id set at the query
        // reaches the presenter.
        callback.onSuccess(requestId, type, result);
    }

    @Override
    public void onFailure(int requestId, CallbackType type, ActionException exception) {
        callback.onFailure(requestId, type, exception);
    }
}
