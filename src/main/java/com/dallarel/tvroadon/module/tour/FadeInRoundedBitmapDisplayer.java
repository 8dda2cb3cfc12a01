/*
 * Universal Image Loader displayer: RoundedBitmapDisplayer draws the rounded bitmap, then the
 * wrapped view's fade-in animation runs.
 */
package com.dallarel.tvroadon.module.tour;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the bitmap with rounded corners and fades it in, wherever it was loaded from.
 */
public class FadeInRoundedBitmapDisplayer extends RoundedBitmapDisplayer {
    /**
     * Length of the fade in milliseconds, as FadeInBitmapDisplayer.animate takes it.
     */
    private final int fadeMillis;

    public FadeInRoundedBitmapDisplayer(int cornerRadiusPixels, int fadeMillis) {
        super(cornerRadiusPixels);
        this.fadeMillis = fadeMillis;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The rounded drawable is set first, so the fade animates a view that already shows it.
        super.display(bitmap, imageAware, loadedFrom);
        FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), fadeMillis);
    }
}
