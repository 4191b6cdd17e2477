/*
 * Shows a swipeable intro of three full-screen images and opens the login screen when the last
 * image is tapped. onCreate builds one ImageView per drawable and attaches the click handler only
 * to the final image. It then hands the list to an inline PagerAdapter, which adds and removes
 * those same views from the pager container as pages come and go.
 */
package com.callera.school.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callera.school.shop.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity {

    private ViewPager viewPager;
    /**
     * The views are built once and reused, because the adapter never creates new ones, so a page
     * position indexes straight into this list.
     */
    List<ImageView> guideImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_guide_pager);

        guideImages = new ArrayList<ImageView>();

        int[] resIds = new int[]{R.drawable.app_guide_01, R.drawable.app_guide_02, R.drawable.app_guide_03};
        for (int i = 0; i < resIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(resIds[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (i == resIds.length - 1) {//向最后一页的图片中添加跳转至登录页面的点击事件
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转至登录页面
                        startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                        // finish removes the guide from the back stack, so Back from the login
                        // screen does not return here.
                        finish();
                    }
                });
            }
            guideImages.add(imageView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return guideImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = guideImages.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(guideImages.get(position));
            }
        });
    }
}
