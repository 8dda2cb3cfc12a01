/*
 * Crops a region of a bitmap, copies it into a new ARGB_8888 bitmap, passes both bitmaps to the
 * native JNIHelper.blur with the value 100, and wraps the output bitmap as a drawable. The scale
 * argument is not read.
 */
package com.dallarel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dallarel.util.jni.JNIHelper;

public class BitmapUtil {
	/*
	 * bitmap transform NDK - gaussianBlur
	 */
	public static Drawable blurBitmap(Context context, Bitmap bitmap, int sx, int sy, int width, int height, float scale) {
	    // Bitmap.createBitmap throws IllegalArgumentException when the region lies outside the
	    // source bitmap.
	    Bitmap photo = Bitmap.createBitmap(bitmap, sx, sy, width, height);
	    Bitmap out = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(out);
	    canvas.drawBitmap(photo, new Matrix(), new Paint());
	    JNIHelper.blur(photo, out, 100);
	    return new BitmapDrawable(context.getResources(), out);
	}
}
