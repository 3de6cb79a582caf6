/*
 * Lets the user browse wallpaper images and set one as the wallpaper, either by hand or on a
 * repeating timer, while showing ads and points prompts through AppConnect. Selecting an item in
 * the gallery shows that image in the switcher. Tapping the switcher offers to set the shown image
 * as the wallpaper. Options menu item 1 switches an AlarmManager alarm that broadcasts to
 * TimerReceiver on or off. Whether the alarm is running is kept under key "setItem" in preferences
 * "set": true means no alarm is set. On resume the points total is fetched, and getUpdatePoints
 * shows the view with id top when the total is below MIN_POINT.
 */
package com.meldelia.theme.yunduan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.waps.AdView;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

public class MainActivity extends Activity implements ViewSwitcher.ViewFactory,
		AdapterView.OnItemSelectedListener, View.OnClickListener, UpdatePointsNotifier {

	/**
	 * Resource ids of the wallpapers. The switcher and the adapter both index this array modulo
	 * its length.
	 */
	private int[] imageIds;
	private ImageSwitcher switcher;

	private Gallery gallery;
		private int imageNum;

	/**
	 * Captured when the switcher is tapped, so the dialog callback sets the image that was on
	 * screen at that moment.
	 */
	private ImageView tempImage;

	private ImageView i;
	private AlarmManager alarmManager;
	private SharedPreferences sharedPreferences;

	private String TAG_TITLE = "set";

	private String TAG_ITEM1 = "setItem";

	private SharedPreferences.Editor editor;
	private MenuItem setItem;
	/**
	 * Title of menu item 1: set_open while no alarm is set (preference true) and set_close while
	 * one is running.
	 */
	private int open_close = R.string.set_open;
	private static final int MIN_POINT = 200;
	/**
	 * Last total reported to getUpdatePoints. It stays 0 until that callback arrives, and the
	 * close dialog shows it.
	 */
	private int point = 0;
	/**
	 * Created with the activity, so runnables posted from getUpdatePoints run on the thread that
	 * owns the views.
	 */
	final Handler handler = new Handler();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getWindow().setBackgroundDrawableResource(R.drawable.bg);
		AppConnect.getInstance(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.AdLinearLayout);
		new AdView(this, layout).DisplayAd(20);

		ImageButton closeAd = (ImageButton) findViewById(R.id.closeAd);
		closeAd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message is filled with the required minimum and the current total. OK opens
				// the offers screen.
				new AlertDialog.Builder(MainActivity.this)
						.setTitle(R.string.close_title)
						.setMessage(
								getString(R.string.close_msg, MIN_POINT, point))
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AppConnect.getInstance(MainActivity.this)
												.showOffers(MainActivity.this);
									}
								}).create().show();
			}
		});
		sharedPreferences = getSharedPreferences(TAG_TITLE, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Defaults to true, so on first launch no alarm is assumed and the menu offers to turn it
		// on.
		boolean itemCheck = sharedPreferences.getBoolean(TAG_ITEM1, true);
		if (itemCheck) {
			open_close = R.string.set_open;
		} else {
			open_close = R.string.set_close;
		}

		// imageNum must parse as an int or onCreate throws. The drawables must have consecutive
		// ids from p1: a value of 12 spans p1 through pc, ids 0x7f020008 to 0x7f020013.
		imageNum = Integer.parseInt(getResources().getString(R.string.imageNum));
		imageIds = new int[imageNum];
		// wallpaper drawables are consecutive resource ids starting at p1
		for (int i = 0; i < imageNum; i++) {
			imageIds[i] = R.drawable.p1 + i;
		}
		switcher = (ImageSwitcher) findViewById(R.id.switcher);
		switcher.setFactory(this);
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new ImageAdapter(this));
		// Position 1 starts on the second image, imageIds[1].
		gallery.setSelection(1);
		gallery.setOnItemSelectedListener(this);
		switcher.setOnClickListener(this);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}

	public View makeView() {
		i = new ImageView(this);
		i.setBackgroundColor(Color.TRANSPARENT);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// Maps the adapter's endless positions back into the array. For example, position 13 with
		// 12 images shows imageIds[1].
		switcher.setImageResource(imageIds[position % imageIds.length]);
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	public void onClick(View v) {
		// This is the ImageView built by makeView that the switcher is currently showing.
		tempImage = (ImageView) switcher.getCurrentView();
		new AlertDialog.Builder(MainActivity.this)
				.setTitle(R.string.set)
				.setItems(
						new String[] { getString(R.string.set_msg),
								getString(android.R.string.cancel) },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Item 1 (cancel) matches no case, so the dialog simply closes.
								switch (which) {
								case 0:
									try {
										// The cast relies on setImageResource having produced a
										// BitmapDrawable. A failed cast or an IOException from
										// setWallpaper is only logged.
										setWallpaper(((BitmapDrawable) tempImage
												.getDrawable()).getBitmap());
										Toast.makeText(MainActivity.this,
												getString(R.string.set_ok),
												Toast.LENGTH_SHORT).show();
									} catch (Exception e) {

										Log.e("Exception", "get image error!");
									}
									break;
								}
							}
						}).create().show();
	}

	@Override
	protected void onResume() {
		// Passing this activity as the notifier makes the result arrive in getUpdatePoints or
		// getUpdatePointsFailed.
		AppConnect.getInstance(this).getPoints(this);
		super.onResume();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the timer switch and id 0 is About. setItem is kept so its title can be
		// flipped later.
		setItem = menu.add(Menu.NONE, 1, Menu.NONE,
				open_close).setIcon(android.R.drawable.ic_menu_manage);
		menu.add(Menu.NONE, 0, Menu.NONE, R.string.about).setIcon(
				android.R.drawable.ic_menu_help);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			new AlertDialog.Builder(this)
					.setTitle(R.string.about)
					.setMessage(
							getString(R.string.about_left)
									+ getString(R.string.app_name)
									+ getString(R.string.about_text))
					.setNegativeButton(android.R.string.ok, null)
					.setPositiveButton(getString(R.string.about_feedback),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									AppConnect.getInstance(MainActivity.this)
											.showFeedback();
								}
							}).create().show();
			break;
		case 1:
			// True means no alarm is running, so the interval chooser opens; otherwise the alarm
			// is cancelled.
			boolean itemCheck = sharedPreferences.getBoolean(TAG_ITEM1, true);
			if (itemCheck) {

				setTimeItem();
			} else {
				Intent intent = new Intent(MainActivity.this,
						TimerReceiver.class);
				// Same receiver intent, request code 0 and flags 0 as in setTimeItem, so the
				// PendingIntent matches the scheduled one and cancel removes that alarm.
				PendingIntent sender = PendingIntent.getBroadcast(
						MainActivity.this, 0, intent, 0);
				alarmManager.cancel(sender);
				Toast.makeText(MainActivity.this,
						getString(R.string.time_close), Toast.LENGTH_SHORT)
						.show();
				setItem.setTitle(R.string.set_open);
				editor.putBoolean(TAG_ITEM1, true);
				editor.commit();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		// effectively endless so the gallery can scroll around the images
		public int getCount() {
			// A huge count lets the gallery scroll without an end. getView wraps each position
			// with a modulo.
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new ImageView on every call; convertView is not reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			i.setImageResource(imageIds[position % imageIds.length]);
			i.setAdjustViewBounds(true);
			i.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return i;
		}
	}

	@Override
	protected void onDestroy() {
		AppConnect.getInstance(this).finalize();
		super.onDestroy();
	}

	private void setTimeItem() {
		new AlertDialog.Builder(MainActivity.this)
				.setTitle(getString(R.string.time_title))
				.setItems(getResources().getStringArray(R.array.time_item),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// Maps the chosen item to an interval in ms: 0 gives 300000 (5
								// min), 1 gives 3600000, 2 gives 86400000 and 3 gives 604800000,
								// which still fits in an int. Item 4 returns without scheduling
								// anything.
								int ti = 0;
								switch (which) {
								case 0:
									ti = 5 * 60 * 1000;
									break;
								case 1:
									ti = 60 * 60 * 1000;
									break;
								case 2:
									ti = 60 * 60 * 1000 * 24;
									break;
								case 3:
									ti = 60 * 60 * 1000 * 24 * 7;
									break;
								case 4:
									return;
								}
								Intent intent = new Intent(MainActivity.this,
										TimerReceiver.class);
								PendingIntent sender = PendingIntent
										.getBroadcast(MainActivity.this, 0,
												intent, 0);
								// First fires ti ms from now and then every ti ms, waking the
								// device. Scheduling with an equal PendingIntent replaces any
								// earlier alarm.
								alarmManager.setRepeating(
										AlarmManager.RTC_WAKEUP,
										System.currentTimeMillis() + ti, ti,
										sender);

								try {

									// Sets p1 right away. TimerReceiver's index starts at 1, so
									// its first broadcast sets p2.
									setWallpaper(((BitmapDrawable) getResources()
											.getDrawable(R.drawable.p1))
											.getBitmap());
								} catch (Exception e) {

									Log.e("Exception", "get image error!");
								}
								Toast.makeText(MainActivity.this,
										getString(R.string.time_open),
										Toast.LENGTH_SHORT).show();
								// Flips the title and stores false, so the next selection of item
								// 1 cancels the alarm.
								setItem.setTitle(R.string.set_close);
								editor.putBoolean(TAG_ITEM1, false);
								editor.commit();
							}
						}).create().show();
	}

	/**
	 * Stores the total and shows the top view only when it is under 200. Every call, whatever the
	 * total, schedules a push ad request 20 s later.
	 */
	public void getUpdatePoints(String currencyName, int pointTotal) {
		point = pointTotal;
		if (point < MIN_POINT) {
			handler.post(new Runnable() {
				public void run() {
					findViewById(R.id.top).setVisibility(View.VISIBLE);
				}
			});
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				AppConnect.getInstance(MainActivity.this).setPushIcon(
						android.R.drawable.stat_notify_sync);
				AppConnect.getInstance(MainActivity.this).setPushAudio(
						false);
				AppConnect.getInstance(MainActivity.this).getPushAd();
			}
		}, 20000);
	}

	@Override
	public void getUpdatePointsFailed(String error) {

	}

}
