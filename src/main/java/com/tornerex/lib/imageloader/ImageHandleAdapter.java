/*
 * Joins the loader's loading and progress listener interfaces so one object can be passed as both.
 */
package com.tornerex.lib.imageloader;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public interface ImageHandleAdapter extends ImageLoadingProgressListener, ImageLoadingListener
{
}
