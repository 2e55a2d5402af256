/*
 * Launch screen that reads today's date and the "passwords" flag from the default shared
 * preferences. When the flag is set it forwards the date to PasswordActivity, otherwise it goes
 * straight to CalendarView. Either way it finishes itself, so it does not stay on the back stack.
 */
package jp.or.sybelia.assassinationcalender.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Calendar;

import jp.or.sybelia.assassinationcalender.R;

/**
 * カレンダー表示アクティビティ
 *
 */
public class CalendarViewSampleActivity extends Activity {
	
	private Calendar calendar = Calendar.getInstance(); //　現在日時の呼び出し
	
	static final int DATE_DIALOG_ID = 0;
	static final int PICK_DATE_REQUEST = 1;
	
	//　初期処理
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //　レイアウト指定
        setContentView(R.layout.main);
        
        int curYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the month in the "date" extra runs from 0 to 11; day 5
        // of the third month is sent as the year followed by "-2-5".
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This is the checkbox that SettingActivity toggles, and it reads false when it was never
        // set.
        boolean password = preferences.getBoolean("passwords", false);
        if(password){
        	Intent intent = new Intent(getApplicationContext(),PasswordActivity.class); //　PasswordActivityクラスへのIntent作成
        	intent.putExtra("date", curYear + "-" + curMonth + "-" + curDay); //　他クラスに日付を渡す
        	startActivity(intent);  //　Activityの起動
        	finish();
        }else{
        	Intent intent = new Intent(getApplicationContext(),CalendarView.class); //　CalendarViewクラスへのIntent作成
        	intent.putExtra("date", curYear + "-" + curMonth + "-" + curDay); //　他クラスに日付を渡す
        	startActivity(intent);  //　Activityの起動
        	finish();
        }
        
    }
}
