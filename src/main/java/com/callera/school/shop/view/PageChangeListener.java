/*
 * Keeps the slideshow in step with its ViewPager. A selected page becomes the owner's current
 * position, its dot gets the focus drawable and all other dots the blur one. When the pager goes
 * idle on the last or the first page with no settle since the drag began, it jumps to the opposite
 * end.
 */
package com.callera.school.shop.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.callera.school.shop.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final SlideShowView owner;
	
	boolean settled;
	
	PageChangeListener(SlideShowView owner) {
		super();
		this.owner = owner;
		this.settled = false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int pos) {
		// Shared with AutoPlayTask, so automatic advancing continues from the page the user
		// picked.
		owner.currentPosition = pos;
		
        for(int i = 0; i < owner.dotViews.size(); i ++) {
            
        	View view = owner.dotViews.get(i);
            if (i == pos) {
            	
                view.setBackgroundResource(R.drawable.dot_focus);
            }else{
                view.setBackgroundResource(R.drawable.dot_blur);
            }
        }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// settled is false after a drag starts and true once the pager settles, so the idle
		// wraparound below runs only if no settle happened.
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:{
			this.settled = false;
			break;
		}
		case ViewPager.SCROLL_STATE_SETTLING:{
			this.settled = true;
			break;
		}
		case ViewPager.SCROLL_STATE_IDLE:{
			
			// With 5 pages, going idle on index 4 without settling jumps to 0, and going idle on
			// index 0 jumps to 4.
			if (owner.viewPager.getCurrentItem() == owner.viewPager.getAdapter().getCount() - 1 && !this.settled) {
		          owner.viewPager.setCurrentItem(0);
		    }else 
		    if (owner.viewPager.getCurrentItem() == 0 && !settled) {
		          owner.viewPager.setCurrentItem(owner.viewPager.getAdapter().getCount() - 1);
		    }
			break;
		}
		default:
			break;
		}
	}

}
