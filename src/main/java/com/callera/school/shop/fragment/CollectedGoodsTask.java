/*
 * Loads, off the main thread, the goods collected under User.DEF_ID and hands the list to
 * MineFragment so it can show the count. doInBackground reads the Collect rows for that id from
 * the greenDAO session, then looks up each row's goods id in the goods table. onPostExecute runs
 * on the UI thread and delivers the list. The fragment is held through a weak reference, so a
 * running task does not keep it in memory.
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

class CollectedGoodsTask extends AsyncTask<Void, Void, List<Goods>> {

    /**
     * Supplied by MineFragment.refreshData; it is read again when the result arrives, because the
     * fragment may be gone by then.
     */
    WeakReference<MineFragment> fragmentRef;

    CollectedGoodsTask(WeakReference<MineFragment> fragmentRef) {
        this.fragmentRef = fragmentRef;
    }

    @Override
    protected List<Goods> doInBackground(Void... params) {
        DaoSession daoSession = SchoolShopApp.instance.getDaoSession();
        CollectDao collectDao = daoSession.getCollectDao();
        List<Collect> collectList = collectDao.queryRaw("WHERE "
                + CollectDao.Properties.UserId.columnName + "=?",
                User.DEF_ID.toString());

        List<Goods> goodsList = null;
        int count = CollectionUtils.size(collectList);
        if (count > 0) {
            goodsList = new ArrayList<Goods>();
            GoodsDao goodsDao = daoSession.getGoodsDao();
            for (int i = 0; i < count; i++) {
                Collect collect = collectList.get(i);
                List<Goods> list = goodsDao.queryRaw("WHERE "
                        + GoodsDao.Properties.Id.columnName + " =?", collect
                        .getGoodsId().toString());
                // A collect whose goods id matches no row, or more than one row, is skipped. For
                // example, 3 collect rows with one goods row deleted give a list of 2.
                if (CollectionUtils.size(list) == 1) {
                    goodsList.add(list.get(0));
                }
            }
        }
        // Stays null when there are no collect rows, and setCollectCount receives that null.
        return goodsList;
    }

    @Override
    protected void onPostExecute(List<Goods> result) {
        // Delivers only while the fragment still exists and is added to its activity.
        if (fragmentRef.get() != null && fragmentRef.get().isAdded()) {
            fragmentRef.get().setCollectCount(result);
        }
    }
}
