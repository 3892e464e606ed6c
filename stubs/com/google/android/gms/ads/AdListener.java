/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (no ad network is reached here). Callers
 * override what they need and call through super.
 */
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdLeftApplication() {
	}
}
