/*
 * Turns integer message codes into UI work on the Looper thread this handler was created on. That
 * work includes switching the activity's views, showing ads, changing the kdpCount stored in the
 * doudizhu preferences and showing text. Each listed code handles itself and returns. Codes with
 * empty branches (3, 5, 8, 11, 22, 100, 104) and any code not listed do nothing.
 */
package net.melsalia.doudizhu;

import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

final class DoudizhuMessageHandler extends Handler {

	final DoudizhuActivity activity;

	DoudizhuMessageHandler(DoudizhuActivity m) {
		activity = m;
	}

	public final void handleMessage(android.os.Message message) {
		if (message.what == 1) {// 显示主菜单
			activity.initMenuView();
			return;
		} else if (message.what == 2) {// 显示游戏界面
			activity.initGameView();
			return;
		} else if (message.what == 3)
		{
			return;
		} else if (message.what == 4)
		{
			activity.initDdzNetRoomView();
			return;
		}else if(message.what == 5)
		{
			return;
		}  else if (message.what == 6)// 显示注册界面
		{
			activity.initRegistView();
			return;
		} else if (message.what == 7)// 显示登陆界面
		{
			activity.initLoginView();
			return;
		} else if (message.what == 8)
		{
			return;
		} else if (message.what == 9)// 开始斗地主网络游戏
		{
			activity.initMenuView();// 显示主菜单
			activity.gameEngine.startNetGame();
			return;
			
		} else if (message.what == 11)
		{
			return;
		} else if (message.what == 12)// 显示帮助界面
		{
			activity.initHelpView();
			return;
		} else if (message.what == 13)// 进入单机游戏
		{
			activity.initDdzGameView();
			return;
		}else if (message.what == 14)
		{
			activity.initMenuViewLoginDdz();
			return;
		} else if (message.what == 15)// 显示网络房间界面
		{
			activity.initDdzNetRoomView();
			return;
		}  else if (message.what == 19) // 显示选择游戏界面
		{
			activity.initChooseGameView();
			return;
		} else if (message.what == 21) {
			// 显示广告
			activity.gameEngine.bshowingad = false;
			// Online games never get the interstitial; offline it also needs MayShowAd to allow it
			// and a non-null, loaded ad.
			if (activity.gameEngine.isOnline)
				;
			else if(activity.MayShowAd())
			{
				if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
					activity.gameEngine.bshowingad = true;
					activity.interstitialAd.show();//显示广告
				} 

			}
			
			return;
		}else if(message.what == 22)
		{
			return;
		}else if(message.what == 23)
		{
			// A new rewarded video load starts only when none is loaded yet, so repeated code 23
			// messages don't load again while one is ready.
			if(!activity.rewardedVideoAd.isLoaded())
			{
				activity.loadRewardedVideo();
			}
			return;
		}else if(message.what == 80) //看视频领取奖励
		{
			// The button state and card selection are changed before the video check, so they stay
			// changed even when no video is loaded and nothing is shown.
			activity.gameEngine.gameBtnBg = 15;
			activity.gameEngine.gameCardSelect = false;
			//显示视频
			if(activity.rewardedVideoAd.isLoaded())
			{
				activity.rewardedVideoAd.show();
			}
			
			return;
		}else if(message.what == 81)//减康帕
		{
			// The lowered in-memory count is saved under kdpCount right away, e.g. 5 becomes 4
			// both in the engine and in the doudizhu preferences.
			activity.gameEngine.kdpCount--;
        
	        SharedPreferences configS = activity.getSharedPreferences("doudizhu", 0);
	    	SharedPreferences.Editor prefEditor = configS.edit();
	    	prefEditor.putInt("kdpCount", activity.gameEngine.kdpCount);
	    	prefEditor.commit();
	    	
	    	return;
		}else if(message.what == 82) //是否需要免费获得康帕
		{
			// gbfreead is cleared before the grant, so only the first failure gets 3 items (e.g. 2
			// becomes 5) and later failures only show the failure text. The time from getnowtime
			// is saved under freeaddata together with the new count.
			if(activity.gameEngine.gbfreead)
	        {
				activity.gameEngine.gbfreead=false;
				//免费获得康帕
				activity.gameEngine.kdpCount += 3;
	
	        	SharedPreferences configS = activity.getSharedPreferences("doudizhu", 0);
	        	SharedPreferences.Editor prefEditor = configS.edit();
	        	prefEditor.putString("freeaddata", activity.getnowtime());
	        	prefEditor.putInt("kdpCount", activity.gameEngine.kdpCount);
	        	prefEditor.commit();
	
	    		activity.ShowMessage("觀看視頻廣告獲取失敗，系統贈送你3個看底牌道具（每日贈送一次）！");
	        }
	        else
	        {
	        	activity.ShowMessage("獲取視頻廣告失敗！請休息一會再嘗試");
	        }
	    	return;
		}else if (message.what == 100) {

		} else if (message.what == 101) {
			// 终止程序
			activity.MyClose();
		} else if (message.what == 102) {
			// Shows the engine's msgText after String.valueOf and a trim of surrounding
			// whitespace.
			activity.ShowMessage(String.valueOf(activity.gameEngine.msgText).trim());
		} else if (message.what == 103) {
			// Code 103 carries its text in obj, which must be a String or the cast throws.
			String message1 = (String) message.obj;
			activity.ShowMessage(message1);
			
		}  else if(message.what == 104)
		{
			return;
		} else if (message.what == 105) {
			activity.HintShouChong();
		}else if (message.what == 111) {

            // Code 111 also expects a String in obj, but shows it as a short toast rather than
            // through ShowMessage.
            String card = (String) message.obj;
            Toast.makeText(activity, card,
                    Toast.LENGTH_SHORT).show();

        }
	}
}
