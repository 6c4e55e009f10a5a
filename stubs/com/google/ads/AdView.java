package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/** Ad stand-in for AdMob's banner: a blank view of the ad's size that loads at once. */
public class AdView extends View implements Ad {
	private final AdSize size;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		listener.onReceiveAd(this);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Logs every change, which the SDK's banner doesn't.
		Log.d("AdView", visibility == VISIBLE ? "Banner shown" : "Banner hidden");
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
