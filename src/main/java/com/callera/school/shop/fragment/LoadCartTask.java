/*
 * Loads the default user's stored carts on a background thread and delivers them to a
 * CartFragment. doInBackground runs the query, and onPostExecute, on the main thread, calls
 * deliverCarts, which passes the list to setCarts only if the fragment still exists and is added.
 */
package com.callera.school.shop.fragment;

import android.os.AsyncTask;

import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.greendao.CartDao;
import com.callera.school.shop.greendao.DaoSession;

import java.lang.ref.WeakReference;
import java.util.List;

class LoadCartTask extends AsyncTask<Void, Void, List<Cart>> {

    WeakReference<CartFragment> fragmentRef;

    LoadCartTask(WeakReference<CartFragment> fragmentRef) {
        this.fragmentRef = fragmentRef;
    }

    @Override
    protected List<Cart> doInBackground(Void... params) {
        return loadCarts(params);
    }

    protected List<Cart> loadCarts(Void... params) {
        DaoSession ses = SchoolShopApp.instance.getDaoSession();
        // The user id is bound as a string argument to the single placeholder in the raw WHERE
        // clause.
        return ses.getCartDao().queryRaw("WHERE " + CartDao.Properties.UserId.columnName + "=?", User.DEF_ID.toString());
    }

    @Override
    protected void onPostExecute(List<Cart> carts) {
        deliverCarts(carts);
    }

    protected void deliverCarts(List<Cart> carts) {
        // Skipped if the fragment was collected or detached while the query ran, so setCarts never
        // touches a view that is gone.
        if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
            fragmentRef.get().setCarts(carts);
        }
    }
}
