// Stand-in for com.google.android.gms.ads.InterstitialAd of the Google Mobile Ads SDK
// (play-services-ads, old API). Loads at once and, when shown, calls its listener back as a
// real ad does (opened, closed), on the main looper; nothing is displayed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	/**
	 * Always succeeds here with no network request; a real interstitial may fail to load.
	 */
	public void loadAd(AdRequest request) {
		handler.post(() -> {
			loaded = true;
			listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		handler.post(() -> {
			listener.onAdOpened();
			listener.onAdClosed();
		});
	}
}
