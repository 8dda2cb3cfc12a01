/*
 * Builds image loader configurations and per-call display options from one eagerly created
 * singleton. Configuration methods read the app's memory class through ApplicationUtil's context,
 * derive a cache size and attach default display options. Every display option method turns on
 * disk and memory caching and resets the view before loading. They differ only in placeholder,
 * bitmap format and displayer.
 */
package com.tornerex.lib.imageloader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tornerex.lib.util.ApplicationUtil;

public class ImageLoaderConfigurationFactory
{
	/**
	 * Upper bound for derived cache sizes: 15 MiB, or 15,728,640 bytes.
	 */
	static final int s15M = 1024 * 1024 * 15;

	private ImageLoaderConfigurationFactory()
	{
	}

	public static final synchronized ImageLoaderConfigurationFactory getInstance()
	{
		return INSTANCE;
	}

	public ImageLoaderConfiguration createDefaultConfiguration()
	{
		final ActivityManager am = (ActivityManager) ApplicationUtil
				.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		// A quarter of the per-app heap class in bytes, capped at s15M. A memory class of 32 gives
		// 8 MiB, while 128 gives 32 MiB, which is cut to 15 MiB. The result becomes the memory
		// cache size.
		final int cacheSize = 1024 * 1024 * am.getMemoryClass() / 4 > s15M ? s15M
				: 1024 * 1024 * am.getMemoryClass() / 4;
		return createSimpleConfiguration(cacheSize);
	}

	public ImageLoaderConfiguration createSimpleConfiguration(
			DisplayImageOptions imageOptions)
	{
		final ActivityManager am = (ActivityManager) ApplicationUtil
				.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Same size rule as createDefaultConfiguration, but here the value ends up as the disk
		// cache size.
		final int cacheSize = 1024 * 1024 * am.getMemoryClass() / 4 > s15M ? s15M
				: 1024 * 1024 * am.getMemoryClass() / 4;
		return createSimpleConfiguration(imageOptions, cacheSize);
	}

	public ImageLoaderConfiguration createSimpleConfiguration(
			DisplayImageOptions imageOptions, int cacheSize)
	{
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(ApplicationUtil.getContext());
		// Worker threads run at priority 3, below normal, and LIFO loads the most recently
		// requested images first. The disk cache is bounded both by cacheSize bytes and by 2000
		// files.
		builder.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheSize(cacheSize).diskCacheFileCount(2000)
				.defaultDisplayImageOptions(imageOptions);
		return builder.build();
	}

	public ImageLoaderConfiguration createSimpleConfiguration(int cacheSize)
	{
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(ApplicationUtil.getContext());
		// Unlike the overload taking options, cacheSize bounds the memory cache here, and only the
		// file count is set for the disk cache.
		builder.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheSize(cacheSize)
				.diskCacheFileCount(2000)
				.defaultDisplayImageOptions(createSimpleDisplayImageOptions());
		return builder.build();
	}

	public DisplayImageOptions createCoverDisplayImageOptions(int placeHolder)
	{
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha channel.
		return createCoverDisplayImageOptions(placeHolder,
				Bitmap.Config.RGB_565);
	}

	public DisplayImageOptions createCoverDisplayImageOptions(int placeHolder,
			Bitmap.Config config)
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// The same placeholder resource shows while loading and on failure. EXACTLY scales the
		// decoded image down to the target view's exact size.
		builder.showImageOnLoading(placeHolder)
				.showImageOnFail(placeHolder).cacheOnDisk(cacheInDisk)
				.cacheInMemory(cacheInMemory).bitmapConfig(config)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true)
				.displayer(getDefaultBitmapDisplayer());
		return builder.build();
	}

	public DisplayImageOptions createAvatarDisplayImageOptions(int placeHolder)
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// A RoundedBitmapDisplayer with a 200-pixel corner radius replaces the default displayer
		// here.
		builder.showImageOnLoading(placeHolder)
				.showImageOnFail(placeHolder).cacheOnDisk(cacheInDisk)
				.cacheInMemory(cacheInMemory).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(200));
		return builder.build();
	}

	public DisplayImageOptions createDisplayImageOptions(int placeHolderResId,
			boolean isRes)
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// When isRes is true, the int is treated as a color value and wrapped in a ColorDrawable;
		// otherwise it is passed on as a drawable resource id.
		if (isRes)
		{
			ColorDrawable placeHolderDrawable = new ColorDrawable(placeHolderResId);
			builder.showImageOnLoading(placeHolderDrawable);
			builder.showImageOnFail(placeHolderDrawable);
		}
		else
		{
			builder.showImageOnLoading(placeHolderResId);
			builder.showImageOnFail(placeHolderResId);
		}
		builder.cacheOnDisk(cacheInDisk)
				.cacheInMemory(cacheInMemory).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(getDefaultBitmapDisplayer());
		return builder.build();
	}
	
	public DisplayImageOptions createSimpleDisplayImageOptions()
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// No placeholders are set, so resetViewBeforeLoading leaves the view empty while loading
		// and after a failure.
		builder.cacheOnDisk(cacheInDisk)
				.cacheInMemory(cacheInMemory).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(getDefaultBitmapDisplayer());
		return builder.build();
	}
	
	public DisplayImageOptions createImageOptions(BitmapDisplayer displayer)
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(cacheInDisk)
				.cacheInMemory(cacheInMemory).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true);
		// A null displayer leaves the builder's own default displayer in place.
		if(displayer != null)
		{
			builder.displayer(displayer);
		}
		return builder.build();
	}
	
	public DisplayImageOptions createSimpleDisplayImageOptions(
			Bitmap.Config config)
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(cacheInDisk)
				.cacheInMemory(cacheInMemory).bitmapConfig(config)
				.resetViewBeforeLoading(true)
				.displayer(getDefaultBitmapDisplayer());
		return builder.build();
	}

	private BitmapDisplayer getDefaultBitmapDisplayer()
	{
		// Delegates to the library's default factory so these options use its stock displayer.
		return DefaultConfigurationFactory.createBitmapDisplayer();
	}

	/**
	 * Every option set built here turns both caches on.
	 */
	private static final boolean cacheInDisk = true;
	private static final boolean cacheInMemory = true;

	private static final ImageLoaderConfigurationFactory INSTANCE = new ImageLoaderConfigurationFactory();
}
