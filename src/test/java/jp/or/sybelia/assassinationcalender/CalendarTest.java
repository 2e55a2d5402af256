/*
 * Robolectric tests of start-up and of the month screen. The first two follow the launch chain:
 * the splash, then the sample activity, which sends today's date either straight to the calendar
 * or, with the "passwords" preference on, to the keypad. The third drives the calendar grid, its
 * clicks and its menu. Each test reads started activities from the application's shadow queue, one
 * intent for each call.
 */
package jp.or.sybelia.assassinationcalender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import jp.or.sybelia.assassinationcalender.activity.CalendarView;
import jp.or.sybelia.assassinationcalender.activity.CalendarViewSampleActivity;
import jp.or.sybelia.assassinationcalender.activity.PasswordActivity;
import jp.or.sybelia.assassinationcalender.activity.SaveActivity;
import jp.or.sybelia.assassinationcalender.activity.SettingActivity;
import jp.or.sybelia.assassinationcalender.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** "year-month-day", the month counted from 0. */
	private static String today() {
		// The month is counted from 0, as Calendar returns it, so the value matches what
		// CalendarView parses back.
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.YEAR) + "-" + now.get(Calendar.MONTH) + "-" + now.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void startWaitsThenOpensTheCalendarOfToday() {
		Robolectric.buildActivity(Splash.class).setup();
		// The main looper's clock is moved by hand. No start after 400 ms and one start after 500
		// ms means the splash waits more than 400 ms and at most 500 ms.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(app).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent sample = shadowOf(app).getNextStartedActivity();
		assertEquals(CalendarViewSampleActivity.class.getName(), sample.getComponent().getClassName());

		// The splash's intent is passed on, so the sample activity gets the same extras it would
		// on a device.
		Robolectric.buildActivity(CalendarViewSampleActivity.class, sample).setup();
		Intent calendar = shadowOf(app).getNextStartedActivity();
		assertEquals(CalendarView.class.getName(), calendar.getComponent().getClassName());
		assertEquals(today(), calendar.getStringExtra("date"));
	}

	@Test
	public void startWithTheLockOnOpensTheKeypadWithTheDate() {
		// commit writes at once, so the activity built on the next line reads the lock as on.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("passwords", true).commit();
		Robolectric.buildActivity(CalendarViewSampleActivity.class).setup();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(PasswordActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals(today(), lock.getStringExtra("date"));
	}

	@Test
	public void calendarShowsTheMonthAndOpensTheTappedDay() {
		// February 2024 starts on a Thursday and has 29 days.
		Intent intent = new Intent(app, CalendarView.class).putExtra("date", "2024-1-10");
		CalendarView activity = Robolectric.buildActivity(CalendarView.class, intent).setup().get();
		assertEquals("2024 / 02", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// There are 4 blank cells for Sunday to Wednesday before a Thursday 1st, then 29 day
		// cells. The 29th therefore sits at index 4 + 28 = 32.
		assertEquals(4 + 29, grid.getAdapter().getCount());
		assertEquals("", grid.getAdapter().getItem(3));
		assertEquals("1", grid.getAdapter().getItem(4));
		assertEquals("29", grid.getAdapter().getItem(32));

		// Position 3 is the last blank cell, so nothing starts. Position 4 holds "1" and opens the
		// memo screen.
		grid.performItemClick(null, 3, 3);
		assertNull(shadowOf(app).getNextStartedActivity());
		grid.performItemClick(null, 4, 4);
		Intent save = shadowOf(app).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
		// Here the month is counted from 1, unlike the 0-based month in the "date" extra.
		assertEquals("2024 / 2 / 1", save.getStringExtra("num"));

		// Index 0 is the only menu item.
		shadowOf(activity).clickMenuItem(0);
		assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
