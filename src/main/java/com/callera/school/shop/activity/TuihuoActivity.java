/*
 * Collects an after-sales application made of six text fields plus a type chosen in a spinner.
 * submitApply requires every trimmed field to be non-empty, then disables the commit button and
 * sends the request with applyType. The button is enabled again after a rejected reply or a
 * request error, while an accepted reply closes the screen. The button's enabled state is what
 * keeps a pending application from being sent twice.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.support.RequestAction;
import com.common.ui.volley.VolleyCommonActivity;
import com.common.util.ViewUtils;
import com.common.volley.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class TuihuoActivity extends VolleyCommonActivity {
	
	private EditText orderSnView;
	private EditText goodsView;
	private EditText amountView;
	private EditText reasonView;
	private EditText phoneView;
	private EditText zfbView;
	private View commitView;
	private Spinner shopTypeSpinner;
	
	/**
	 * The default 1 matches spinner position 0, so the value is right even if no selection
	 * callback has run before submitting.
	 */
	int applyType = 1;  // spinner position + 1, sent with the request
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
		setStatusBarColor(R.color.tab_shouye_status_bar_color);
		setContentView(R.layout.tuihuo_layout);
		actionBarHelper.setText("申请售后", R.id.action_bar_text);
		initViews();
	}
	
	private void initViews() {
		orderSnView = (EditText) ViewUtils.findView(this, R.id.et_orderSn);
		goodsView = (EditText) ViewUtils.findView(this, R.id.et_goods);
		amountView = (EditText) ViewUtils.findView(this, R.id.et_amount);
		reasonView = (EditText) ViewUtils.findView(this, R.id.et_reason);
		phoneView = (EditText) ViewUtils.findView(this, R.id.et_phone);
		zfbView = (EditText) ViewUtils.findView(this, R.id.et_zfb);
		shopTypeSpinner = (Spinner) ViewUtils.findView(this, R.id.spinner_sh_type);
		commitView = findViewById(R.id.tv_commit);
		commitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitApply();
			}
		});

		shopTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0–2 map to types 1–3; for example, position 2 gives 3. Any other
				// position leaves the previous value unchanged.
				switch (position){
					case 0:
						applyType = 1;
						break;
					case 1:
						applyType = 2;
						break;
					case 2:
						applyType = 3;
						break;
				}
			}

			// With nothing selected, the last applyType stays in effect.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	
	final void submitApply(){
		// Every field is trimmed, so input made only of spaces counts as empty.
		String orderSn = getTrimmedText(orderSnView);
		String goods = getTrimmedText(goodsView);
		String amount = getTrimmedText(amountView);
		String reason = getTrimmedText(reasonView);
		String phone = getTrimmedText(phoneView);
		String alipay = getTrimmedText(zfbView);
		
		// All six fields are required. If any one is empty, the incomplete-info toast is shown and
		// no request is sent.
		if(TextUtils.isEmpty(orderSn) || TextUtils.isEmpty(goods) || TextUtils.isEmpty(amount) ||
				TextUtils.isEmpty(reason) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(alipay)){
			showToast(R.string.info_not_full);
		}else{
			// The button is disabled before sending, so repeated taps cannot post the same
			// application again while the request is pending.
			commitView.setEnabled(false);
			ShopApi.getApplyInfo(requestManager, applyType, orderSn, goods, amount, reason, phone, alipay, this, this);
		}
	}

	private String getTrimmedText(TextView textView){
		return textView.getText().toString().trim();
	}


	@Override
	protected int getActionBarStyle() {
		return R.style.AppCommonActionBarStyle;
	}


	@Override
	public void onSuccess(JSONObject response, long requestId, long resultCode) {
		super.onSuccess(response, requestId, resultCode);
		switch (RequestAction.fromValue(requestId)) {
			case GET_APPLY_INFO:
				try {
					if (response.getBoolean("success")) {
						showToast("售后申请提交成功");
						finish();
					} else {
						// On a rejected reply the button is enabled again so the user can correct
						// the form and resubmit; an accepted reply finishes the activity instead.
						commitView.setEnabled(true);
						showToast(ShopApi.getResponseMessage(this, response));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(R.string.internet_error_server_error);
				}
				break;
		}
	}

	@Override
	public void onError(RequestError error, long requestId, long resultCode) {
		super.onError(error, requestId, resultCode);
		switch (RequestAction.fromValue(requestId)){
			case GET_APPLY_INFO:
				// A failed request also enables the button again; without this, it would stay
				// disabled and the form could not be resent.
				commitView.setEnabled(true);
				break;
		}
	}
}
