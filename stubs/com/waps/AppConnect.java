package com.waps;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's connection. It is unpaid and never grants points; each screen or
 * request of the real SDK is logged under the tag AppConnect.
 */
public class AppConnect {
	private static final String TAG = "AppConnect";
	private static AppConnect instance;

	private int pushIcon;
	private boolean pushAudio;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("points", 0);
	}

	public void showOffers(Context context) {
		Log.i(TAG, "showOffers");
	}

	public void showFeedback() {
		Log.i(TAG, "showFeedback");
	}

	public void setPushIcon(int icon) {
		pushIcon = icon;
	}

	public void setPushAudio(boolean audio) {
		pushAudio = audio;
	}

	public void getPushAd() {
		Log.i(TAG, "getPushAd icon=" + pushIcon + " audio=" + pushAudio);
	}

	public void finalize() {
		instance = null;
	}
}
