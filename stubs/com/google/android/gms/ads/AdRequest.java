// Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK
// (play-services-ads, old API), which no registry here serves. Carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
