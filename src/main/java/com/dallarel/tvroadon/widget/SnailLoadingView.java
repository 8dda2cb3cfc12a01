/*
 * A LoadingView with a snail image and a message, hidden once built. loading() shows it, runs an
 * inflated animator set on the snail and fades the text in; error() and showEmptyView() cancel
 * that set and show fixed icons with the text at full alpha; ok() plays a completion animator on
 * the whole view. When pageId is not -1, both error() and ok() report it to
 * TourActivity.loadedImg. stopAnim() cancels both animators and leaves the view invisible at full
 * alpha.
 */
package com.dallarel.tvroadon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.AnimatorSet;
import com.dallarel.tvroadon.R;
import com.dallarel.tvroadon.module.tour.TourActivity;

public class SnailLoadingView extends LoadingView{

	protected ImageView snailView;
	protected TextView textView;
	Animator completeAnim;
	AnimatorSet loadingAnim;
	
	public int pageId=-1;
	
	public SnailLoadingView(Context context) {
		super(context);
		// initViews() has already run inside super(), so snailView and textView exist here; the
		// animators are given their targets later, in loading() and ok().
		initAnimator(context);
	}
	
	public SnailLoadingView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initAnimator(context);
	}
	
	public SnailLoadingView(Context context, AttributeSet attrs, int defstyle) {
		super(context,attrs,defstyle);
		initAnimator(context);
	}
	
	@Override
	protected void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.loadingview_snail, this);
		snailView = (ImageView) findViewById(R.id.snail);
		textView = (TextView) findViewById(R.id.text_loading);
		// Starts hidden and appears only when one of the state methods sets it VISIBLE.
		setVisibility(View.GONE);
	}
	
	protected void initAnimator(Context context){
		loadingAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context,R.animator.loading_snail);
        completeAnim = AnimatorInflater.loadAnimator(context,  R.animator.complete_snail);
	}
	
	@Override
	public void loading(){
		loading(this.getResources().getString(R.string.loading));
	}
	
	@Override
	public void loading(String msg){
		snailView.setImageResource(R.drawable.icon_snail_loading);
		textView.setText(msg);
		setVisibility(View.VISIBLE);
		loadingAnim.setTarget(snailView);
		loadingAnim.start();
		// Alpha is set to 0 first so every call fades in from invisible, even after error() or
		// showEmptyView() left the text at 1.
		textView.setAlpha(0.0f);
		// No start() call is made; the property animation begins on its own.
		textView.animate()
				.alpha(1f)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setDuration(500);
	}
	
	/**
	 * Cancels the loading animation and shows the error state.
	 */
	@Override
	public void error(){
		error(this.getResources().getString(R.string.loading_error));
	}
	
	@Override
	public void error(String msg){
		// Cancelled first so the loading animator cannot keep changing the snail after the fail
		// icon and alpha are set.
		loadingAnim.cancel();
		snailView.setImageResource(R.drawable.icon_snail_fail);
		snailView.setAlpha(1f);
		
		textView.setText(msg);
		//stop alpha animation here
		textView.animate().cancel();
		textView.setAlpha(1f);
		setVisibility(View.VISIBLE);
		// -1 means no page; any other id is reported as loaded here even though loading failed.
		if (pageId!=-1) {
			TourActivity.loadedImg(pageId);
		}
	}
	
	@Override
	public void showEmptyView(){
		showEmptyView(this.getResources().getString(R.string.loading_empty));
	}
	
	@Override
	public void showEmptyView(String msg){
		snailView.setImageResource(R.drawable.icon_snail_empty);
		loadingAnim.cancel();
		snailView.setAlpha(1f);
		
		textView.setText(msg);
		textView.animate().cancel();
		textView.setAlpha(1f);
		setVisibility(View.VISIBLE);
	}
	
	@Override
	public void ok(){
		loadingAnim.cancel();
		textView.animate().cancel();
		
		// Targets the whole layout rather than the snail, and unlike the base ok() this override
		// leaves visibility unchanged.
		completeAnim.setTarget(this);
		completeAnim.start();
		if (pageId!=-1) {
			TourActivity.loadedImg(pageId);
		}
	}
	
	@Override
	public void stopAnim(){
		if (loadingAnim!=null) {
			loadingAnim.cancel();
		}
		if (completeAnim!=null) {
			completeAnim.cancel();
		}
		// Alpha is restored to 1 because the completion animator targets this view, and a
		// cancelled run can leave it part-faded.
		this.setAlpha(1f);
		setVisibility(View.INVISIBLE);
	}
}
