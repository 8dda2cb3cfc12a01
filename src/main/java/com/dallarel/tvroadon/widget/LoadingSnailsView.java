/*
 * Animates a horizontal strip image by showing a moving square window of it, clipped to a circle,
 * in an ImageView. A Timer thread fires every 5 ms after a 100 ms delay and posts each frame to
 * the UI thread, where the window offset cnt grows by 2 pixels and wraps back to 0 near the
 * strip's end. isStart records whether the animation should run; go() toggles it, and attaching or
 * detaching restarts or cancels the timer.
 */
package com.dallarel.tvroadon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallarel.tvroadon.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingSnailsView extends RelativeLayout {
	Bitmap map;
	boolean isStart=true;
	ImageView ivMap;
	int cnt=0;
	private Timer timer;
	
	
	public LoadingSnailsView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Toggles the animation: a running one has its timer cancelled, and a stopped one is restarted
	 * with a fresh timer.
	 */
	public void go(){
		if(isStart){
			isStart=false;
			timer.cancel();
		}else{
			isStart=true;
			start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A running animation that onDetachedFromWindow stopped goes on when the view is shown again.
		if(isStart){
			start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer thread would otherwise go on posting frames for a view that is gone.
		timer.cancel();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.animation_view, this, true);
		
		map=BitmapFactory.decodeResource(getResources(), R.drawable.c2_1);
		ivMap=(ImageView) findViewById(R.id.iv1);
		start();
		
	}
	
	private Bitmap getSub(int i){
		int x=i;
		if(x>=map.getWidth()-map.getHeight()){
			x=0;
			cnt=0;
		}
		return Bitmap.createBitmap(map, x, 0, map.getHeight(),map.getHeight());
	}
	
	public Bitmap getCroppedBitmap(int i) {
		int x=i;
		// The last full window starts at width minus height, so a 400x50 strip wraps once x
		// reaches 350; cnt is reset too, so the next frame after the caller adds 2 starts at
		// offset 2.
		if(x>=map.getWidth()-map.getHeight()){
			x=0;
			cnt=0;
		}
		
        Bitmap output = Bitmap.createBitmap(map.getHeight(),
                                map.getHeight(), Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        
        final Rect rect = new Rect(0, 0, map.getHeight(), map.getHeight());
        final Rect subRect = new Rect(x, 0, x+map.getHeight(),map.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // circular mask, then the square slice of the strip drawn inside it
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(map.getHeight() / 2, map.getHeight() / 2,
        		map.getHeight() / 2, paint);
        // SRC_IN keeps source pixels only where the circle was painted, so the square slice comes
        // out round.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(map, subRect, rect, paint);

        return output;
    }
	
	public void start(){
		// A view that is constructed and then attached calls start() twice, first from init and
		// then from onAttachedToWindow; cancelling the old timer keeps two timers from running at
		// once.
		if (timer!=null) timer.cancel();
		timer=new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on their own thread, so the bitmap update and the cnt step are
				// posted to the view's UI thread.
				ivMap.post(new Runnable() {
					@Override
					public void run() {
						ivMap.setImageBitmap(getCroppedBitmap(cnt));
						cnt+=2;
					}
				});
			}
		}, 100,5);
	}
	
}
