/*
 * Advances the slideshow's current position by one, wrapping past the last page to zero, and posts
 * to its handler to show it.
 */
package com.callera.school.shop.view;

class AutoPlayTask implements Runnable {
	 
	final SlideShowView owner;
	
	AutoPlayTask(SlideShowView owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		// 没有图片时不切换，避免除以0导致定时任务终止
		if (owner.pageViews.size() > 0) {
        	owner.currentPosition = (owner.currentPosition + 1) % owner.pageViews.size();
        	owner.handler.obtainMessage().sendToTarget();
		}
    }
 }
