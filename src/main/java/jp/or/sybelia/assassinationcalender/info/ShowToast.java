package jp.or.sybelia.assassinationcalender.info;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Shows a message as a toast and takes it down after the given milliseconds.
 */
public class ShowToast {

	public ShowToast(Context context, String message, int millis) {
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, millis);
	}
}
