package jp.or.sybelia.assassinationcalender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its launcher does, on Robolectric: the launcher activity of the manifest,
 * then each activity that the one in front asks for. Prints the screen that ends in front.
 * Not part of the test run; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity front = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			front = launch(next);
		}
		List<String> texts = new ArrayList<String>();
		collectTexts(front.getWindow().getDecorView(), texts);
		System.out.println(front.getClass().getName());
		System.out.println(String.join(" ", texts));
	}

	/** Starts the activity and lets 500 ms pass, as the splash screen waits. */
	static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return activity;
	}

	static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
