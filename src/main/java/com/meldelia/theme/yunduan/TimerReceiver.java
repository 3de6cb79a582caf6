/*
 * On each alarm broadcast, sets the device wallpaper to the drawable that is i steps after p1,
 * then advances i. The count of images comes from the imageNum string resource on every broadcast.
 * Because i is static, the position survives between broadcasts only while the process lives.
 */
package com.meldelia.theme.yunduan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.IOException;

public class TimerReceiver extends BroadcastReceiver {
	private static int imageNum;
	/**
	 * Offset from p1 of the next wallpaper. It starts at 1 because MainActivity has just set p1.
	 */
	private static int i = 1;

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			imageNum = Integer.parseInt(context.getString(R.string.imageNum));

			// wallpaper drawables are consecutive resource ids starting at p1
			context.setWallpaper(((BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.p1 + i)).getBitmap());
			// With imageNum 12: i=10 becomes 11; i=11 gives 11%12+1=12, which equals imageNum and
			// resets to 0, so the next broadcast sets p1.
			i = i % imageNum + 1;
			if(i==imageNum){
				i=0;
			}
			Log.e("recever", "change" + i);

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
