/*
 * Splash screen that shows a full-screen welcome image for two seconds. It then opens MainActivity
 * when a saved token exists and GuideActivity otherwise.
 */
package com.callera.school.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.callera.school.shop.R;
import com.callera.school.shop.SchoolShopApp;

public class WelcomeActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setImageResource(R.drawable.app_welcome);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setContentView(image);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String token = SchoolShopApp.instance.getPreferences().getToken();
				// A null or empty token is treated as signed out.
				if(!TextUtils.isEmpty(token)) {
					startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
				}else {
					startActivity(new Intent(WelcomeActivity.this,GuideActivity.class));
				}
				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not return here.
				finish();				
			}
		}, 2000);
	}

	
}
