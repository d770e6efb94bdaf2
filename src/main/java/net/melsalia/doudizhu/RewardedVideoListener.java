/*
 * Updates the shared game engine state in response to rewarded video ad events. Load results set
 * videoLoaded, videoLoading and the prize countdown. Completion sets videoCompleted and applies
 * the reward by videoPurpose and online state, then records and saves the prize time and counters.
 * Closing requests the next ad, reports the outcome using the videoCompleted flag, and flags a
 * redraw.
 */
package net.melsalia.doudizhu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Calendar;
import java.util.Date;

final class RewardedVideoListener implements RewardedVideoAdListener {
	
	final DoudizhuActivity activity;

	RewardedVideoListener(DoudizhuActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onRewardedVideoAdFailedToLoad(int errorCode) {
		// Clears both flags, marking no ad as ready and none as loading.
		this.activity.gameEngine.videoLoaded = false;
		this.activity.gameEngine.videoLoading = false;
	}
	@Override
	public final void onRewardedVideoAdLoaded() {
		 Log.d("ADS_SHOW", "loaded");
		this.activity.gameEngine.videoLoaded = true;
		this.activity.gameEngine.videoLoading = false;
		 
		 Date d = Calendar.getInstance().getTime();
		 // Seconds left of a 600-second wait since lastPrizeTime. With the last prize 120 s ago it
		 // is 600 - 120 = 480; after more than 600 s it goes negative.
		 long cd = 600 - (d.getTime() - this.activity.gameEngine.lastPrizeTime)/1000;
		 
		    this.activity.gameEngine.prizeCountdown = cd;
			this.activity.gameEngine.bneedgameredraw = true;
	
	} 
	@Override
	public final void onRewardedVideoAdLeftApplication() {

	}
	@Override
	public final void onRewardedVideoCompleted() {
		//获得好牌机会

		 this.activity.gameEngine.videoCompleted = true;
		 
		 // videoCompleted marks the video as watched, and onRewardedVideoAdClosed reads it to pick its
		 // message. Round 1 applies the good-hand effect by game type and returns early, skipping
		 // the timestamp, counter and save below.
		 if(this.activity.gameEngine.videoPurpose == 1){
			 // Game type 2 uses ddzsetgetgood; every other type uses setgetgood.
			 if(this.activity.gameEngine.nGameType  == 2)
			 this.activity.gameEngine.ddzsetgetgood(1);
			 else
			 this.activity.gameEngine.setgetgood(1);
			 return;
		 }
		 else if(this.activity.gameEngine.isOnline){
			 // Online reward request: a 129-char message, all zero except char 0 set to 8 and char
			 // 3 set to 3, sent through ddzsendmsg.
			 char []rcv = new char[129];
			int i = 0;
			for(i = 0; i < 129; ++i){
				rcv[i] = 0;
			}
			rcv[0] = 8;
			rcv[3] = 3;
			this.activity.gameEngine.ddzsendmsg(rcv);
		 }

		 else{
		 // Outside a game the reward is videoRewardItems extra items.
		 this.activity.gameEngine.kdpCount = this.activity.gameEngine.kdpCount + this.activity.gameEngine.videoRewardItems;
			
		 }
		 
		 Calendar c = Calendar.getInstance();
		 // Stored in milliseconds, the same unit the load handler subtracts from the current time
		 // before dividing by 1000.
		 this.activity.gameEngine.lastPrizeTime = c.getTime().getTime();
	
		 	// videosToday is persisted under "nad". commit writes synchronously before the countdown
		 	// resets.
		 	++this.activity.gameEngine.videosToday;
			this.activity.gameEngine.videoDay = this.activity.getnowtime();
			SharedPreferences prefs = this.activity.getSharedPreferences("doudizhu", Activity.MODE_PRIVATE); 
			android.content.SharedPreferences.Editor edit = prefs.edit(); 
			edit.putString("videoday", this.activity.getnowtime()); 
			edit.putLong("lastadvideotime", this.activity.gameEngine.lastPrizeTime);
			edit.putInt("nad", this.activity.gameEngine.videosToday);
			edit.putInt("kdpCount", this.activity.gameEngine.kdpCount);
			edit.commit();
			 
			  
			// Resets the full 600-second countdown right after a reward.
			this.activity.gameEngine.prizeCountdown = 600;
	
	}
	@Override
	public final void onRewardedVideoAdClosed() {
		 // Read before loadRewardedVideo. videoCompleted is not cleared here.
		 boolean ff = this.activity.gameEngine.videoCompleted; 
		 // The next ad is requested before the outcome is reported.
		 this.activity.loadRewardedVideo();	 
			// Only an offline game in the good-hand purpose restarts play through kaishiyouxi, on
			// the view that matches the game type. A null view is skipped.
			if(this.activity.gameEngine.videoPurpose == 1 && this.activity.gameEngine.inGameView && !this.activity.gameEngine.isOnline){
				
			if(this.activity.gameEngine.nGameType  == 2)
			{
				if(this.activity.gameEngine.ddzGameView != null){
					this.activity.gameEngine.ddzGameView.kaishiyouxi();
				}
			}
			else
			{
				if(this.activity.gameEngine.gameView != null){
					this.activity.gameEngine.gameView.kaishiyouxi();
				}
			}
				if(ff){
					Toast.makeText(this.activity, "使用好牌道具成功", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(this.activity, "觀看完視頻才能使用好牌道具", Toast.LENGTH_SHORT).show();
				}
			}
			else if(this.activity.gameEngine.isOnline)
			{
				// When online, a successful view shows nothing here; only a failure is reported.
				if(ff){
					
				}
				else{
					this.activity.ShowMessage("領取金幣失敗！需要看完廣告才能領取。");
				}
			}
			else{
				if(ff){
					// The count shown is videoRewardItems, the amount the completion handler adds
					// to kdpCount outside a game.
					this.activity.ShowMessage("成功領取" + Integer.toString(this.activity.gameEngine.videoRewardItems) + "個遊戲道具!");
				}
				else{
					this.activity.ShowMessage("領取免費道具失敗！需要看完廣告才能領取。");
				}
			}
		// Set on every close path so the screen repaints with the new state.
		this.activity.gameEngine.bneedgameredraw=true;
	}
	@Override
	public final void onRewardedVideoAdOpened() {
		 
	} 
	@Override
	public final void onRewardedVideoStarted() {
	} 
	@Override
	public final void onRewarded(RewardItem rreward) {
	
	}

}
