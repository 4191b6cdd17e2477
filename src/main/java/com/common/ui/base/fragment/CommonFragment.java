/*
 * Base fragment whose onUserVisible hook does nothing, for pages that ignore visibility.
 */
package com.common.ui.base.fragment;

/**
 * 不关心可见性的 Fragment
 */
public abstract class CommonFragment extends BaseFragment {

    @Override
    protected void onUserVisible() {
    }
}
