package com.dallarel.tvroadon.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that ignores the duration asked for and always scrolls in mDuration millis; TourActivity
 * puts it into its ViewPager by reflection.
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is dropped, so every scroll takes mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * Takes effect from the next scroll on.
	 */
	public void setmDuration(int duration) {
		mDuration = duration;
	}
}
