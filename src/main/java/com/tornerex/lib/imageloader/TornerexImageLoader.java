package com.tornerex.lib.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Front of Universal Image Loader; ImageLoader must be initialised first, and the display options
 * are the configuration's defaults.
 */
public class TornerexImageLoader
{
	private static final TornerexImageLoader INSTANCE = new TornerexImageLoader();

	/**
	 * The only instance is the one from getInstance.
	 */
	private TornerexImageLoader()
	{
	}

	public static TornerexImageLoader getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Either listener may be null.
	 */
	public void display(String url, ImageView imageView, ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener)
	{
		// Null display options make the loader use the defaults from its configuration.
		ImageLoader.getInstance().displayImage(url, imageView, null, listener, progressListener);
	}
}
