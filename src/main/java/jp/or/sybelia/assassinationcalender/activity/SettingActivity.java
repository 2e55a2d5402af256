/*
 * Preference screen built from the setting XML that wires three entries. The support item opens a
 * send intent addressed to the support mailbox. The widget text colour item only shows a
 * not-available toast and is disabled. Checking the "passwords" checkbox opens PasswordSetActivity
 * to choose a code, and unchecking it clears the "password" preferences file.
 */
package jp.or.sybelia.assassinationcalender.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import jp.or.sybelia.assassinationcalender.R;

public class SettingActivity extends PreferenceActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		
		Preference preference = findPreference("suport");
		preference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				String[] email = {"support@mail.example"};
				intent.putExtra(Intent.EXTRA_EMAIL, email);
				intent.setType("text/plain");
				startActivity(intent);
				return false;
			}
		});
		
		Preference textcolor = findPreference("widget_textcolor");
		textcolor.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Toast.makeText(getApplicationContext(), getString(R.string.now_not_message), 2000).show();
				return false;
			}
		});
		
		CheckBoxPreference password = (CheckBoxPreference)findPreference("passwords");
		password.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Preference.performClick runs the checkbox's own toggle before this listener, so
				// isChecked is the new state.
				boolean isChecked = preference.getSharedPreferences().getBoolean("passwords", false);
				if(isChecked){
					Intent intent = new Intent(getApplicationContext(),PasswordSetActivity.class);
					startActivity(intent);
				}else{
					// Unchecking empties this preferences file with a synchronous commit.
					SharedPreferences pref = getSharedPreferences("password",MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
				}
				
				return false;
			}
		});
		// Because it is disabled, the colour item stays visible but cannot be clicked, so its
		// listener does not run.
		textcolor.setEnabled(false);
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// startCalender only calls finish, so no calendar screen is started here.
		startCalender();
	}
	private void startCalender(){
		finish();
	}
}
