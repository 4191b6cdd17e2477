/*
 * Enumerates the three authentication screens, pairing each with a name string and the Fragment
 * subclass shown for it.
 */
package com.callera.school.shop.activity;

import android.support.v4.app.Fragment;

import com.callera.school.shop.fragment.ForgetFragment;
import com.callera.school.shop.fragment.LoginFragment;
import com.callera.school.shop.fragment.RegisterFragment;

enum AuthPage{
	LOGIN("LoginFragment",LoginFragment.class),
	REGISTER("RegisterFragment",RegisterFragment.class),
	FORGET("ForgetFragment",ForgetFragment.class);

	/**
	 * Set from the constructor's name argument, independently of fragmentClass.
	 */
	final String fragmentName;
	final Class<? extends Fragment> fragmentClass;

	private AuthPage(String name,Class<? extends Fragment> clz) {
		fragmentName = name;
		this.fragmentClass = clz;
	}
}
