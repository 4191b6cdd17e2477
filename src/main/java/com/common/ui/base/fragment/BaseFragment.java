/*
 * Base fragment that builds its view once and reuses it. The first onCreateView runs initData,
 * initViews and initListeners in that order, and the subclass must set rootView through
 * setContentLayout during those steps. Later calls detach the kept view from its old parent and
 * return it again. onUserVisible runs each time the fragment is marked visible to the user.
 */
package com.common.ui.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * the base Fragment
 */
public abstract class BaseFragment extends Fragment {

    protected boolean destroyed;

    protected View rootView;

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void onUserVisible();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            initData(savedInstanceState);
            initViews(savedInstanceState);
            initListeners();
        } else {
            // A view can have only one parent; if it were not removed, adding it to the new
            // container would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        onAfterViewCreated(savedInstanceState);
        return rootView;
    }

    protected void onAfterViewCreated(Bundle savedInstanceState){}

    protected void setContentLayout(int resId) {
        // With a null root, the layout params declared on the layout's root element are not
        // applied.
        rootView = LayoutInflater.from(getActivity()).inflate(resId, null);
    }


    protected <VT extends View> VT findView(int id) {
        return (VT) rootView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after the framework's own teardown, so subclasses can check it before touching the
        // fragment after it is destroyed.
        destroyed = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onUserVisible();
        }
    }

    protected void showToast(int id) {
        Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
