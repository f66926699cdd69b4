/*
 * Stand-in for the ad library's LauncherAdActivity, which is not served: it serves no ads. It
 * starts the activity that the app hands it and shows a short privacy note.
 */
package com.evvadex.apps.common.ads;

import android.app.AlertDialog;
import android.content.Intent;

public abstract class LauncherAdActivity extends BaseAdActivity {
	protected Intent nextIntent = null;

	protected abstract String getAppTag();

	protected abstract String getShowMode();

	protected void startNextIntent() {
		startActivity(nextIntent);
	}

	protected void showPrivacyPolicy() {
		new AlertDialog.Builder(this)
				.setTitle("Privacy Policy")
				.setMessage("This app collects no personal data. The statuses ship with the app.")
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
