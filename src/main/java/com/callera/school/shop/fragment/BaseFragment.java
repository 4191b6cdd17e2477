/*
 * Base for the tab fragments. It keeps the MainTab given to its constructor and a presenter set by
 * a subclass, marks itself user-visible between onResume and onStop, and cancels pending requests
 * on stop.
 */
package com.callera.school.shop.fragment;

import com.callera.school.shop.home.presenter.HomePresenter;
import com.common.ui.volley.VolleyFragment;

public abstract class BaseFragment extends VolleyFragment {
    protected HomePresenter presenter;
    public BaseFragment(MainTab tab) {
        this.tab = tab;
    }

    protected MainTab tab;

    protected void setPresenter(HomePresenter presenter){
        this.presenter = presenter;
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        setUserVisibleHint(false);
        requestManager.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only if a subclass called setPresenter, so destroy checks for null
        // first.
        if(presenter != null){
            presenter.cancel();
        }
    }

    public void closeActivity(){
        getActivity().finish();
    }
}
