/*
 * Pages the owner's prepared ImageViews into the ViewPager and starts each image load with the
 * owner's loader, options and listener when a page is created. It removes the view when the pager
 * drops that page.
 */
package com.callera.school.shop.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

class SlideShowAdapter extends PagerAdapter {
	final SlideShowView owner;

	SlideShowAdapter(SlideShowView owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        // Indexes pageViews and imageUrls together; refreshPages builds one view per URL, so the
        // two have the same length.
        ImageView imageView = owner.pageViews.get(position);
        owner.imageLoader.displayImage(owner.imageUrls[position], imageView, owner.imageOptions, owner.imageListener);
        ((ViewPager) container).addView(imageView);
        return imageView;
    }
    @Override
    public int getCount() {
        return owner.pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page, which refreshPages relies
        // on after replacing all the ImageViews.
        return POSITION_NONE;
    }
}
