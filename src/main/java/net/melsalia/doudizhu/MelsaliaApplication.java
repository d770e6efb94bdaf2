/*
 * getInstance returns null until onCreate has run. InitBmp scales the splash image to screenWidth
 * by screenHeight, so the size must be set before it is called. FreeBmp recycles that bitmap and
 * drops it. destroySound needs an earlier initGameSound, because it dereferences soundPool and
 * then nulls it.
 */
package net.melsalia.doudizhu;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsalia.utils.Utils;

/**
 * 全局对象：屏幕尺寸（SplashActivity 写入）、声音和共用的载入背景图。
 */
public class MelsaliaApplication extends Application {

	private static MelsaliaApplication instance;

	/**
	 * Design size 800x480 until it is overwritten.
	 */
	public int screenWidth = 800;
	public int screenHeight = 480;
	public GameSound soundPool;
	public Bitmap loadingBitmap;		//载入时显示的背景图

	public static MelsaliaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void InitBmp() {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.splash_bg);
		loadingBitmap = Bitmap.createScaledBitmap(bmp, screenWidth, screenHeight, true);
	}

	public void FreeBmp() {
		Utils.recycle(loadingBitmap);
		loadingBitmap = null;
	}

	public void initGameSound() {
		soundPool = new GameSound();
	}

	public void destroySound() {
		soundPool.pool.release();
		soundPool = null;
	}
}
