/*
 * Robolectric tests of the lock: the settings screen that turns it on, the screen that sets a
 * four-digit code, and the keypad that checks it before opening the calendar. The helpers press
 * keypad buttons by view id and read the entry text, so each test works the screens the way a user
 * would. The saved code is read straight from its preference file, so the tests can see whether a
 * press stored anything.
 */
package jp.or.sybelia.assassinationcalender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import jp.or.sybelia.assassinationcalender.activity.CalendarView;
import jp.or.sybelia.assassinationcalender.activity.PasswordActivity;
import jp.or.sybelia.assassinationcalender.activity.PasswordSetActivity;
import jp.or.sybelia.assassinationcalender.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Presses the keypad: digits, "<" for back, "K" for OK. */
	static void press(Activity activity, String keys) {
		for (char key : keys.toCharArray()) {
			// getIdentifier returns 0 for a name it cannot find. So only digits, "<" and "K" map
			// to buttons; any other character leaves nothing to click.
			int id = key == '<' ? R.id.buttonback : key == 'K' ? R.id.buttonok
					: activity.getResources().getIdentifier("button" + key, "id", activity.getPackageName());
			activity.findViewById(id).performClick();
		}
	}

	static String entry(Activity activity) {
		return ((TextView) activity.findViewById(R.id.passwordText)).getText().toString();
	}

	private String savedCode() {
		// This returns null while no code has been saved.
		return app.getSharedPreferences("password_prf", Context.MODE_PRIVATE).getString("passwards", null);
	}

	@Test
	public void settingsScreen() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The widget text colour option starts disabled.
		assertFalse(settings.findPreference("widget_textcolor").isEnabled());

		settings.findPreference("suport").performClick(settings.getPreferenceScreen());
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		CheckBoxPreference passwords = (CheckBoxPreference) settings.findPreference("passwords");
		// The first click checks the box and opens the code-setting screen. The second unchecks it
		// and starts nothing, so only turning the lock on asks for a code.
		passwords.performClick(settings.getPreferenceScreen());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("passwords", false));
		assertEquals(PasswordSetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		passwords.performClick(settings.getPreferenceScreen());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("passwords", true));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void settingTheCodeTakesFourDigits() {
		PasswordSetActivity activity = Robolectric.buildActivity(PasswordSetActivity.class).setup().get();
		// The fifth digit is dropped, because the entry holds at most four.
		press(activity, "12345");
		assertEquals("1234", entry(activity));
		// After "<" only three digits remain, so OK neither saves a code nor closes the screen.
		press(activity, "<K");
		assertEquals("123", entry(activity));
		assertFalse(activity.isFinishing());
		assertNull(savedCode());

		// A full back press, down then up, leaves the screen open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());

		// With four digits, OK stores "1230" and finishes the screen.
		press(activity, "0K");
		assertEquals("1230", savedCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lockOpensTheCalendarOnlyWithTheSavedCode() {
		// The code is stored before the keypad is built, so its check finds it.
		app.getSharedPreferences("password_prf", Context.MODE_PRIVATE).edit().putString("passwards", "2468").commit();
		Intent intent = new Intent(app, PasswordActivity.class).putExtra("date", "2024-1-10");
		PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();

		// OK on an empty entry only shows the empty-code toast.
		press(activity, "K");
		assertEquals(app.getString(R.string.password_null), ShadowToast.getTextOfLatestToast());
		// A wrong code clears the entry, shows the error toast and starts nothing.
		press(activity, "2469K");
		assertEquals("", entry(activity));
		assertEquals(app.getString(R.string.password_message), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// The right code passes the "date" extra on unchanged and finishes the keypad.
		press(activity, "2468K");
		Intent calendar = shadowOf(app).getNextStartedActivity();
		assertEquals(CalendarView.class.getName(), calendar.getComponent().getClassName());
		assertEquals("2024-1-10", calendar.getStringExtra("date"));
		assertTrue(activity.isFinishing());
	}
}
