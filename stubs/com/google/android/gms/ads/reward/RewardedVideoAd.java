// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd of the Google Mobile Ads SDK
// (play-services-ads, old API). MobileAds.getRewardedVideoAdInstance returns the stand-in ad.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Fewer methods than the SDK's, which also has setUserId.
 */
public interface RewardedVideoAd {

	void loadAd(String adUnitId, AdRequest request);

	void setRewardedVideoAdListener(RewardedVideoAdListener listener);

	boolean isLoaded();

	void show();

	void pause(Context context);

	void resume(Context context);

	void destroy(Context context);
}
