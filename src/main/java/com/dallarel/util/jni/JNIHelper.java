package com.dallarel.util.jni;

import android.graphics.Bitmap;

/**
 * Loading fails with UnsatisfiedLinkError if the native library is absent, as soon as this class
 * is first used.
 */
public class JNIHelper
{
    static
    {
        System.loadLibrary("blur_filter");
    }
    
    /**
     * 使用native库进行模糊
     * @param inBitmap
     * @param outBitmap
     * @param radius
     */
    public static native void blur(Bitmap inBitmap, Bitmap outBitmap, int radius);
    
}
