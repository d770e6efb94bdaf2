/*
 * Splash screen that measures the display, stores a landscape width and height in the application
 * object, shows a background image and starts a SplashStartTask thread. jump starts another such
 * thread, waits about three seconds while ready is true, then launches the main activity and
 * finishes the splash.
 */
package net.melsalia.doudizhu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melsalia.utils.TLog;

import java.lang.reflect.Field;

/**
 * Splash screen that stores the landscape screen size in MelsaliaApplication before the main
 * activity starts.
 */
public class SplashActivity extends Activity {

	LinearLayout rootLayout;
	/**
	 * Set to true at the end of onCreate; jump waits only while it stays true. started and paused
	 * are reset to false there as well.
	 */
	boolean ready = false;
	boolean started = false;
	boolean paused = false;

	/**
	 * Each call starts a new thread, and nothing here stops an earlier one.
	 */
	private void startJumpThread()
	{

		new Thread(new SplashStartTask(this)).start();
	}

	public void jump()
	{
		startJumpThread();
	
		Intent i1 = new Intent(SplashActivity.this, DoudizhuActivity.class);
		int aa = 0;
		// aa rises by 2 on each pass and the loop breaks once it reaches 60. That allows at most
		// 29 sleeps of 100 ms, about 2.9 s, and the wait blocks the calling thread.
		while(ready){
			++aa;
			if(++aa >= 60){
				break;
			}
			try{
				Thread.sleep(100);
			}
			catch(InterruptedException e){
				e.printStackTrace();
			}
		}
	
		Log.v("123", "start main");
		// Calling finish right after startActivity removes the splash from the back stack.
		SplashActivity.this.startActivity(i1);
		
		SplashActivity.this.finish();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		TLog.v("123", "splash onCreate called");
		super.onCreate(savedInstanceState);

		Display dis=getWindowManager().getDefaultDisplay();
		// The default display's size may be portrait; the next step swaps the values so width is
		// the longer side.
		int screenWidth = dis.getWidth();
		int screenHeight = dis.getHeight();
		
		if (screenWidth<screenHeight) { //将宽高反过来
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		Point outSize = new Point();
		
		int statusBarHeight = 0; 
		
	

		WindowManager manager = this.getWindowManager();
		int SDK_INT = Build.VERSION.SDK_INT;
		//减去状态栏高度
		if (SDK_INT >= 11 && SDK_INT< 13) { 
	        // Only on SDK 11 and 12, the status bar height is read by reflection on the platform's
	        // internal dimen class. Other versions keep the full height.
	        Class<?> c = null;
	        Object obj = null;
	        Field field = null;
	        int statusBarId = 0 ;

	        try {
	               c = Class.forName("com.android.internal.R$dimen");
	                obj = c.newInstance();
	                field = c.getField("status_bar_height");
	         } catch (ClassNotFoundException e) {
	        }  catch (InstantiationException e) {
	        }  catch (IllegalAccessException e) {
	        }  catch (NoSuchFieldException e) {
	        }
	        try {
	                // The field value is a resource id, which getDimensionPixelSize converts to
	                // pixels.
	                statusBarId = Integer.parseInt(field.get(obj).toString());
	                statusBarHeight = getResources().getDimensionPixelSize(statusBarId); 
	                TLog.e("screeninfo", String.valueOf(statusBarId));
	         } catch (IllegalAccessException e) {
	        } catch (IllegalArgumentException e) {
	        }
	                screenHeight -= statusBarHeight;
		}
		
		// Stored on the application singleton so the size is shared across activities.
		MelsaliaApplication.getInstance().screenWidth = screenWidth;
		MelsaliaApplication.getInstance().screenHeight= screenHeight;
		TLog.e("123","MelsaliaApplication width,height:" + screenWidth + "," + screenHeight);
		
		rootLayout = new LinearLayout(SplashActivity.this);
		rootLayout.setBackgroundResource(R.drawable.splash_bg);
		setContentView(rootLayout);
		
		started = false;
		paused = false;
		// ready is set to true just before the thread starts.
		ready = true;
		startJumpThread();
	}

	@Override
	protected void onDestroy()
	{
		TLog.v("123", "splash ondestroy");
		super.onDestroy();
	}
}
