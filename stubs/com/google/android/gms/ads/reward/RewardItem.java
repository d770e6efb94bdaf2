// Stand-in for com.google.android.gms.ads.reward.RewardItem of the Google Mobile Ads SDK
// (play-services-ads, old API). The app reads none of its members.
package com.google.android.gms.ads.reward;

/**
 * No getType or getAmount here, unlike the SDK.
 */
public interface RewardItem {
}
