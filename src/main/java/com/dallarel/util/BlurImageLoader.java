package com.dallarel.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dallarel.tvroadon.DallarelApplication;
import com.tornerex.lib.util.Logger;

/**
 * Blurs part of a loaded bitmap off the UI thread and hands the blurred bitmap to the listener on
 * the UI thread.
 */
public class BlurImageLoader {

	private static final BlurImageLoader instance = new BlurImageLoader();

	public static BlurImageLoader getInstance() {
		return instance;
	}

	/**
	 * Blurs the width x height area of bitmap whose top left corner is (x, y); the listener gets
	 * onLoadingComplete with the blurred bitmap, or onLoadingFailed.
	 */
	public void display(final String uri, final Bitmap bitmap, final int x, final int y,
			final int width, final int height, final ImageLoadingListener listener) {
		// Each call starts its own task.
		new AsyncTask<Void, Void, Bitmap>() {
			private Exception error;

			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					// Any exception is turned into a failed load, including a failed cast when the
					// result is not a BitmapDrawable.
					return ((BitmapDrawable) BitmapUtil.blurBitmap(DallarelApplication.getInstance(),
							bitmap, x, y, width, height, 1)).getBitmap();
				} catch (Exception e) {
					Logger.log(Logger.SCOPE.EXCEPTION, "BlurImageLoader " + e.getMessage());
					error = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap blurred) {
				if (blurred != null) {
					// The listener gets null for the view argument, so it must work from the uri
					// and the bitmap.
					listener.onLoadingComplete(uri, null, blurred);
				} else {
					// error is null when blurBitmap returned a drawable without a bitmap.
					listener.onLoadingFailed(uri, null, new FailReason(FailReason.FailType.UNKNOWN, error));
				}
			}
		}.execute();
	}
}
