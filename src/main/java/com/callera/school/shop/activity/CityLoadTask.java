/*
 * Builds the city picker list off the main thread and hands it to a LocationActivity. The first
 * entry is a CityModel with placeholder current-city text and seven fixed hot cities. Each later
 * entry is an IndexModel parsed from the citydata.plist asset and tagged with its group initial.
 * The activity is reached only through a WeakReference, checked before loading and again before
 * delivery.
 */
package com.callera.school.shop.activity;

import android.os.AsyncTask;

import com.callera.school.shop.data.adapter.index.BaseModel;
import com.callera.school.shop.data.adapter.index.CityModel;
import com.callera.school.shop.data.adapter.index.IndexModel;
import com.common.util.plist.PListHandler;
import com.common.util.plist.PListParser;
import com.common.util.plist.domain.PListArray;
import com.common.util.plist.domain.PListDict;
import com.common.util.plist.domain.PListObject;
import com.common.util.plist.domain.PListString;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CityLoadTask extends AsyncTask<Void, Void, List<BaseModel>> {

	WeakReference<LocationActivity> activityRef;
	
	CityLoadTask(WeakReference<LocationActivity> activityRef) {
		this.activityRef = activityRef;
	}
	
	@Override
	protected List<BaseModel> doInBackground(Void... params) {
		return loadCities(params);
	}
	
	protected List<BaseModel> loadCities(Void... params) {
		
		List<BaseModel> baseModels = null;
		// If the activity is already gone, null is returned instead of an empty list.
		if(activityRef.get() != null) {
			baseModels = new ArrayList<BaseModel>();
			CityModel cm = new CityModel();
			cm.setCurrentCity("定位中...");
			List<String> hotCitys = new ArrayList<String>();
			hotCitys.add("北京市");
			hotCitys.add("天津市");
			hotCitys.add("上海市");
			hotCitys.add("深圳市");
			hotCitys.add("沈阳市");
			hotCitys.add("南京市");
			hotCitys.add("广州市");
			cm.setHotCitys(hotCitys);
			baseModels.add(cm);
			// Any parse or cast failure is only printed; the list then keeps the CityModel plus
			// the cities added before the failure.
			try {
				PListParser parser = new PListParser();
				PListHandler handler = new PListHandler();
				parser.setHandler(handler);
				parser.parse(activityRef.get().getAssets().open("citydata.plist"));
				PListArray dataArray = (PListArray)parser.getHandler().getPlist().getRootElement();
				int count = dataArray.size();
				for(int i = 0; i < count; i++) {
					Map<String, PListObject> dict = ((PListDict)dataArray.getItem(i)).getMap();
					PListString key = (PListString)dict.get("initial");
					PListArray citysArray = (PListArray)dict.get("citys");
					// A group without a citys array adds no rows instead of failing.
					int citysCount = citysArray != null ? citysArray.size() : 0;
					for(int j = 0; j < citysCount; j++) {
						Map<String, PListObject> d = ((PListDict)citysArray.getItem(j)).getMap();
						PListString cityNameValue = (PListString)d.get("city_name");
						IndexModel im = new IndexModel(cityNameValue.getValue());
						// Every city in one group shares that group's initial.
						im.topc = key.getValue();
						baseModels.add(im);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return baseModels;
	}
	protected void onPostExecute(List<BaseModel> result) {
		showCities(result);
	};
	
	protected void showCities(List<BaseModel> cities) {
		super.onPostExecute(cities);
		if(activityRef.get() != null) {
			activityRef.get().setCityList(cities);
		}
	}

}
