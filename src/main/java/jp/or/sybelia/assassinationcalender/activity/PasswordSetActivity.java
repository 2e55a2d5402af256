/*
 * Screen for choosing a four-digit unlock code, reusing the password layout with a different
 * prompt. Keypad presses build the code in a buffer capped at four digits, and the on-screen back
 * key removes the last digit. OK is ignored until exactly four digits exist; then savePassword
 * writes them under "passwards" in the "password_prf" preferences read by PasswordActivity, and
 * the screen closes. The hardware Back key is swallowed, so OK is the only way out.
 */
package jp.or.sybelia.assassinationcalender.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jp.or.sybelia.assassinationcalender.R;

public class PasswordSetActivity extends Activity implements OnClickListener{

	/**
	 * Digits entered so far, 0 to 4 characters; savePassword relies on the digit cases never
	 * letting it grow past four.
	 */
	StringBuffer buffer = new StringBuffer();
	
	TextView textView;
	EditText editText;
	Button BUTTON0, BUTTON1, BUTTON2, BUTTON3, BUTTON4, BUTTON5, BUTTON6, BUTTON7, BUTTON8, BUTTON9, BUTTONBACK,BUTTONOK;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_password);
		
		textView = (TextView)findViewById(R.id.Text);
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
		
		// Replaces the prompt from the shared layout so that the screen asks for a new code.
		textView.setText(getString(R.string.set_password_text));
	}

	@Override
	public void onClick(View v) {
		// The digit cases match PasswordActivity: append only below four characters, then
		// redisplay the buffer.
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
			String b = buffer.toString();
			// Two or more digits drop the last one, a single digit empties the buffer, and an
			// empty buffer stays as it is.
			if(b.trim().length() >= 2){
				buffer.deleteCharAt(b.trim().length() - 1);
				editText.setText(buffer);
			}else if(b.length()==1){
				buffer.delete(0, buffer.length());
				editText.setText(buffer);
			}
			break;
		
		case R.id.buttonok:
			// With fewer than four digits OK does nothing; "123" keeps the screen open.
			if(buffer.length() < 4){
				break;
			}
			savePassword();
			finish();
			break;
		}

	}
	public void savePassword(){
		// Only an exact four-digit buffer is stored. commit writes synchronously, so the code is
		// saved before finish closes the screen.
		if(buffer.length()==4){
			String text = buffer.toString();
			SharedPreferences pref = getSharedPreferences("password_prf",MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("passwards", text.trim());
			editor.commit();
		}
	}
	// 戻るキーを無効化する
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch(keyCode)
		{
		// Consuming KEYCODE_BACK keeps the user from leaving without a code, even though the
		// settings checkbox is already on by then.
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
}
