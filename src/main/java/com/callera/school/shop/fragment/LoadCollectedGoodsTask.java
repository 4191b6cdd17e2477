/*
 * Builds the default user's collected goods on a background thread and hands them to a
 * CollectFragment. The query first reads the user's collect entries, then looks up each entry's
 * goods by id; onPostExecute passes the result to updateCollectedGoods only while the fragment is
 * still present and added.
 */
package com.callera.school.shop.fragment;

import android.os.AsyncTask;

import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.bean.Collect;
import com.callera.school.shop.bean.Goods;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.greendao.CollectDao;
import com.callera.school.shop.greendao.DaoSession;
import com.callera.school.shop.greendao.GoodsDao;
import com.common.util.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class LoadCollectedGoodsTask extends AsyncTask<Void, Void, List<Goods>> {

    WeakReference<CollectFragment> fragmentRef;

    LoadCollectedGoodsTask(WeakReference<CollectFragment> fragmentRef) {
        this.fragmentRef = fragmentRef;
    }

    @Override
    protected List<Goods> doInBackground(Void... params) {
        return loadCollectedGoods(params);
    }

    // Looks up the goods of every collect entry of the default user; null when nothing is collected
    protected List<Goods> loadCollectedGoods(Void... params) {
        DaoSession ses = SchoolShopApp.instance.getDaoSession();
        // The user id is bound as a string to the placeholder, so the query returns only that
        // user's collect entries.
        List<Collect> collects = ses.getCollectDao().queryRaw("WHERE " + CollectDao.Properties.UserId.columnName + "=?", User.DEF_ID.toString());
        int size = CollectionUtils.size(collects);
        List<Goods> collectedGoods = null;
        // With collect entries present but none matching a goods row, the result is an empty list
        // rather than null.
        if (size > 0) {
            collectedGoods = new ArrayList<>();
            GoodsDao goodsDao = ses.getGoodsDao();
            for (int i = 0; i < size; i++) {
                Collect collect = collects.get(i);
                // One query runs per collect entry, so five entries mean five goods lookups.
                List<Goods> goodsList = goodsDao.queryRaw("WHERE " + GoodsDao.Properties.Id.columnName + " =?", collect.getGoodsId().toString());
                // An entry is added only when its goods id matches exactly one stored goods row.
                // Zero matches, or more than one, skip the entry.
                if (CollectionUtils.size(goodsList) == 1) {
                    collectedGoods.add(goodsList.get(0));
                }
            }
        }
        return collectedGoods;
    }

    @Override
    protected void onPostExecute(List<Goods> goodses) {
        deliverGoods(goodses);
    }

    protected void deliverGoods(List<Goods> goodses) {
        // Delivery is skipped when the fragment was collected or is no longer added, so the result
        // is dropped.
        if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
            fragmentRef.get().updateCollectedGoods(goodses);
        }
    }
}
