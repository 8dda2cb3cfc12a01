/*
 * Adapts the image loader's listener callbacks into three abstract callbacks typed for ImageView.
 * Progress, failure and completion are forwarded only when the target view is an ImageView, and
 * start and cancel events are dropped.
 */
package com.tornerex.lib.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;

public abstract class ImageCallback implements ImageHandleAdapter
{
	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total)
	{
		// Views of any other type, including null, get no callback at all.
		if (view instanceof ImageView)
		{
			onImageLoading(imageUri, (ImageView) view, current, total);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		if (view instanceof ImageView)
		{
			// The FailReason is not passed on, so subclasses cannot tell why the load failed.
			onImageLoadFail(imageUri, (ImageView) view);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		if (view instanceof ImageView)
		{
			onImageLoaded(loadedImage, imageUri, (ImageView) view);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}
	
	public abstract void onImageLoaded(Bitmap bitmap, String url, ImageView view);
	
	public abstract void onImageLoadFail(String url, ImageView view);

	public abstract void onImageLoading(String imageUri, ImageView view, long current, long total);
}
