/*
 * Stand-in for the ad library's BaseAdActivity, which is not served: it serves no ads. It holds
 * the getters that the app's activities override, their page change count, and an interstitial
 * that is only logged.
 */
package com.evvadex.apps.common.ads;

import android.app.Activity;
import android.util.Log;

public abstract class BaseAdActivity extends Activity {
	protected int pageChangeCount = 0;

	protected abstract int getAdPlaceholderId();

	protected abstract int getAdDelay();

	protected abstract int getAdInterval();

	protected abstract String getPrimaryAdUnitId();

	protected abstract String getSecondaryAdUnitId();

	/**
	 * Logs that an interstitial would show here, and starts the page count again.
	 */
	protected void showInterstitial() {
		Log.i("BaseAdActivity", "An interstitial would show now");
		pageChangeCount = 0;
	}
}
