/*
 * A LoadingView that inflates a splash layout and exposes its ImageView; loading() only makes it
 * visible, and error, empty and stopAnim keep the base class's empty hooks.
 */
package com.dallarel.tvroadon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dallarel.tvroadon.R;

public class Splash extends LoadingView {
    
	protected ImageView splashImageView;
	
	public Splash(Context context) {
        super(context);
	}

	public Splash(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public Splash(Context context, AttributeSet attrs, int defstyle) {
		super(context,attrs,defstyle);
	}
    
	@Override
    protected void initViews(){
		// Called from the LoadingView constructor, so splashImageView is already set when any
		// constructor here returns.
		LayoutInflater.from(getContext()).inflate(R.layout.splash, this,true);
		splashImageView = (ImageView) findViewById(R.id.imageView_splash);
    }
	
	public ImageView getImageView(){
		return splashImageView;
	}

	@Override
	public void loading() {
		setVisibility(View.VISIBLE);
	}
    
}
