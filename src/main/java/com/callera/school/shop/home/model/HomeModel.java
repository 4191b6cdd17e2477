/*
 * Model contract covering network loads, the local image cache, saving home data and cancelling
 * requests.
 */
package com.callera.school.shop.home.model;

import com.callera.school.shop.data.HomeData;

public interface HomeModel {
    void loadData();
    void saveHomeData(HomeData data);

    void loadLocal(boolean image);
    void cancelLoad();
}
