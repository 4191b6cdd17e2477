/*
 * Builds the "Mine" tab: the user header, the coupon and collected-goods counts, the service phone
 * line, and rows that each open another screen. refreshData fetches both counts. The coupon list
 * is requested through ShopApi and its reply comes back in onSuccess; the collected goods come
 * from a CollectedGoodsTask, which calls setCollectCount. refreshData also redraws the name and
 * avatar from UserSession. onClick maps each row id to a target, and onDestroy cancels the most
 * recently started task.
 */
package com.callera.school.shop.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.activity.AboutUsActivity;
import com.callera.school.shop.activity.AddressManagerActivity;
import com.callera.school.shop.activity.FeedbackActivity;
import com.callera.school.shop.activity.GoodsListActivity;
import com.callera.school.shop.activity.LoginActivity;
import com.callera.school.shop.activity.MyCouponActivity;
import com.callera.school.shop.activity.OrderActivity;
import com.callera.school.shop.activity.TuihuoActivity;
import com.callera.school.shop.activity.UserTransparentMenuActivity;
import com.callera.school.shop.activity.UserWtActivity;
import com.callera.school.shop.api.ImageDisplay;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.api.UserSession;
import com.callera.school.shop.bean.Coupon;
import com.callera.school.shop.bean.Goods;
import com.callera.school.shop.data.GoodsListType;
import com.callera.school.shop.support.RequestAction;
import com.common.util.CollectionUtils;
import com.meiqia.meiqiasdk.f.u;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我的”菜单选项卡
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * Also the tap target that leads to login or to the user menu, depending on the session.
     */
    private ImageView avatarView;
    private TextView userNameView;
    /**
     * Filled only when the coupon-list reply arrives in onSuccess.
     */
    private TextView couponCountView;
    /**
     * Filled only when CollectedGoodsTask calls setCollectCount.
     */
    private TextView collectCountView;
    private TextView serviceView;

    public MineFragment() {
        super(MainTab.WO_DE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.wode_fragment);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        
        avatarView = (ImageView) findView(R.id.iv_user_img);
        userNameView = (TextView) findView(R.id.tv_user_name);
        
        ((TextView) findView(R.id.header_title)).setText(R.string.tab_wode_text);
        couponCountView = (TextView) findView(R.id.tv_you_hui_quan_num);
        collectCountView = (TextView) findView(R.id.tv_shou_cang_num);
        serviceView = (TextView) findView(R.id.tv_kfdh);
        
        // The phone number resource fills a placeholder in the label text. onClick dials the same
        // resource, so one change updates both the label and the dialled number.
        serviceView.setText(getString(R.string.app_kfdh_text, getString(R.string.app_kfdh_number)));
    }

    @Override
    protected void initListeners() {
        avatarView.setOnClickListener(this);
        findView(R.id.ll_youhuiquan).setOnClickListener(this);
        findView(R.id.ll_shoucang).setOnClickListener(this);
        findView(R.id.ll_my_order).setOnClickListener(this);
        findView(R.id.ll_my_order_has_finished).setOnClickListener(this);
        findView(R.id.ll_my_order_paisongzhong).setOnClickListener(this);
        findView(R.id.ll_my_order_daipaisong).setOnClickListener(this);
        findView(R.id.ll_address_manager).setOnClickListener(this);
        findView(R.id.ll_thsq).setOnClickListener(this);
        findView(R.id.ll_kfdh).setOnClickListener(this);
        findView(R.id.ll_feedback).setOnClickListener(this);
        findView(R.id.ll_about_us).setOnClickListener(this);
        findView(R.id.ll_exit).setOnClickListener(this);
        findView(R.id.ll_cjwt).setOnClickListener(this);
        findView(R.id.ll_lxkf).setOnClickListener(this);//联系客服
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        
    }
    
    @Override
    protected void refreshData() {
        super.refreshData();
        // Refreshes the coupon count on every refresh. The result arrives in onSuccess.
        ShopApi.getMyCouponList(requestManager, 0, this, this);
        // Each refresh starts a new task and overwrites the reference, so onDestroy can cancel
        // only the latest one.
        collectTask = new CollectedGoodsTask(new WeakReference<MineFragment>(this));
        collectTask.execute();
        
        boolean isLogin = UserSession.isLogin();
        // The name is always set, but when logged out it is hidden with GONE rather than cleared.
        userNameView.setText(UserSession.getUserName());
        userNameView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (isLogin) {
            String avatarUrl = UserSession.getAvatarUrl();
            // A logged-in user without an avatar URL gets the logged-in placeholder, which differs
            // from the logged-out image.
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageDisplay.display(avatarView, avatarUrl);
            } else {
                avatarView.setImageResource(R.drawable.tab_wo_de_user_login_image);
            }
        } else {
            avatarView.setImageResource(R.drawable.tab_wo_de_user_not_login_image);
        }
    }

    /**
     * Holds the most recently started collect task; it is assigned in refreshData.
     */
    private CollectedGoodsTask collectTask;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_user_img:
            openUserPage();
            break;

        case R.id.ll_youhuiquan://优惠券
            startActivity(new Intent(getActivity(), MyCouponActivity.class));
            break;
        case R.id.ll_shoucang: //收藏
            Intent intent = new Intent(getActivity(), GoodsListActivity.class);
            // The list type is passed as an enum ordinal, so the receiving screen has to map it
            // back with the same GoodsListType order.
            intent.putExtra("key_list_type", GoodsListType.SK_GOODS.ordinal());
            startActivity(intent);
            break;
        case R.id.ll_my_order:
            // Each of the four order rows passes a fixed status number from 0 to 3 in the order
            // shown here. OrderActivity reads it under "order_status".
            showOrderList(0);
            break;
        case R.id.ll_my_order_has_finished:
            showOrderList(1);
            break;
        case R.id.ll_my_order_paisongzhong:
            showOrderList(2);
            break;
        case R.id.ll_my_order_daipaisong:
            showOrderList(3);
            break;
        case R.id.ll_address_manager:
            startActivity(new Intent(getActivity(), AddressManagerActivity.class));
            break;
        case R.id.ll_thsq: //退换申请
            startActivity(new Intent(getActivity(), TuihuoActivity.class));
            break;
        case R.id.ll_feedback:
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            break;
        case R.id.ll_kfdh: //客服电话
            String phoneNum = getString(R.string.app_kfdh_number);
            // ACTION_DIAL only opens the dialer with the number filled in and places no call. The
            // "tel:" prefix makes the URI a phone number.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialIntent);
            break;
        case R.id.ll_lxkf: //美洽客服系统
            u meiQiaManager = new u(getActivity());
            // The intent built by this object is started without changes.
            intent = meiQiaManager.a();
            startActivity(intent);
            break;
        case R.id.ll_cjwt: //常见问题
            startActivity(new Intent(getActivity(), UserWtActivity.class));
            break;
        case R.id.ll_exit:
            // openUserPage checks the session again afterwards; if logout has cleared it, the user
            // is sent to LoginActivity and this activity is closed.
            UserSession.logout();
            openUserPage();
            break;
        case R.id.ll_about_us:
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
            break;
            
        default:
            break;
        }

    }

    /**
     * Opens OrderActivity with the status number chosen in onClick.
     */
    private void showOrderList(int orderStatus) {
        Intent target = new Intent(getActivity(), OrderActivity.class);
        target.putExtra("order_status", orderStatus);
        startActivity(target);
    }
    
    /**
     * When logged out, opens the login screen and closes the hosting activity through
     * closeActivity. When logged in, opens the user menu over the current screen.
     */
    private void openUserPage() {
        if (!UserSession.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            closeActivity();
        } else {
            startActivity(new Intent(getActivity(), UserTransparentMenuActivity.class));
        }
    }

    @Override
    public void onSuccess(JSONObject response, long requestId, long resultCode) {
        super.onSuccess(response, requestId, resultCode);
        // The request id is turned back into a RequestAction. Only the coupon-list reply is
        // handled here, and every other action falls to default.
        RequestAction action = RequestAction.fromValue(requestId);

        switch (action) {
        case GET_MY_COUPON_LIST:
            try {
                List<Coupon> coupons = ResponseParser.parseList(response, Coupon.class);
                // A null list means the response was not parsed as a coupon list, so the server's
                // own message is shown instead of a count.
                if (coupons != null) {
                    couponCountView.setText(String.valueOf(CollectionUtils.size(coupons)));
                } else {
                    showToast(ShopApi.getResponseMessage(getActivity(), response));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply leaves the previous count on screen and shows a generic
                // server-error toast.
                showToast(R.string.internet_error_server_error);
            }
            
            break;

        default:
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background query. A cancelled AsyncTask skips
        // onPostExecute, so setCollectCount is not called on a destroyed fragment.
        collectTask.cancel(true);
    }
    
    void setCollectCount(List<Goods> collectGoodsList) {
        // Receives the list from CollectedGoodsTask on the UI thread. The list is null when there
        // are no collect rows.
        collectCountView.setText(String.valueOf(CollectionUtils.size(collectGoodsList)));
    }
}
