package com.waps;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner: puts a plain placeholder banner into the given layout.
 */
public class AdView {
	private final LinearLayout layout;

	public AdView(Context context, LinearLayout layout) {
		this.layout = layout;
	}

	public void DisplayAd(int seconds) {
		TextView banner = new TextView(layout.getContext());
		banner.setText("Ad");
		layout.addView(banner);
	}
}
