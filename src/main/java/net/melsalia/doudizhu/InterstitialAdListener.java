/*
 * Relays Google Mobile Ads interstitial events to DoudizhuActivity. A load sets
 * interstitialPending, opening and closing toggle the engine's bshowingad, and both load failures
 * and closes call newgdt. The callbacks other than these only log.
 */
package net.melsalia.doudizhu;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * bshowingad is true between onAdOpened and onAdClosed. Both a load failure and a close call
 * newgdt.
 */
final class InterstitialAdListener extends AdListener {
	final DoudizhuActivity activity;

	InterstitialAdListener(DoudizhuActivity activity) {
		this.activity = activity;
	}

	public final void onAdLoaded() {
		String s = "onAdLoaded";
		Log.v("123", s);

		// Loading only marks an ad as pending and does not show it.
		this.activity.interstitialPending = true;

	}

	public final void onAdFailedToLoad(int errorCode) {
		String s = "onAdFailedToLoad";
		Log.v("123", s);
		this.activity.newgdt();

	}

	public final void onAdOpened() {
		String s = "onAdOpened";
		Log.v("123", s);

		this.activity.gameEngine.bshowingad = true;

	}

	public final void onAdLeftApplication() {
		String s = "onAdLeftApplication";
		Log.v("123", s);
	}

	public void onAdClosed() {
		String s = "onAdClosed";
		Log.v("123", s);

		// Cleared before newgdt runs, so bshowingad is already false by the time newgdt is called.
		this.activity.gameEngine.bshowingad = false;
		this.activity.newgdt();
	}

}
