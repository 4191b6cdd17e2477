/*
 * Posts a text comment for one goods item. The item id comes from the "key_goods_id" extra.
 * Tapping submit trims the text and rejects empty input. Otherwise it shows a loading dialog,
 * created on first use, and calls ShopApi.addCommentForGood. A successful GET_ADD_FOR_GOOD
 * response closes the screen, and any other outcome leaves it open for another try. The dialog is
 * dismissed on every path of that response and on any request error.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.view.dialog.LoadingDialog;
import com.common.ui.volley.VolleyCommonActivity;
import com.common.util.ViewUtils;
import com.common.volley.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class EditGoodsCommentActivity extends VolleyCommonActivity {

    EditText commentInput;

    /**
     * getLongExtra returns 0 when the extra is absent, and that 0 is sent as the id.
     */
    Long goodsId;

    /**
     * Created on the first valid submit and reused. Touching outside it does not dismiss it.
     */
    LoadingDialog loadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_comment_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        actionBarHelper.setText("添加评论", R.id.action_bar_text);

        commentInput = (EditText) ViewUtils.findView(this, R.id.et_comment);

        goodsId = this.getIntent().getLongExtra("key_goods_id", 0);

        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String comment = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    showToast("请填写您的意见..");
                } else {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(EditGoodsCommentActivity.this);
                        loadingDialog.setMessage("正在提交...");
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    // The dialog is shown before the request is sent, so it is already non-null
                    // when the response arrives.
                    loadingDialog.show();
                    ShopApi.addCommentForGood(requestManager, goodsId, comment, 
                            EditGoodsCommentActivity.this, EditGoodsCommentActivity.this);

                }
            }
        });
    }

    @Override
    public void onSuccess(JSONObject response, long requestAction, long resultCode) {
        super.onSuccess(response, requestAction, resultCode);

        switch (RequestAction.fromValue(requestAction)){
            case GET_ADD_FOR_GOOD:
                try {
                    // On success the dialog is dismissed and the screen closes. When success is
                    // false, the server's message is shown and the screen stays open.
                    if(response.getBoolean("success")){
                        showToast("提交成功,感谢您的反馈.");
                        loadingDialog.dismiss();
                        finish();
                    }else {
                        showToast(ShopApi.getResponseMessage(this, response));
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.showToast(R.string.internet_error_server_error);
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override public void onError(RequestError error, long requestAction, long resultCode) {
        super.onError(error, requestAction, resultCode);

        // Dismisses the dialog for any request action, not only the comment request.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }
}
