/*
 * A transparent menu with three choices: cancel, edit profile, or change avatar. The avatar path
 * opens an image picker through ACTION_GET_CONTENT with request code 18. It decodes the chosen
 * content into a bitmap, encodes it with ImageUtils and uploads it through ShopApi, with a loading
 * dialog that cannot be cancelled shown meanwhile. Any reply or error dismisses the dialog and
 * finishes the menu. A successful reply also stores the returned head image URL in app preferences
 * under key_user_image.
 */
package com.callera.school.shop.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.callera.school.shop.R;
import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.view.dialog.LoadingDialog;
import com.common.log.LogUtils;
import com.common.ui.volley.VolleyCommonActivity;
import com.common.util.ImageUtils;
import com.common.volley.RequestError;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTransparentMenuActivity extends VolleyCommonActivity implements View.OnClickListener{

    /**
     * Created on the first upload and reused for later ones.
     */
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.transparent);
        setContentView(R.layout.user_transparent_activity);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_edit_user).setOnClickListener(this);
        findViewById(R.id.tv_edit_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_edit_user:
                startActivity(new Intent(this, EditUserInfoActivity.class));
                // The menu finishes after launching the editor so it is not left underneath when
                // the user comes back.
                finish();
                break;
            case R.id.tv_edit_img:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 18 is what onActivityResult matches; any other code just closes the
                // menu.
                startActivityForResult(intent, 18);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including the user backing out of the picker, closes the menu.
        if(requestCode == 18 && resultCode == RESULT_OK){
            Uri imageUri = data.getData();
            ContentResolver contentResolver = getContentResolver();
            // try-with-resources closes the stream whether or not decoding succeeds. An
            // IOException shows a toast and closes the menu without uploading.
            try (InputStream input = contentResolver.openInputStream(imageUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                String image = ImageUtils.encodeBitmap(bitmap);
                ShopApi.updateUserImage(requestManager, image, this, this);
                // Touch-outside and back dismissal are turned off, so only the reply and error
                // handlers close the dialog during the upload.
                if(loadingDialog == null){
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setMessage("正在上传图片...");
                }
                loadingDialog.show();
            } catch (IOException e) {
                LogUtils.error(e);
                showToast("图片读取失败");
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public void onSuccess(JSONObject response, long requestId, long resultCode) {
        super.onSuccess(response, requestId, resultCode);
        switch (RequestAction.fromValue(requestId)) {
            case GET_UPDATE_USER_IMAGE:
                try {
                    if(response.getBoolean("success")){
                        showToast("上传成功");
                        String imgUrl = response.getJSONObject("data").getString("headImg");
                        // Only a successful reply updates the saved image URL; the picked bitmap
                        // itself is not kept.
                        SchoolShopApp.instance.getPreferences().putString("key_user_image", imgUrl);
                    }else{
                        showToast("服务器错误,请稍后尝试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.internet_error_server_error);
                }
                // Dismissing the dialog and finishing come after the try/catch, so every reply,
                // even malformed JSON, ends the screen.
                if(loadingDialog != null)loadingDialog.dismiss();
                finish();
                break;
        }
    }

    @Override
    public void onError(RequestError error, long requestId, long resultCode) {
        super.onError(error, requestId, resultCode);
        switch (RequestAction.fromValue(requestId)) {
            case GET_UPDATE_USER_IMAGE:
                // A request error ends the screen the same way, with no retry.
                if(loadingDialog != null)loadingDialog.dismiss();
                finish();
                break;
        }
    }
}
