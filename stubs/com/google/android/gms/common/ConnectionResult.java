package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

/** Sign-in stand-in: a failed connection, with the screen that can resolve it. */
public class ConnectionResult {
	private final Intent resolution;

	public ConnectionResult(Intent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
		// Starts an Intent; the library sends a PendingIntent instead.
		activity.startActivityForResult(resolution, requestCode);
	}
}
