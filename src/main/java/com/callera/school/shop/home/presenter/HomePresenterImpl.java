/*
 * Drives the home screen along two chains. start shows the saved city, or if there is none, asks
 * the model for the client address and shows the city parsed from the reply. loadHome reads the
 * cached images first with request id 1 and shows them. It then requests fresh home data, whose
 * reply is parsed, saved back to the cache and shown. Each view update waits on isViewActive, so a
 * reply that arrives after the view is gone is dropped.
 */
package com.callera.school.shop.home.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.bean.Image;
import com.callera.school.shop.data.HomeData;
import com.callera.school.shop.home.model.HomeCallback;
import com.callera.school.shop.home.model.HomeModel;
import com.callera.school.shop.home.model.HomeModelImpl;
import com.callera.school.shop.home.view.HomeView;
import com.callera.school.shop.support.ErrorCode;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.support.ResultCode;
import com.common.log.LogUtils;
import com.common.dbqueue.ActionException;
import com.common.dbqueue.CallbackType;
import com.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenterImpl implements HomeCallback, HomePresenter {
    private HomeView view;
    private String requestTag;
    private HomeModel model;

    public HomePresenterImpl(HomeView view) {
		this.view = view;
		requestTag = view.getFragmentName();
        model = new HomeModelImpl(this);
	}
	
	/**
	 * A non-empty city under "key_current_city" is shown directly, with no network call. An empty
	 * or absent value triggers the client-address request.
	 */
	public void start() {
        String city = SchoolShopApp.instance.getPreferences().getString("key_current_city");
        if(!TextUtils.isEmpty(city)){
            view.showCity(city);
        } else {
            model.loadData();
        }
	}
	
	/**
	 * Logs a warning each time it finds the view gone, so that callers can skip updates silently.
	 */
	private boolean isViewActive() {
		boolean active = view != null && view.isActive();
		if (!active) {
			Log.w("HomePresenter", "HomeView is destroyed!");
		}
		return active;
	}

	@Override
	public void cancel() {
        model.cancelLoad();
	}

    /**
     * Reads data.content.address_detail.city. Any missing level throws JSONException, which
     * onResponse catches.
     */
    public void parseCity(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");
        JSONObject content = data.getJSONObject("content");
        String city = content.getJSONObject("address_detail").getString("city");
        if (isViewActive()) {
            view.showCity(city);
        }
    }

    @Override
    public void onResponse(RequestAction action, ResultCode result, JSONObject object) {
        try {
            // Only the two actions issued by this presenter are handled; any other action is
            // ignored.
            switch (action){
                case GET_CLIENT_ADDRESS:
                    parseCity(object);
                    break;

                case GET_HOME:
                    parseHomeData(object);
                    break;
            }
        } catch (JSONException e) {
            LogUtils.logError(e);
            e.printStackTrace();
        }
    }

    /**
     * The reply is saved to the cache before the view check, so the data is stored even if the
     * view is already gone.
     */
    private void parseHomeData(JSONObject object) throws JSONException {
        HomeData home = new HomeData(object);
        model.saveHomeData(home);
        if (isViewActive()) {
            view.showHome(home);
        }
    }

    @Override
    public void onError(RequestAction action, ResultCode result, ErrorCode errorCode) {
        if(isViewActive()) {
            switch (action) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int requestId, CallbackType type, Object result) {
        // Id 1 is the cached-image query issued by loadLocal(true).
        switch (requestId) {
            case 1:
                // Group the locally stored images by their type
                List<Image> all = (List<Image>) result;
                int size = CollectionUtils.size(all);
                Map<Integer, List<Image>> imgs = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    Image img = all.get(i);
                    Integer imageType = img.getType();
                    if (!imgs.containsKey(imageType)) {
                        imgs.put(imageType, new ArrayList<Image>());
                    }
                    imgs.get(imageType).add(img);
                }

                HomeData data = new HomeData();
                // HashMap.get returns null for a type with no cached rows, so that list stays
                // null. The goods lists are never set on this path.
                data.carouselAds = imgs.get(1);
                data.banners = imgs.get(2);
                data.heads = imgs.get(3);
                data.promotions = imgs.get(4);
                // The cached images are shown first, then the fresh home data is requested from
                // the server, while the view is still active.
                if (isViewActive()) {
                    view.showHome(data);

                    model.loadLocal(false);
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestId, CallbackType type, ActionException exception) {
        switch (requestId) {
            case 1:
                // A failed local read still goes on to the network request, while the view is active.
                if (isViewActive()) {
                    model.loadLocal(false);
                }
                break;
        }
    }

    @Override
    public String getTag() {
        return requestTag;
    }

    /**
     * Starts the cache-then-network chain, whose next step happens in onSuccess or onFailure.
     */
    public void loadHome() {
        model.loadLocal(true);
    }
}
