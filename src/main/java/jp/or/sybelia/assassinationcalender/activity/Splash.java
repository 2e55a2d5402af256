/*
 * Startup screen that chooses the first real screen. When the default shared preference "password"
 * is true, it opens PasswordActivity at once. Otherwise it waits 500 ms on a main-thread Handler
 * and then opens CalendarViewSampleActivity. Both paths call finish(), so Back never returns to
 * the splash.
 */
package jp.or.sybelia.assassinationcalender.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Window;

import jp.or.sybelia.assassinationcalender.R;

public class Splash extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		final boolean password = pref.getBoolean("password", false);
		
		//スプラッシュ設定
		if (password) {
			Intent intent = new Intent(getApplicationContext(),PasswordActivity.class);
			startActivity(intent);
			finish();
		}else {
		  (new Handler()
		  {
		    @Override
		    public void handleMessage(Message msg) {
		     Intent intent = new Intent(getApplicationContext(),CalendarViewSampleActivity.class);
		     startActivity(intent);
		     finish();
		    }
		  }).sendEmptyMessageDelayed(0, 500);
		}
		
	}

	@Override
    public void onBackPressed() {
        // With false, the task moves to the back only when this activity is the root of the task;
        // super then finishes the activity.
        this.moveTaskToBack(false);
        super.onBackPressed();
    }
	
}
