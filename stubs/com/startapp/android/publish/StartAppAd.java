/*
 * Stand-in for the StartApp ad SDK's StartAppAd: it follows the activity's pause and resume, and
 * reaches no ad network.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
