/*
 * Presenter contract that exposes only cancelling the model's pending loads.
 */
package com.callera.school.shop.home.presenter;

public interface HomePresenter {
    void cancel();
}
