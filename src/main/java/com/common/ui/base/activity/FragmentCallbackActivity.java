/*
 * Lets an Activity be told which fragment position became visible.
 */
package com.common.ui.base.activity;
public interface FragmentCallbackActivity { void onFragmentVisible(int position); }
