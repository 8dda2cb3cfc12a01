/*
 * Shows a four-tab TV navigation header and tracks which tab is current. Focus on a tab brightens
 * it, dims the others, updates currentIndex, slides and resizes a focus line under it, and
 * notifies the callback. Focus landing on the layout itself is passed back to the current tab. Key
 * dispatch swallows D-pad UP. An unhandled DOWN is refused on a disabled tab, turned into a popup
 * selection on the fourth tab, or dims the header while content takes over. setTabChangedCallback
 * must be called for tags and notifications; every callback use is null-checked.
 */
package com.dallarel.tvroadon.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.tvroadon.R;
import com.tornerex.lib.util.Logger;

/**
 * Tab icons header
 *
 */
public class TabLinearLayout extends RelativeLayout implements View.OnFocusChangeListener {
	
	private static final boolean DEBUG = false;
	
	// index of the current tab
	private int currentIndex = 0;
	/**
	 * Sizes btns and bounds every index check; btnsEnabled and initTab both assume exactly four,
	 * so all three must change together.
	 */
	int tabSize =4;// fixed number of tabs
	
	// views
	private View[] btns;
	/**
	 * Read only by dispatchKeyEvent to refuse DOWN; every tab starts enabled.
	 */
	private boolean[] btnsEnabled = {true, true, true, true};
	private View focusLine;
	private TextView aboutView;
	private ImageView avatarView;
	
	// listener for tab changes
	private TabChangedCallback callback;
	
	private boolean prevent = false;
	
	private PopupMenu.OnMenuItemClickListener onPopupItemClickListener;
	
	//default settings
	private int focusedColor = this.getResources().getColor(R.color.white_tv);
	private int unfocusedColor = this.getResources().getColor(R.color.white_tv);
	
	private int fontBig = 28;
	private int fontNormal = 24;

	public TabLinearLayout(Context context) {
		super(context);
		initTab();
	}

	public TabLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTab();
	}

	public TabLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTab();
	}
	
	/**
	 * Called by every constructor. Inflating with attachToRoot true makes nav_layout's views
	 * children of this layout, so the findViewById calls below find them; avatar and text are
	 * looked up inside the fourth tab's container.
	 */
	private void initTab() {
		setFocusable(true);
		setOnFocusChangeListener(this);
		
		LayoutInflater.from(getContext()).inflate(R.layout.nav_layout, this, true);
		
		//TabView Init
		btns = new View[tabSize];
		btns[0] = findViewById(R.id.btn_plaza);
		btns[1] = findViewById(R.id.btn_fav);
		btns[2] = findViewById(R.id.btn_mytour);
		btns[3] = findViewById(R.id.btn_about_container);

		avatarView = (ImageView)btns[3].findViewById(R.id.avatar);
		aboutView = (TextView)btns[3].findViewById(R.id.btn_about);
		focusLine = findViewById(R.id.focus_line);
		
		// Each tab reports its own focus here, which drives focusNextTab.
		for(int i=0; i<tabSize; i++) {
			btns[i].setOnFocusChangeListener(this);
		}
		
		// requireFocus false moves the line under tab 0 without fading it in; before the first
		// layout the width is 0, so the move runs 200 ms later.
		setLineToSelectedTab(0, false);
		for(int i=0; i<tabSize; i++) {
			unFocusTab(btns[i]);
		}
		// 0.4 is below the 0.5 threshold, so the first tab focus fades the line back to 1.0.
		focusLine.setAlpha(0.4f);
	}
	
	public ImageView getAvatarView() {
		return avatarView;
	}
	
	public TextView getProfileButton() {
		return aboutView;
	}
	
	public void resetProfile() {
		aboutView.setText("");
		aboutView.setVisibility(View.GONE);
		avatarView.setImageResource(R.drawable.logo_zls_white);
	}
	
	public void setOnPopupItemClickListener(PopupMenu.OnMenuItemClickListener onPopupItemClickListener) {
		this.onPopupItemClickListener = onPopupItemClickListener;
	}
	
	public void setBtnsEnabled(int position, boolean enable) {
		if (position < 0 || position >= tabSize) {
			return;
		}
		
		// A disabled view can't take focus on newer Android, so the state is kept here and the tab
		// stays focusable; only DOWN into its content is refused.
		btnsEnabled[position] = enable;
	}
	
	
	// UP is swallowed; an unhandled DOWN moves focus from the tabs to the content or the popup.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {// disable default behavior for UP KEY EVENT
			return true;
		}
		
		// Children see the event first; the DOWN handling below runs only when none of them
		// consumed it.
		boolean ret = super.dispatchKeyEvent(event);
		if (!ret && event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			for(int i=0; i<tabSize; i++) {
				// A disabled focused tab consumes DOWN, so focus stays in the header.
				if(!btnsEnabled[i] && btns[i].hasFocus()) {
					return true;
				}
			}
			// Without a callback, DOWN on the fourth tab falls through to focusOnContent like the
			// other tabs.
			if(btns[3].hasFocus() && callback!=null) {
				callback.selectPopupItem();
				return true;
			}else {
				// Only changes alpha; ret stays false, so the event is still reported as
				// unhandled.
				focusOnContent();
			}
		}
		return ret;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// when back from content logic
		if (v == this && hasFocus) {
			reFocusCurrentTabWhenContentNavBack();
		}

		// when forward to content logic
		if (v != this && hasFocus) {
			// Here v is one of the tabs, as they are the only other views this class registers
			// with this listener.
			focusNextTab(v);
		}
		
		// The fourth tab opens the popup, tabs 0 and 2 close it, and tab 1 leaves it as it is.
		if(v==btns[3] && hasFocus) {
			if(callback!=null)
				callback.showPopup();
		}else if ((v==btns[0] || v==btns[2]) && hasFocus){
			if(callback!=null)
				callback.hidePopup();
		}
		
		Logger.log(Logger.SCOPE.ALL, "onFocusChange current View" + isFocused());
	}
	
	/**
	 * Alpha levels: 1.0 for the focused tab, 0.4 for idle tabs, 0.6 for the current tab while
	 * content has focus.
	 */
	private void focusTab(View btn) {
		btn.setAlpha(1.0f);
	}
	
	private void unFocusTab(View btn) {
		btn.setAlpha(0.4f);
	}
	
	private void focusContentTab(View btn) {
		btn.setAlpha(0.6f);
	}
	
	//move focus back to the current tab
	private void reFocusCurrentTabWhenContentNavBack() {
		Logger.log(Logger.SCOPE.ALL, "TV reFocusCurrentTabWhenContentNavBack " + prevent + "," + currentIndex);
		// requestFocus fires onFocusChange for that tab, which reruns focusNextTab and restores
		// the line.
		if (currentIndex >= 0  && currentIndex < tabSize) {
			// here to focus current tab view always. and this view focuschange will be reflected when focus is
			// retrived from the content view.
			btns[currentIndex].requestFocus();
		}
	}
	
	private void focusOnContent() {
		// Fades the line and marks the current tab at 0.6, so the header still shows which tab the
		// content belongs to.
		if (currentIndex >= 0 && currentIndex < tabSize) {
			focusLineForContent(currentIndex);
			focusContentTab(btns[currentIndex]);
		}
	}
	
	private void focusLineForContent(int index) {
		if (index < 0 || index >= tabSize) {
			return;
		}
		// The fade always starts at 1.0, whatever the line's current alpha, and ends at 0.4 after
		// 200 ms.
		ObjectAnimator aAlpha = ObjectAnimator.ofFloat(focusLine, "alpha", 1.0f, 0.4f); 
		aAlpha.setInterpolator(new AccelerateInterpolator());
		aAlpha.setDuration(200);
		aAlpha.start();
	}
	
	/**
	 * Used on focus changes, so a line dimmed for content fades back in.
	 */
	private void setLineToSelectedTab(int index) {
		setLineToSelectedTab(index, true);
	}
	private void setLineToSelectedTab(final int index, final boolean requireFocus) {
		if (index < 0 || index >= tabSize) {
			return;
		}
		
		int w = btns[index].getWidth();
		
		int delay = 200;// delay the post action while the tab has no width yet
		// Once laid out, the delay is 0, but the Runnable still runs on a later pass of the
		// message loop.
		if (w>0) {
			delay = 0;
		}
		
		btns[index].postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Width and left are read at run time, so they reflect the layout after the delay.
				int width = btns[index].getWidth();
				int left = btns[index].getLeft();
				int oLeft = btns[currentIndex].getLeft();
				
				//also focus line might get dismissed for content
				if (requireFocus && focusLine.getAlpha() < 0.5) {
					ObjectAnimator aAlpha = ObjectAnimator.ofFloat(focusLine, "alpha", 0.4f, 1.0f);
					aAlpha.setInterpolator(new AccelerateInterpolator());
					aAlpha.setDuration(100);
					aAlpha.start();
				}
				
				int duration = 100;
				
				int space = Math.abs(left-oLeft);
	
				// With one value, the animator runs from the line's current x to the tab's left
				// edge.
				ObjectAnimator aMove = ObjectAnimator.ofFloat(focusLine, "x",  left);
				aMove.setInterpolator(new AccelerateInterpolator());
				aMove.setDuration(duration);
				aMove.start();
				
				// Each frame writes the width into the layout params, which relayouts the line;
				// for example, 120 px grows to 180 px over 200 ms.
				ValueAnimator anim = ValueAnimator.ofInt(focusLine.getMeasuredWidth(), width);
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			    @Override
			    public void onAnimationUpdate(ValueAnimator valueAnimator) {
			        int val = (Integer) valueAnimator.getAnimatedValue();
			        ViewGroup.LayoutParams layoutParams = focusLine.getLayoutParams();
			        layoutParams.width = val;
			        focusLine.setLayoutParams(layoutParams);
			    }
			});
			anim.setDuration(200);
			anim.start();		
			}
		}, delay);
	}
	
	
	/**
	 * If v matches no tab, every tab is dimmed, currentIndex keeps its old value, and the callback
	 * still receives that old index.
	 */
	private void focusNextTab(View v) {
		
		for(int i=0; i< tabSize; i++) {
			View child = btns[i];
			
			if (v == child) {
				focusTab(v);
				setLineToSelectedTab(i);
				currentIndex = i;
			}else {
				unFocusTab(child);
			}			
		}	
		if(callback!=null) {
			callback.onTabChanged(v, currentIndex, "");
		}
	}
	
	/**
	 * Names from getTabs are tagged onto tabs in order; extra names are ignored, and with fewer
	 * names the remaining tabs keep their tags.
	 */
	public void setTabChangedCallback(TabChangedCallback callback) {
		this.callback = callback;
		if(callback!=null) {
			String[] tabs = callback.getTabs();
			for(int i=0; i<tabs.length && i<tabSize; i++) {
				String tag = tabs[i];
				btns[i].setTag(tag);
			}
		}
	}
	
	/**
	 * Implemented by the host screen; getTabs is read once in setTabChangedCallback, and the
	 * others are called on focus and key events.
	 */
	public interface TabChangedCallback {
		String[] getTabs();
		View getTabView(String tag, int id);
		void selectPopupItem();
		void onTabChanged(View v, int id, Object data);
		void showPopup();
		void hidePopup();
	}

}
