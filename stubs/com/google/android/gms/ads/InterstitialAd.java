/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd. No ad network is reached here, so
 * loading finds no ad, the listener is never told of one, and there is nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * Shows nothing, unlike the SDK.
	 */
	public void show() {
	}
}
