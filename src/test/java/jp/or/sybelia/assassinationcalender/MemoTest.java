/*
 * Robolectric tests of the memo screen. They save, reload, update and delete a memo, skip blank
 * text, share text through a chooser, and follow the text-size setting. The helpers open the
 * screen with either a date key or a row id and save through the options menu, the same path a
 * user takes. A direct query on the table confirms what was written.
 */
package jp.or.sybelia.assassinationcalender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.preference.EditTextPreference;
import android.widget.EditText;
import android.widget.TextView;

import jp.or.sybelia.assassinationcalender.activity.SaveActivity;
import jp.or.sybelia.assassinationcalender.activity.SettingActivity;
import jp.or.sybelia.assassinationcalender.db.DBAdatper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MemoTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * This runs before each test, so the first getDB call builds a helper for that test's
	 * application.
	 */
	@Before
	public void freshDatabase() {
		// The helper is kept in a static field; each test has a new application.
		ReflectionHelpers.setStaticField(DBAdatper.class, "adatper", null);
	}

	/**
	 * An Integer goes in as an int extra and anything else is cast to String, so other types throw
	 * ClassCastException. Callers pass "num" with a " / " date key or "nums" with a row id.
	 */
	static SaveActivity open(String extra, Object value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class);
		if (value instanceof Integer) intent.putExtra(extra, (Integer) value); else intent.putExtra(extra, (String) value);
		return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
	}

	static void write(SaveActivity activity, String text) {
		((EditText) activity.findViewById(R.id.edit)).setText(text);
		// Saving goes through the save menu item, after which the screen finishes.
		shadowOf(activity).clickMenuItem(R.id.action_save);
	}

	static String text(SaveActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Cursor rows() {
		// This reads the table directly, outside the activities. Column 0 is the row id and column
		// 1 the memo text.
		return DBAdatper.getDB(app).getReadableDatabase().rawQuery("SELECT _id, tile FROM mytable", null);
	}

	@Test
	public void savedMemoLoadsUpdatesAndDeletes() {
		SaveActivity first = open("num", "2024 / 2 / 1");
		// The " / " key is shown with dots instead.
		assertEquals("2024.2.1", text(first, R.id.dayText));
		write(first, "dinner");
		assertTrue(first.isFinishing());

		SaveActivity again = open("num", "2024 / 2 / 1");
		// Opening the same key again loads the saved text back.
		assertEquals("dinner", text(again, R.id.edit));
		assertEquals("2024.2.1", text(again, R.id.dayText));
		// The save time is shown in 12-hour form with AM or PM.
		assertTrue(text(again, R.id.timeText).matches("(AM|PM) \\d\\d:\\d\\d"));
		write(again, "lunch");
		Cursor c = rows();
		// Saving under the same key updated the one row instead of adding a second.
		assertEquals(1, c.getCount());
		c.moveToNext();
		assertEquals("lunch", c.getString(1));
		int id = c.getInt(0);
		c.close();

		// Opening by row id through "nums" reaches the same memo and shows the same date.
		SaveActivity byId = open("nums", id);
		assertEquals("lunch", text(byId, R.id.edit));
		assertEquals("2024.2.1", text(byId, R.id.dayText));
		shadowOf(byId).clickMenuItem(R.id.action_delete);
		assertTrue(byId.isFinishing());
		c = rows();
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void blankTextWritesNothing() {
		SaveActivity activity = open("num", "2024 / 2 / 2");
		// Text that is only spaces counts as blank: the screen still closes, but no row is added.
		write(activity, "   ");
		assertTrue(activity.isFinishing());
		Cursor c = rows();
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void shareSendsTheTextThroughAChooser() {
		SaveActivity activity = open("num", "2024 / 2 / 3");
		((EditText) activity.findViewById(R.id.edit)).setText("a walk");
		// Share wraps an ACTION_SEND intent that carries the editor's text inside a chooser.
		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("a walk", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void editorTextSizeFollowsTheSetting() {
		// With no "textsize" setting, the editor's text size is 25.
		assertEquals(25f, ((EditText) open("num", "2024 / 2 / 4").findViewById(R.id.edit)).getTextSize(), 0.01f);

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((EditTextPreference) settings.findPreference("textsize")).setText("40");
		assertEquals(40f, ((EditText) open("num", "2024 / 2 / 4").findViewById(R.id.edit)).getTextSize(), 0.01f);
	}
}
