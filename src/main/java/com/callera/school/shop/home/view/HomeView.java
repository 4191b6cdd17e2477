/*
 * Contract the presenter uses to show home data and the city, and to check liveness.
 */
package com.callera.school.shop.home.view;

import com.callera.school.shop.data.HomeData;

public interface HomeView {
    void showHome(HomeData data);
    void showCity(String city);

    boolean isActive();

    String getFragmentName();
}
