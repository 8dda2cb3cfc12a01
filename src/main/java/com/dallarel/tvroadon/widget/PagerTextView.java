package com.dallarel.tvroadon.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that splits its text into pages that fit its height.
 * Use nextPage() and prevPage() to switch pages, and
 * setOnLayoutListener() to be notified after each layout.
 * @see TextView
 *
 */
public class PagerTextView extends TextView{
	public final static String TAG = PagerTextView.class.getSimpleName();
	private final static boolean DEBUG=false;
	
	/**
	 * Pages are cut lazily: each layout appends the visible text as one page and keeps the rest in
	 * remainText.
	 */
	private List<CharSequence> list = new ArrayList<CharSequence>();
	private int currentPage = 0;
	private View nextPageIndicator;
	private CharSequence remainText;
	
	private boolean isFadingOut = false;
	
	/**
	 * Listener that will be called after each layout.
	 */
	private OnLayoutListener listener;

	public PagerTextView(Context context) {
		super(context);
	}

	public PagerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean nextPage() {
		if (isFadingOut) {
			return false;
		}
		
		boolean result=false;
		// On the last cut page, moving on shows remainText; the next layout then cuts another page
		// from it.
		if (currentPage == list.size()-1 ) {
			if ( !TextUtils.isEmpty(remainText)) {
				// change to the remainText
				currentPage ++;
				switchText(remainText);
				result=true;
			}
			//else stay at the last page
		} else if ( currentPage < list.size()-1 ) {
			switchText(list.get(++currentPage));
			result=true;
		}
		return result;
	}
	
	private void update() {
		// Only cuts when the current page has no stored entry yet, so revisiting a page never adds
		// it twice.
		if ( currentPage == list.size() ) {
			CharSequence currentText = getText();
			// Needs getLayout to be non-null, which holds during onLayout.
			list.add(currentText.subSequence(0, getCharNum()));
			remainText = currentText.subSequence(getCharNum(), currentText.length());
		}
	}

	public boolean prevPage() {
		if (isFadingOut) {
			return false;
		}
		boolean result=false;
		if ( currentPage != 0 ) {
			switchText(list.get(--currentPage));
			result=true;
		}
		return result;
	}
	
	/**
	 * 
	 * @return true if there is a page after the current one
	 */
	public boolean hasNextPage() {
		// Also true when currentPage is past the end of list, such as before the first layout.
		if ( currentPage != list.size()-1 || !TextUtils.isEmpty(remainText)) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean hasPrevPage() {
		if ( currentPage != 0 ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * you may need to setVisibility(View.GONE) in your layout.xml file, 
	 * or setVisibility(View.GONE) before call this method.
	 * @param v
	 */
	public void setNextPageIndicator(View v) {
		nextPageIndicator=v;
	}
	
	public void setOnLayoutListener(OnLayoutListener listener) {
		this.listener=listener;
	}

	/**
	 * default to reset to currentPage = 0
	 */
	public void resetPage() {
		// Also skipped when currentPage == 0, so text set after paging leaves list and remainText
		// unchanged.
		if ( currentPage != 0 && currentPage < list.size() ) {
			currentPage = 0;
			setText(list.get(0));
		}
	}
	
	/**
	 * Called after each layout; shows or hides the next page indicator.
	 */
	public void onUpdated() {
		if (nextPageIndicator!=null) {
			if( this.hasNextPage()) {
				if (nextPageIndicator.getVisibility() == View.GONE) {
					nextPageIndicator.setVisibility(View.VISIBLE);
					AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f , 1.0f);
					fadeInAnimation.setDuration(500);
					fadeInAnimation.setInterpolator(new DecelerateInterpolator());
					nextPageIndicator.startAnimation(fadeInAnimation);
				}
			} else {
				if (nextPageIndicator.getVisibility() == View.VISIBLE) {
					nextPageIndicator.setVisibility(View.GONE);
					AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f , 0.0f);
					fadeOutAnimation.setDuration(500);
					fadeOutAnimation.setInterpolator(new DecelerateInterpolator());
					nextPageIndicator.startAnimation(fadeOutAnimation);
				}
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		update();
		onUpdated();
		if (listener!=null) listener.onUpdated();
		
	}
	
	/**
	 * Get the character number as displayed on the textview.
	 * Requires the layout to be available.
	 * 
	 * @return the end offset of the last visible line
	 * @see TextView#getLayout()
	 */
	public int getCharNum() {
		Layout layout = getLayout();
		// Uses the line whose top falls in the last slot, so a partly shown bottom line still
		// counts; with height 300, no padding and line height 30, showTop is 270.
		return layout.getLineEnd(getLineNum());
	}
	
	/**
	 * @return the index of the line at the top of the last line slot of the view
	 */
	public int getLineNum(){
		Layout layout = getLayout();
		int showTop=getHeight()-getPaddingTop()-getPaddingBottom()-getLineHeight();
		// do NOT substract lineSpacingExtra.
		return layout.getLineForVertical(showTop);
	}

	
	public void switchText(CharSequence newText) {
		switchText(newText, this, 1000);
	}
	

	
	/**
	 * Fades the view out, sets the new text, then fades it back in.
	 * @param newText the text to show
	 * @param targetTextView the view to switch
	 * @param totalDuration duration of both fades together in milliseconds
	 */
	public void switchText(final CharSequence newText, final TextView targetTextView, final int totalDuration){
		if (targetTextView!=null) {
			AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f , 0.0f);
			// Each fade takes half; with 1000 ms, 500 out and 500 in.
			fadeOutAnimation.setDuration(totalDuration / 2);
			fadeOutAnimation.setInterpolator(new DecelerateInterpolator());
			fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// While fading out nextPage and prevPage refuse to move, so the page index
					// cannot run ahead of the shown text.
					isFadingOut = true;
				}
	 
				@Override
				public void onAnimationEnd(Animation animation) {
					// Setting the text triggers a new layout, which is where update cuts the next
					// page.
					targetTextView.setText(newText);
					isFadingOut = false;
					
					AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f , 1.0f);
					fadeInAnimation.setDuration(totalDuration / 2);
					fadeInAnimation.setInterpolator(new DecelerateInterpolator());
					targetTextView.startAnimation(fadeInAnimation);
				}
	 
				@Override
				public void onAnimationRepeat(Animation animation) {}
			});
			targetTextView.startAnimation(fadeOutAnimation);
		}
	}
	
	public interface OnLayoutListener {
		public abstract void onUpdated();
	}
}
