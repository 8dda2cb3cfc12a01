/*
 * Sets up process-wide services at startup: debug logging, a utility helper given this
 * application, and a shared image loader. The constructor records each new instance in a static
 * field, so getInstance can return it without a Context.
 */
package com.dallarel.tvroadon;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.Logger;

/**
 * Application class of TVRoadOn.
 */

public class DallarelApplication extends Application {

    private static DallarelApplication app = null;

    private static final Object lock = new Object();
    
    public DallarelApplication() {
        app = this;
    }
    
    /**
     * The second null check runs under the lock, so a thread that waited on the lock sees an
     * instance built meanwhile instead of building another.
     */
    public static DallarelApplication getInstance() {
        if (app == null) {
            synchronized (lock) {
                if (app == null) {
                    app = new DallarelApplication();
                }
            }
        }
        return app;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.initDebugLog();
        ApplicationUtil.init(this);
        initUIL();
    }
    
    // init uil util.
    private void initUIL() {
        // Each image shows a 40% black placeholder while loading, is cached on disk, is scaled
        // exactly, and fades in over 1000 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.color.black_40)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .resetViewBeforeLoading(true)
        .displayer(new FadeInBitmapDisplayer(1000))
        .build();
        
        // Loader threads run two below normal priority. LIFO loads the newest requests first. The
        // disk cache is capped at 100 MB (104,857,600 bytes) or 2000 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .diskCacheSize(100 * 1024 * 1024) // 100MB
        .diskCacheFileCount(2000)
        .defaultDisplayImageOptions(defaultOptions)
        .build();
        
        ImageLoader.getInstance().init(config);
    }
    
    public static final String SharedPreference_TAG = "TVRoadOn_preference";

}
