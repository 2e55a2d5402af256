/*
 * Unlock screen with a ten-digit keypad. It collects up to four digits in a buffer, mirrors them
 * into the text field, and on OK compares them with the code saved under "passwards" in the
 * "password_prf" preferences. A match forwards the date from the launching intent to CalendarView
 * and finishes. An empty entry shows one message, and a wrong entry clears the buffer and shows
 * another. Back leaves the app by ending the whole process.
 */
package jp.or.sybelia.assassinationcalender.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import jp.or.sybelia.assassinationcalender.R;
import jp.or.sybelia.assassinationcalender.info.ShowToast;

public class PasswordActivity extends Activity implements OnClickListener{

	/**
	 * Holds the digits typed so far, from 0 to 4 characters, because every digit case refuses to
	 * append once four are present.
	 */
	private StringBuffer buffer = new StringBuffer();
	private EditText editText;
	private Button BUTTON0, BUTTON1, BUTTON2, BUTTON3, BUTTON4, BUTTON5, BUTTON6, BUTTON7, BUTTON8, BUTTON9, BUTTONBACK,BUTTONOK;
	private String date;
	private ShowToast showToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_password);
		
		// Reads the "date" extra through onNewIntent, so the launching intent must carry extras;
		// later intents sent to a running instance replace the date the same way.
		onNewIntent(getIntent());
		
		editText = (EditText)findViewById(R.id.passwordText);
		
		BUTTON0 = (Button) findViewById(R.id.button0);
		BUTTON1 = (Button) findViewById(R.id.button1);
		BUTTON2 = (Button) findViewById(R.id.button2);
		BUTTON3 = (Button) findViewById(R.id.button3);
		BUTTON4 = (Button) findViewById(R.id.button4);
		BUTTON5 = (Button) findViewById(R.id.button5);
		BUTTON6 = (Button) findViewById(R.id.button6);
		BUTTON7 = (Button) findViewById(R.id.button7);
		BUTTON8 = (Button) findViewById(R.id.button8);
		BUTTON9 = (Button) findViewById(R.id.button9);
		BUTTONOK = (Button) findViewById(R.id.buttonok);
		BUTTONBACK = (Button) findViewById(R.id.buttonback);
		
		BUTTON0.setOnClickListener(this);
		BUTTON1.setOnClickListener(this);
		BUTTON2.setOnClickListener(this);
		BUTTON3.setOnClickListener(this);
		BUTTON4.setOnClickListener(this);
		BUTTON5.setOnClickListener(this);
		BUTTON6.setOnClickListener(this);
		BUTTON7.setOnClickListener(this);
		BUTTON8.setOnClickListener(this);
		BUTTON9.setOnClickListener(this);
		BUTTONOK.setOnClickListener(this);
		BUTTONBACK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each digit case follows the same pattern: stop at four characters, otherwise append and
		// redisplay; pressing 1, 2, 3, 4, 5 leaves "1234".
		switch(v.getId()){
		case R.id.button0:
			if(buffer.length() >= 4){
				break;
			}
			buffer.append("0");
			editText.setText(buffer);
			break;
		case R.id.button1:
			if(buffer.length() >= 4){
				break;
			}
			buffer.append("1");
			editText.setText(buffer);
			break;
		case R.id.button2:
			if(buffer.length() >= 4){
				break;
			}
			buffer.append("2");
			editText.setText(buffer);
			break;
		case R.id.button3:
			if(buffer.length() >= 4){
				break;
			}			
			buffer.append("3");
			editText.setText(buffer);
			break;
		case R.id.button4:
			if(buffer.length() >= 4){
				break;
			}
			buffer.append("4");
			editText.setText(buffer);
			break;
		case R.id.button5:
			if(buffer.length() >= 4){
				break;
			}			
			buffer.append("5");
			editText.setText(buffer);
			break;
		case R.id.button6:
			if(buffer.length() >= 4){
				break;
			}			
			buffer.append("6");
			editText.setText(buffer);
			break;
		case R.id.button7:
			if(buffer.length() >= 4){
				break;
			}			
			buffer.append("7");
			editText.setText(buffer);
			break;
		case R.id.button8:
			if(buffer.length() >= 4){
				break;
			}			
			buffer.append("8");
			editText.setText(buffer);
			break;
		case R.id.button9:
			if(buffer.length() >= 4){
				break;
			}
			buffer.append("9");
			editText.setText(buffer);
			break;
		case R.id.buttonback:
			// Removes the last digit: two or more characters delete the one at length-1, exactly
			// one empties the buffer, and none does nothing. trim never changes the length here
			// because only digits are appended.
			String b = buffer.toString();
			if(b.trim().length() >= 2){
				buffer.deleteCharAt(b.trim().length() - 1);
				editText.setText(buffer);
			}else if(b.length()==1){
				buffer.delete(0, buffer.length());
				editText.setText(buffer);
			}
			break;
		
		case R.id.buttonok:
			Log.d("ok", "ok");
			SharedPreferences pref = getSharedPreferences("password_prf",MODE_MULTI_PROCESS);
			// The key spelling must match PasswordSetActivity. A code must already be saved,
			// because a null one makes equals throw.
			String password = pref.getString("passwards", null);
			String input = buffer.toString();
			// The comparison is exact string equality, so leading zeros count: "0123" matches only
			// "0123".
			if(password.equals(input)){
				Intent intent = new Intent(getApplicationContext(),CalendarView.class);
				intent.putExtra("date",date);
				startActivity(intent);
				finish();
				break;
			}else if(input.equals("")){
				showToast = new ShowToast(getApplicationContext(),getString(R.string.password_null), 2000);
			}else{
				buffer.delete(0, buffer.length());
				editText.setText("");
				showToast = new ShowToast(getApplicationContext(),getString(R.string.password_message), 2000);
			}
			break;
		}

	}

	@Override
	public void onNewIntent(Intent i){
		Bundle b = i.getExtras();
		date =b.getString("date");
	}
	@Override
	public void onBackPressed(){
		// The app moves to the background, finishes and ends its process, so Back leaves the app
		// instead of returning to an earlier screen.
		moveTaskToBack(true);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
}
