// Stand-in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads SDK
// (play-services-ads, old API). Initialisation completes at once; the rewarded video ad loads at
// once and, when shown, calls its listener back as a real ad does (opened, started, completed,
// rewarded, closed), on the main looper; nothing is displayed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

	private MobileAds() {
	}

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(
				() -> listener.onInitializationComplete(new InitializationStatus() {}));
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new StandInRewardedVideoAd();
	}

	private static final class StandInRewardedVideoAd implements RewardedVideoAd {

		private final Handler handler = new Handler(Looper.getMainLooper());
		private RewardedVideoAdListener listener;
		private boolean loaded = false;

		/**
		 * Ignores the ad unit id and always loads; the real ad can fail and call
		 * onRewardedVideoAdFailedToLoad.
		 */
		public void loadAd(String adUnitId, AdRequest request) {
			handler.post(() -> {
				loaded = true;
				listener.onRewardedVideoAdLoaded();
			});
		}

		public void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) {
			listener = rewardedVideoAdListener;
		}

		public boolean isLoaded() {
			return loaded;
		}

		/**
		 * Shows nothing; all five callbacks run together in one posted task rather than as a video
		 * plays.
		 */
		public void show() {
			loaded = false;
			handler.post(() -> {
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoStarted();
				listener.onRewardedVideoCompleted();
				listener.onRewarded(new RewardItem() {});
				listener.onRewardedVideoAdClosed();
			});
		}

		public void pause(Context context) {
		}

		public void resume(Context context) {
		}

		public void destroy(Context context) {
		}
	}
}
