/*
 * Drives MainActivity under Robolectric and checks its wallpaper preview, tap-to-set dialog,
 * repeating wallpaper timer and ad bar. Each test acts on a resumed activity through its views,
 * menu items and latest alert dialog. It reads results back from shadows and state: the system
 * wallpaper, scheduled alarms, the latest toast, the "set" preferences and log lines under the
 * AppConnect tag. Dialogs and posted work take effect only once the main looper is idled, so the
 * helpers idle before a lookup or after a click.
 */
package com.meldelia.theme.yunduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.waps.AppConnect;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Milliseconds, to match AlarmManager times; 5 * MINUTE is 300000.
	 */
	private static final int MINUTE = 60 * 1000;

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// setup() runs create, start, postCreate, resume and visible; tests call start() again to
		// get a fresh activity over the same preferences and alarms.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Pixel comparison with sameAs needs bitmaps, so this assumes the resource decodes to a
	 * BitmapDrawable.
	 */
	private Bitmap bitmap(int drawable) {
		return ((BitmapDrawable) activity.getResources().getDrawable(drawable)).getBitmap();
	}

	private Bitmap preview() {
		ImageSwitcher switcher = (ImageSwitcher) activity.findViewById(R.id.switcher);
		return ((BitmapDrawable) ((ImageView) switcher.getCurrentView()).getDrawable()).getBitmap();
	}

	/**
	 * Home-screen wallpaper, or null while none has been set, which the cancel and last-item tests
	 * rely on.
	 */
	private Bitmap wallpaper() {
		return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private Menu openMenu() {
		activity.openOptionsMenu();
		return shadowOf(activity).getOptionsMenu();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first so a dialog shown through posted work exists before the lookup, which always
	 * returns the most recently shown dialog.
	 */
	private static ShadowAlertDialog latestDialog() {
		idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static void clickButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/**
	 * Defaults to true, so a fresh install reads as timer off.
	 */
	private boolean timerOff() {
		return activity.getSharedPreferences("set", Context.MODE_PRIVATE).getBoolean("setItem", true);
	}

	/**
	 * Item 1 of the menu opens the interval list; entries 0 to 3 are 5 minutes, an hour, a day and
	 * a week, and entry 4 changes nothing.
	 */
	private void startTimer(Menu menu, int item) {
		menu.performIdentifierAction(1, 0);
		latestDialog().clickOnItem(item);
	}

	private List<String> adLog() {
		return ShadowLog.getLogsForTag("AppConnect").stream().map(log -> log.msg).toList();
	}

	/**
	 * The activity reads the clock between before and this check, so the trigger time must fall in
	 * that window shifted by interval; with before 1000, interval 300000 and a check at 1050, it
	 * must lie between 301000 and 301050.
	 */
	private static void assertFirstAlarm(long before, long interval, ScheduledAlarm alarm) {
		long delay = alarm.triggerAtTime - before;
		assertTrue(delay >= interval && delay <= interval + System.currentTimeMillis() - before);
	}

	@Test
	public void galleryStartsOnSecondWallpaperAndNeverEnds() {
		assertTrue(preview().sameAs(bitmap(R.drawable.p2)));
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		// Position 13 is expected to show p2 again, as position 1 does, so 13 % 12 = 1 under
		// twelve wallpapers; idling lets the selection callback update the preview.
		gallery.setSelection(13);
		idle();
		assertTrue(preview().sameAs(bitmap(R.drawable.p2)));
	}

	@Test
	public void tappingThePreviewSetsItAsWallpaperUnlessCancelled() {
		View preview = activity.findViewById(R.id.switcher);
		preview.performClick();
		// Item 1 cancels and leaves no wallpaper; item 0 sets the previewed p2.
		latestDialog().clickOnItem(1);
		assertNull(wallpaper());
		preview.performClick();
		latestDialog().clickOnItem(0);
		assertTrue(wallpaper().sameAs(bitmap(R.drawable.p2)));
		assertEquals(activity.getString(R.string.set_ok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startingTheTimerSchedulesTheAlarmAndSetsTheFirstWallpaper() {
		Menu menu = openMenu();
		assertEquals(activity.getString(R.string.set_open), menu.findItem(1).getTitle());
		long now = System.currentTimeMillis();
		startTimer(menu, 0);
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertFirstAlarm(now, 5 * MINUTE, alarm);
		assertEquals(5 * MINUTE, alarm.interval);
		assertEquals(TimerReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The timer sets p1 at once, not the previewed p2.
		assertTrue(wallpaper().sameAs(bitmap(R.drawable.p1)));
		assertEquals(activity.getString(R.string.time_open), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.set_close), menu.findItem(1).getTitle());
		assertFalse(timerOff());
	}

	@Test
	public void eachTimerItemRepeatsAtItsInterval() {
		// Indexed by timer item; the week, 604800000, still fits in int before widening to long.
		long[] intervals = { 5 * MINUTE, 60 * MINUTE, 24 * 60 * MINUTE, 7 * 24 * 60 * MINUTE };
		for (int item = 1; item < intervals.length; item++) {
			// Each item needs a fresh activity, because the previous one is left with its timer
			// on.
			start();
			long now = System.currentTimeMillis();
			startTimer(openMenu(), item);
			// getNext removes the alarm it returns, unlike peek, so each pass sees only its own
			// item's alarm.
			ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
			assertEquals(intervals[item], alarm.interval);
			assertFirstAlarm(now, intervals[item], alarm);
			// Clearing restores the default true, so the next activity's menu again opens the
			// interval list.
			activity.getSharedPreferences("set", Context.MODE_PRIVATE).edit().clear().commit();
		}
	}

	@Test
	public void theLastTimerItemChangesNothing() {
		Menu menu = openMenu();
		startTimer(menu, 4);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertNull(wallpaper());
		assertEquals(activity.getString(R.string.set_open), menu.findItem(1).getTitle());
		assertTrue(timerOff());
	}

	@Test
	public void theTimerStopsFromTheMenuAfterARestart() {
		startTimer(openMenu(), 1);
		// The new activity must restore the timer state from preferences, so one tap on item 1
		// cancels the alarm without a dialog.
		start();
		Menu menu = openMenu();
		assertEquals(activity.getString(R.string.set_close), menu.findItem(1).getTitle());
		menu.performIdentifierAction(1, 0);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(activity.getString(R.string.time_close), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.set_open), menu.findItem(1).getTitle());
		assertTrue(timerOff());
	}

	@Test
	public void eachAlarmSetsTheNextOfAllTwelveWallpapers() throws Exception {
		startTimer(openMenu(), 0);
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		int[] expected = { R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5,
				R.drawable.p6, R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.pa,
				R.drawable.pb, R.drawable.pc, R.drawable.p1, R.drawable.p2 };
		for (int drawable : expected) {
			// Sends the PendingIntent directly instead of advancing the clock; after p1 the
			// pictures step from p2 to pc and wrap to p1 and p2.
			alarm.operation.send();
			idle();
			assertTrue(wallpaper().sameAs(bitmap(drawable)));
		}
	}

	@Test
	public void aboutShowsTheAppAndOffersFeedback() {
		openMenu().performIdentifierAction(0, 0);
		ShadowAlertDialog dialog = latestDialog();
		assertEquals(activity.getString(R.string.about_left) + activity.getString(R.string.app_name)
				+ activity.getString(R.string.about_text), dialog.getMessage().toString());
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("showFeedback"), adLog());
	}

	@Test
	public void theAdBarShowsBelowTwoHundredPoints() {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.top).getVisibility());
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.AdLinearLayout)).getChildCount());
	}

	@Test
	public void theAdBarStaysHiddenFromTwoHundredPoints() {
		// Stops short of resume, where the points request runs, so the stub's 0 cannot overwrite
		// the 200; 200 already hides the bar.
		activity = Robolectric.buildActivity(MainActivity.class).create().start().get();
		activity.getUpdatePoints("points", 200);
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.top).getVisibility());
	}

	@Test
	public void closingAdsNamesThePointsAndOpensOffersOnlyOnOk() {
		activity.getUpdatePoints("points", 150);
		activity.findViewById(R.id.closeAd).performClick();
		assertEquals(activity.getString(R.string.close_msg, 200, 150),
				latestDialog().getMessage().toString());
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(adLog().isEmpty());
		activity.findViewById(R.id.closeAd).performClick();
		// The second dialog must be shown before clickButton takes the latest one.
		idle();
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("showOffers"), adLog());
	}

	@Test
	public void thePushAdIsRequestedTwentySecondsAfterAPointsUpdate() {
		// Runs off the push request left from setup, then clears the log so only the next resume
		// counts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		ShadowLog.clear();
		controller.pause();
		long pointsUpdate = SystemClock.uptimeMillis();
		controller.resume();
		shadowOf(Looper.getMainLooper())
				.idleFor(Duration.ofMillis(pointsUpdate + 19999 - SystemClock.uptimeMillis()));
		assertTrue(adLog().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(List.of("getPushAd icon=" + android.R.drawable.stat_notify_sync + " audio=false"),
				adLog());
	}

	@Test
	public void leavingTheActivityReleasesTheAdConnection() {
		AppConnect connection = AppConnect.getInstance(activity);
		controller.pause().stop().destroy();
		// The stub keeps one instance until finalize clears it, so a new instance shows the
		// activity released the connection on destroy.
		assertNotSame(connection, AppConnect.getInstance(activity));
	}
}
