/*
 * Tells a FragmentCallbackActivity host which position this fragment holds each time it becomes
 * visible, but only after setPosition has been called.
 */
package com.common.ui.base.fragment;

import com.common.ui.base.activity.FragmentCallbackActivity;

public abstract class BaseCallbackFragment extends BaseFragment {

    private int position;

    /**
     * Keeps the default position 0 from being reported.
     */
    private boolean positionSet;

    public void setPosition(int position) {
        positionSet = true;
        this.position = position;
    }

    @Override
    protected void onUserVisible() {
        if (getActivity() instanceof FragmentCallbackActivity
                && positionSet) {
            ((FragmentCallbackActivity) getActivity()).onFragmentVisible(position);
        }
    }

}
