/*
 * Base for full-area loading panels. Every constructor calls the overridable initViews() hook, and
 * the loading, error, empty and stopAnim methods are empty hooks that subclasses fill in. The base
 * itself only implements ok(), which sets the view GONE and starts a fade, and isLoading(), which
 * reports whether the view is VISIBLE.
 */
package com.dallarel.tvroadon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

public class LoadingView extends RelativeLayout {
    
	public LoadingView(Context context) {
        super(context);
        initViews();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}
	
	public LoadingView(Context context, AttributeSet attrs, int defstyle) {
		super(context,attrs,defstyle);
		initViews();
	}
    
    /**
     * Runs inside the superclass constructor, so a subclass's own field initializers and
     * constructor body have not yet run when its override executes.
     */
    protected void initViews(){
    }
    
    /**
     * Show loading page with the given message
     * @param loadingInfo the message to show
     */
    public void loading(String loadingInfo){
    }
    
    /**
     * Show loading page with default loading info
     */
    public void loading(){
    }
    
    public void error(){
    }
    
    public void error(String msg){
    }
    
    public void showEmptyView(String msg){
    }
    
    public void showEmptyView(){
    }
    
    /**
     * Dismiss this page with a fade out
     */
    public void ok(){
        // Visibility changes before the fade starts, so isLoading() returns false as soon as ok()
        // is called.
        this.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(1.0f , 0.0f);
        animation.setDuration(500);
        startAnimation(animation); 
    }
    
    public boolean isLoading(){
        return this.getVisibility()==View.VISIBLE?true:false;
    }
    
    public void stopAnim(){
        
    }
    
}
