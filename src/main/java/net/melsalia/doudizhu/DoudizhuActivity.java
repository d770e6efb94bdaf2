/*
 * Hosts the game screens and wires the engine, ads, stats and update check together. onCreate
 * builds a GameEngine that shares myHandler and restores the ad and video counters from the
 * "doudizhu" preferences. It then shows the menu, starts the ad SDK and a rewarded-video load, and
 * launches the stats and update-check threads. Every init*View method sets gameEngine.inGameView
 * before it replaces the content view. The two game screens wrap their view in gameContainer and
 * may load an interstitial through newgdt. MayShowAd paces ads using adRequestCount,
 * firstAdPending and lastAdTime.
 */
package net.melsalia.doudizhu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public class DoudizhuActivity extends Activity {

	private final int stateIdle = 0;
	private final int stateActive = 1;
	private final int stateDone = 2;

	/**
	 * Placeholder sizes that onCreate overwrites with the values held by MelsaliaApplication.
	 */
	public  int screenWidth=800;
	public  int screenHeight=480;

	FrameLayout gameContainer;
	InterstitialAd interstitialAd = null;

	MenuView myMenuView;
	int initCode = 0;
	/**
	 * Milliseconds since the epoch of the last ad MayShowAd allowed; it stays 0 until the first
	 * one is granted.
	 */
	long lastAdTime = 0;
	boolean firstAdPending = true;
	int adRequestCount = 0;

	RewardedVideoAd rewardedVideoAd;

	/**
	 * Passed into GameEngine in onCreate, so the engine posts its messages back through this
	 * handler.
	 */
	public Handler myHandler = new DoudizhuMessageHandler(this);
	Thread downloadThread = null;


	RewardedVideoAdListener myRewardedVideoAdListener = new RewardedVideoListener(this);

	private Runnable statsConnectTask = new SocketConnectRunnable(this);
	GameEngine gameEngine;

	Handler adHandler=new ActivityHandler(this);;
	boolean rewardFlag = false;
	boolean interstitialPending = false;
	UpdateInfo updateInfo;
	
	Handler updateHandler = new UpdateMessageHandler(this);

	// Downloads the update package, reporting progress to the dialog.
	final File downloadApk(String urlStr, ProgressDialog pd) throws IOException {
		FileOutputStream fos = null;
		InputStream is = null;
		File file = null;
		URL url = new URL(urlStr);
		BufferedInputStream bis = null;
		try {
			// Blocking network I/O, so callers must run this off the main thread.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// getContentLength returns -1 when the server sends no length, so the dialog's maximum
			// can be -1 while progress keeps counting bytes.
			int length = conn.getContentLength();
			pd.setMax(length);
			is = conn.getInputStream();
			// Writes to the external storage root when it is mounted, otherwise to the directory
			// from Utils.getDataPath.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				file = new File(
						Environment.getExternalStorageDirectory(), "gzddz.apk");
			} else {
				String path = Utils.getDataPath(this);
				file = new File(path, "gzddz.apk");
			}
			// FileOutputStream truncates any earlier gzddz.apk, so each download replaces the
			// previous one.
			fos = new FileOutputStream(file);
			bis = new BufferedInputStream(is);
			byte[] buffer = new byte[4096];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
		} catch (Exception e) {
			// Any failure during connect, read or write gives null rather than a partial file
			// handle.
			e.printStackTrace();
			return null;
		} finally {
			// Close failures in this finally block are not caught and leave the method as
			// IOException, which is why the signature declares it.
			if(fos != null)
				fos.close();
			if(bis != null)
				bis.close();
			if(is != null)
				is.close();
		}
		return file;
	}


	final void loadRewardedVideo() {
		// The flags read "loading, not loaded, not completed" until the rewarded-video listener
		// updates them; rewardedVideoAd must already be assigned.
		gameEngine.videoLoaded = false;
		gameEngine.videoLoading = true;
		gameEngine.videoCompleted = false;
		String adUnitID = "YOUR_REWARDED_AD_UNIT_ID";
		rewardedVideoAd.loadAd(adUnitID, new AdRequest.Builder().build());
	}


	/**
	 * Returns null when the URL is malformed, when any IOException occurs, or when BitmapFactory
	 * cannot decode the stream.
	 */
	public Bitmap GetNetBitmap(String url_path) {
		URL url = null;
		Bitmap bmp = null;
		try {
			url = new URL(url_path);
		} catch (MalformedURLException e) {
		}
		if (url == null) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bmp = BitmapFactory.decodeStream(input);
			input.close();
		} catch (IOException e) {
		}

		return bmp;
	}


	public void HintShouChong() {
	}

	// The first ad is allowed on the second request, later ones at most every six minutes.
	public boolean MayShowAd() {
		// Every call counts, even a refused one. For example, the first call returns false and the
		// second returns true and stamps lastAdTime.
		adRequestCount++;
		if(firstAdPending) {
			if(adRequestCount >= 2) {
				lastAdTime = Calendar.getInstance().getTime().getTime();
				firstAdPending = false;
				return true;
			}
			return false;
		}

		Calendar calendar = Calendar.getInstance();
		long now = calendar.getTime().getTime();
		// Integer division drops milliseconds: 359.9 s since the last ad gives false and 360 s
		// gives true.
		if((now - lastAdTime)/1000 >= 60*6) {
			lastAdTime = calendar.getTime().getTime();
			return true;
		}

		return false;
	}


	public void MyClose() {
		// The back key routes here; the two buttons are handled by ExitDialogClickListener and
		// SaveOnClickListener.
		final AlertDialog.Builder closebuilder = new AlertDialog.Builder(this)
				// 设置图标
				.setIcon(R.drawable.icon)
				// 设置标题
				.setTitle(R.string.app_name)
				// 设置消息
				.setMessage("確定退出游戲嗎?")
				// 设置取消操作
				.setNegativeButton("取消", new ExitDialogClickListener(this))
				// 设置确认操作
				.setPositiveButton("確定", new SaveOnClickListener(this));
		closebuilder.show();
	}

	public void RefreshMoney() {
		// Builds a 129-slot message, all zero except the first slot set to 7, and hands it to
		// gameEngine.sendmsg.
		char[] data = new char[129];
		for(int m = 0; m < 129; m++) {
			data[m] = 0;
		}
		data[0] = 7;
		gameEngine.sendmsg(data);
	}



	public void ShowMessage(String msg) {
		final AlertDialog.Builder closebuilder = new AlertDialog.Builder(this)
				// 设置图标
				.setIcon(R.drawable.icon)
				// 设置标题
				.setTitle("信息")
				// 设置消息
				.setMessage(msg)
				// 设置确认操作
				.setPositiveButton("确定", new NoOpClickListener(this));
		closebuilder.show();
	}
	
	public String getnowtime() {
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1. Parts are not zero-padded, so month index
		// 2 and day 5 give "Y-3-5". onCreate compares this string with the stored videoday, so its
		// format must stay the same.
		String nowtime = Integer.toString(calendar.get(calendar.YEAR)) +"-"
		+Integer.toString(calendar.get(calendar.MONTH) + 1)+"-"
				+Integer.toString(calendar.get(calendar.DATE));
		Log.e("123", "getnowtime=" +nowtime);
		return nowtime;
	}
	
	
	public void initChooseGameView() {
		gameEngine.inGameView = false;
		setContentView(new ChooseGameView(this, gameEngine));
	}

	public void initDdzGameView() {
		gameEngine.inGameView = true;
		// nGameType 2 marks this screen. An interstitial is loaded whenever the game is offline,
		// regardless of adType.
		gameEngine.nGameType = 2;

		gameContainer = new FrameLayout(this);
		setContentView(gameContainer);

		gameContainer.addView(new DdzGameView(this, gameEngine));
		if(!gameEngine.isOnline)
			newgdt();
	}

	public void initDdzNetRoomView() {
		gameEngine.inGameView = false;
		setContentView(new DdzNetRoomView(this, gameEngine));
		// Set after the room view is built, so the view's constructor still sees the previous
		// value.
		gameEngine.m_nMelsaLia = 3;
	}

	public void initGameView() {
		gameEngine.inGameView = true;
		// nGameType 1 marks this screen. An interstitial is loaded only when offline and adType is
		// nonzero.
		gameEngine.nGameType = 1;

		gameContainer = new FrameLayout(this);
		setContentView(gameContainer);
		gameContainer.addView(new GameView(this, gameEngine));
		if(!gameEngine.isOnline && gameEngine.adType != 0)
			newgdt();
	}

	public void initHelpView() {
		gameEngine.inGameView = false;
		setContentView(new HelpView(this, gameEngine));
	}

	public void initLoginView() {
		gameEngine.inGameView = false;
		setContentView(new LoginViewGroup(this, gameEngine));
	}

	public void initMenuView() {
		gameEngine.inGameView = false;
		myMenuView = new MenuView(this, gameEngine);
		setContentView(myMenuView);
	}
	public void initMenuViewLoginDdz() {
		gameEngine.inGameView = false;
		MenuView menuView = new MenuView(this, gameEngine);
		setContentView(menuView);
		// joyloginddz is called only after the menu view has been attached.
		menuView.joyloginddz();
	}
	public void initRegistView() {
		gameEngine.inGameView = false;
		Log.e("123","init register");
		setContentView(new RegistViewGroup(this, gameEngine));
	}


    public void newgdt()
    {
		// Each call discards the previous InterstitialAd and clears interstitialPending before a
		// new load starts.
		interstitialPending = false;
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		interstitialAd.setAdListener(new InterstitialAdListener(this));
		AdRequest adRequest1 = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest1);
    }


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
		TLog.v("123", "onCreate called");
		// requestWindowFeature must run before any setContentView, so it has to stay ahead of
		// initMenuView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The engine must exist before the preference values are copied into its fields.
		gameEngine = new GameEngine(this, myHandler);

		Calendar calendar = Calendar.getInstance();

		SharedPreferences settings=getSharedPreferences("doudizhu", MODE_PRIVATE);
		// Defaults on first run are adType 34, kdpCount 1, videoday "2019" and nad 1.
		gameEngine.adType = settings.getInt("adType", 34);
		gameEngine.kdpCount = settings.getInt("kdpCount", 1);
		gameEngine.videoDay = settings.getString("videoday", "2019");
		gameEngine.videosToday = settings.getInt("nad", 1);
		// With no stored value, the last prize time defaults to the moment of launch.
		gameEngine.lastPrizeTime = settings.getLong("lastadvideotime", calendar.getTime().getTime());
		// Reset the daily counter when the stored day is not today.
		if(!gameEngine.videoDay.equals(getnowtime())){
			// Only the in-memory values are reset here; nothing is written back to the preferences
			// in this method.
			gameEngine.videosToday=0;
			gameEngine.videoDay=getnowtime();
		}
		Log.e("123",gameEngine.gameYear + " " + gameEngine.tickCount + " " +
				gameEngine.seatIndex + " " + gameEngine.bidCount + " " + gameEngine.playerTurn);


		try {
			initCode = 33;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		screenWidth=MelsaliaApplication.getInstance().screenWidth;
		screenHeight=MelsaliaApplication.getInstance().screenHeight;
		// Bitmaps are initialised before the first view is shown, and FreeBmp in onDestroy
		// releases them.
		MelsaliaApplication.getInstance().InitBmp();
		initMenuView();
		MobileAds.initialize(this, new AdInitListener(this));

		// Assigned here because loadRewardedVideo, onPause and onResume all dereference it.
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardedVideoAd.setRewardedVideoAdListener(myRewardedVideoAdListener);
		loadRewardedVideo();
		// Both threads start after the menu is shown and run alongside the UI.
		new Thread(statsConnectTask).start();
		new UpdateCheckThread(this).start();
	}
	
	@Override
	protected void onDestroy() {
		// If cleanup throws, the catch returns but the finally block still calls super.onDestroy,
		// which Android requires.
		try {
			if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy(this);
            }

			MelsaliaApplication.getInstance().FreeBmp();
			MelsaliaApplication.getInstance().destroySound();
			TLog.v("123", "ondestroy");
		} catch (Exception e) {
			return;
		} finally {
			super.onDestroy();
		}
		
	}
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       	int val = 0;  
       	if (keyCode == KeyEvent.KEYCODE_BACK) {
       		MyClose();
       		return true;
       	}else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {  
           	AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE); 
           	int mxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
           	// The step is one seventh of the maximum, so a maximum of 15 gives a step of 2. The
           	// result is clamped to the range 0 to maximum. When the maximum is below 7 the step is
           	// 0 and the keys do nothing. Flag 0 changes the volume without showing the system
           	// volume UI.
           	val = (mxVolume/7);
           	int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
           	if(curVolume + val <= mxVolume)
           		curVolume += val;
           	else
           		curVolume = mxVolume;
           	am.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {  
           	AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE); 
           	int mxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
           	val = (mxVolume/7);
           	int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
           	if(curVolume - val >= 0)
           		curVolume -= val;
           	else
           		curVolume = 0;
           	am.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onPause() {
		TLog.v("123", "onPause called");
		// Analytics pause and resume calls are paired so session timing stays consistent, and the
		// rewarded ad follows the same lifecycle.
		MobclickAgent.onPause(this);
    	rewardedVideoAd.pause(this);
    	super.onPause();
    }
	@Override
	public void onResume() {
		TLog.v("123", "onResume called");
		MobclickAgent.onResume(this);
		rewardedVideoAd.resume(this);
		super.onResume();
	}
}
