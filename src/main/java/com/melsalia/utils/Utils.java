/*
 * Maps design-space coordinates and bitmaps onto the real screen. Every scaling helper reads
 * screenWidth and screenHeight from the MelsaliaApplication singleton, so those must be set before
 * any call. decode1280x and decode800 first load the resource unscaled through decodeUnscaled and
 * then resize it in one step, so density scaling and screen scaling never stack. The recycle
 * helpers skip null and already-recycled bitmaps, so art can be released more than once.
 */
package com.melsalia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.melsalia.doudizhu.MelsaliaApplication;

/**
 * Screen scaling and bitmap helpers. Coordinates are designed for 800x480 and art is drawn for
 * 1280x720; both are scaled to the screen size kept in MelsaliaApplication.
 */
public class Utils {

	/**
	 * Scales an 800x480 design x to the screen. Multiplying first keeps precision, and integer
	 * division truncates.
	 */
	public static int changePix_X(int x) {
		return x * MelsaliaApplication.getInstance().screenWidth / 800;
	}

	public static float changePix_X(float x) {
		return x * MelsaliaApplication.getInstance().screenWidth / 800;
	}

	public static int changePix_Y(int y) {
		// Same rule on the vertical axis: on a 720-pixel-high screen, y = 240 gives 240 * 720 /
		// 480 = 360.
		return y * MelsaliaApplication.getInstance().screenHeight / 480;
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static void recycle(Bitmap[] bitmaps) {
		// A null array returns quietly; null entries inside it are skipped by the single-bitmap
		// overload.
		if (bitmaps == null) {
			return;
		}
		for (int i = 0; i < bitmaps.length; i++) {
			recycle(bitmaps[i]);
		}
	}

	/**
	 * Decodes at the image's pixel size, with no density scaling (for an exact 1280x720 screen).
	 */
	public static Bitmap decodeUnscaled(Resources resources, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Making the target density equal to the source density gives BitmapFactory a ratio of 1,
		// so no dpi-based resize happens.
		options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
		options.inDensity = options.inTargetDensity;
		return BitmapFactory.decodeResource(resources, resId, options);
	}

	// 1280x720的图片按屏幕缩放
	public static Bitmap decode1280x(Resources resources, int resId) {
		Bitmap src = decodeUnscaled(resources, resId);
		// Example: a 128x72 image on a 1920x1080 screen becomes 128 * 1920 / 1280 = 192 wide and
		// 72 * 1080 / 720 = 108 high.
		int w = src.getWidth() * MelsaliaApplication.getInstance().screenWidth / 1280;
		int h = src.getHeight() * MelsaliaApplication.getInstance().screenHeight / 720;
		Bitmap dst = Bitmap.createScaledBitmap(src, w, h, true);
		// createScaledBitmap can return the source itself when the size is unchanged, so the
		// source is recycled only when a new bitmap was made; otherwise the returned bitmap would
		// already be recycled.
		if (dst != src) {
			src.recycle();
		}
		return dst;
	}

	// 800x480的图片按屏幕缩放
	public static Bitmap decode800(Resources resources, int resId) {
		Bitmap src = decodeUnscaled(resources, resId);
		int w = src.getWidth() * MelsaliaApplication.getInstance().screenWidth / 800;
		int h = src.getHeight() * MelsaliaApplication.getInstance().screenHeight / 480;
		Bitmap dst = Bitmap.createScaledBitmap(src, w, h, true);
		if (dst != src) {
			src.recycle();
		}
		return dst;
	}

	/**
	 * The app's private files directory, used when external storage is not mounted.
	 */
	public static String getDataPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
}
