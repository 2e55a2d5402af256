/*
 * Robolectric tests of the two home-screen widgets and their update alarm. A memo widget shows a
 * prompt until a memo is picked through the list screen, then shows that memo's text and date.
 * Removing a widget clears its stored pick, and disabling the last widget cancels the alarm. A
 * calendar widget shows the current month and reschedules itself each time the alarm fires.
 * Broadcasts are delivered by calling onReceive on a fresh provider, and the main looper is then
 * run so that posted work is finished.
 */
package jp.or.sybelia.assassinationcalender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Calendar;

import jp.or.sybelia.assassinationcalender.activity.widget_ListActivity;
import jp.or.sybelia.assassinationcalender.db.DBAdatper;
import jp.or.sybelia.assassinationcalender.widget.CalenderWidget;
import jp.or.sybelia.assassinationcalender.widget.Widget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's view of the widget manager. It creates widget ids and holds the views each
	 * provider last pushed to them.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	/**
	 * This records the alarms the providers schedule, so the tests can read, fire and count them.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Before
	public void freshDatabase() {
		// The shared database helper is cleared so it is built again for this test's application.
		ReflectionHelpers.setStaticField(DBAdatper.class, "adatper", null);
	}

	/** As on Android, each broadcast reaches a new provider instance. */
	private void broadcast(AppWidgetProvider provider, String action, int... ids) {
		// onReceive is called directly, so addressing the provider's component only mirrors how
		// the system would send it.
		Intent intent = new Intent(action).setComponent(new ComponentName(app, provider.getClass()));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		// With one id, the single-id extra is added as well, so a provider reading either extra
		// finds it. DISABLED is sent with no ids, which gives an empty array.
		if (ids.length == 1) intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
		provider.onReceive(app, intent);
		// This runs what the provider posted to the main looper, so the views and alarms are in
		// place for the assertions.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The text comes from the views last pushed to that widget id.
	 */
	private String shown(int widgetId, int viewId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	@Test
	public void memoWidgetShowsThePickedMemo() {
		int id = widgets.createWidget(Widget.class, R.layout.widget);
		broadcast(new Widget(), AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
		// With no memo picked, the widget shows the prompt to add one.
		assertEquals(app.getString(R.string.widget_add), shown(id, R.id.widget_text));
		ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
		// The next refresh is set more than 900 ms after now.
		assertTrue(next.getTriggerAtMs() - System.currentTimeMillis() > 900);

		// A memo is saved through the memo screen, and the widget text size is set before the next
		// update reads it.
		MemoTest.write(MemoTest.open("num", "2024 / 2 / 1"), "dinner");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("widget_textsize", "20").commit();

		// Tapping the widget opens the memo picker.
		widgets.getViewFor(id).findViewById(R.id.widget_linear).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(widget_ListActivity.class.getName(), pick.getComponent().getClassName());
		widget_ListActivity picker = Robolectric.buildActivity(widget_ListActivity.class, pick).setup().get();
		// The empty-list message is hidden while any memo exists.
		assertEquals(View.INVISIBLE, picker.findViewById(R.id.listtext).getVisibility());
		GridView list = (GridView) picker.findViewById(R.id.list);
		// The row is built straight from the adapter rather than from the laid-out grid.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) row.findViewById(R.id.textnum)).getText().toString());
		assertEquals("dinner", ((TextView) row.findViewById(R.id.textcontent)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.texttime)).getText().toString().matches("2024\\.2\\.1 (AM|PM) \\d\\d:\\d\\d"));
		// Picking a row finishes the picker.
		list.performItemClick(row, 0, 0);
		assertTrue(picker.isFinishing());

		broadcast(new Widget(), AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
		assertEquals("dinner", shown(id, R.id.widget_text));
		// The date is split over two lines: the year, then month.day.
		assertEquals("2024\n2.1", shown(id, R.id.widget_text_day));
		// The size comes from the "widget_textsize" setting.
		assertEquals(20f, ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_text)).getTextSize(), 0.01f);

		// Once the picked memo is deleted, the widget asks for one again.
		shadowOf(MemoTest.open("num", "2024 / 2 / 1")).clickMenuItem(R.id.action_delete);
		// The update finds the picked memo gone and falls back to the prompt.
		broadcast(new Widget(), AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
		assertEquals(app.getString(R.string.widget_add), shown(id, R.id.widget_text));
	}

	@Test
	public void pickerWithNoMemosSaysSo() {
		widget_ListActivity picker = Robolectric.buildActivity(widget_ListActivity.class).setup().get();
		TextView message = (TextView) picker.findViewById(R.id.listtext);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(app.getString(R.string.not_Memo_Message), message.getText().toString());
	}

	@Test
	public void removedWidgetForgetsItsPickAndTheLastStopsTheChain() {
		int[] ids = widgets.createWidgets(Widget.class, R.layout.widget, 2);
		// This seeds an entry for the first widget in each of the two files the provider keys by
		// widget id as text.
		app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("" + ids[0], 5).commit();
		app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("" + ids[0], ids[0]).commit();
		// Deleting that widget removes its entry from both files.
		broadcast(new Widget(), AppWidgetManager.ACTION_APPWIDGET_DELETED, ids[0]);
		assertFalse(app.getSharedPreferences("pref", Context.MODE_PRIVATE).contains("" + ids[0]));
		assertFalse(app.getSharedPreferences("prefs", Context.MODE_PRIVATE).contains("" + ids[0]));

		// An update on the remaining widget leaves exactly one alarm scheduled.
		broadcast(new Widget(), AppWidgetManager.ACTION_APPWIDGET_UPDATE, ids[1]);
		assertEquals(1, alarms.getScheduledAlarms().size());
		// DISABLED, which the system sends when the last widget is removed, cancels that alarm.
		broadcast(new Widget(), AppWidgetManager.ACTION_APPWIDGET_DISABLED);
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void calendarWidgetShowsTheMonthOnEachUpdate() {
		int id = widgets.createWidget(CalenderWidget.class, R.layout.calendarwidget);
		broadcast(new CalenderWidget(), AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
		// The title uses the current month, in the same pattern as the calendar screen.
		assertEquals(DateFormat.format("yyyy / MM", Calendar.getInstance()).toString(), shown(id, R.id.widget_title));

		// The alarm sends the next update, which schedules the one after.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		assertEquals(1, alarms.getScheduledAlarms().size());
		// DISABLED cancels the calendar widget's alarm as well.
		broadcast(new CalenderWidget(), AppWidgetManager.ACTION_APPWIDGET_DISABLED);
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void repeatingAlarmStartsAndStops() {
		// The alarm helper is used on its own, outside any provider.
		AppwidgetAlarm alarm = new AppwidgetAlarm(app);
		alarm.startAlarm();
		ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
		// The alarm repeats every 100 ms and sends the "AUTO_UPDATE" action.
		assertEquals(100, scheduled.getIntervalMs());
		assertEquals("AUTO_UPDATE", shadowOf(scheduled.operation).getSavedIntent().getAction());
		// Stopping removes the alarm, leaving none scheduled.
		alarm.stopAlarm();
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
