/*
 * Diary entry editor for one day, backed by the "mytable" table from DBAdatper. onCreate shows an
 * ad, applies the font size from preferences and stamps the current AM/PM and hh:mm. It then finds
 * the entry by the "num" date key, or by the "nums" row id when "num" is absent, and loads any
 * existing text through load. The options menu saves by update or insert, shares the text through
 * a chooser, or deletes the row. Save always finishes the activity; delete finishes it only when
 * the field is not empty.
 */
package jp.or.sybelia.assassinationcalender.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.or.sybelia.assassinationcalender.R;
import jp.or.sybelia.assassinationcalender.db.DBAdatper;

/*
 * 　アクティビティ表示時に初回だけAmかPM表示
 * 　入力された情報の保存、DBへの書き込み、テキストの表示、日記の共有の情報
 * 　アプリ内に広告の表示
 * */

public class SaveActivity extends Activity {
	/**
	 * The entry's date key, made of parts joined by " / ". It is the WHERE value in every query,
	 * and it is split to build the day label.
	 */
	private String num;
	private EditText editText;
	private TextView dayText;
	private TextView timeText;
	private Calendar calendar = Calendar.getInstance();
	private SQLiteDatabase db;
	/**
	 * Calendar.AM or Calendar.PM, taken when the screen opens and stored by Save next to the time
	 * string formatted at save.
	 */
	private int ampm = 0;
	private AdView mAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);

		mAdView = (AdView) findViewById(R.id.ad_view); //　アプリ内広告の表示
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	    mAdView.loadAd(adRequest);
		
		editText = (EditText) findViewById(R.id.edit);
		timeText = (TextView) findViewById(R.id.timeText);
		dayText = (TextView) findViewById(R.id.dayText);
		Intent intent = getIntent();
		db = DBAdatper.getDB(getApplicationContext()).getWritableDatabase();
		
		editText.setTextSize(getTextSize());
		
		ampm = calendar.get(Calendar.AM_PM);
		// hh is the 12-hour clock, so the AM/PM prefix tells the halves apart; 14:05 is shown as
		// the PM text plus "02:05".
		SimpleDateFormat dTime = new SimpleDateFormat("hh:mm");
    	String now = dTime.format(System.currentTimeMillis());
    	timeText = (TextView)findViewById(R.id.timeText);
    	if(ampm == Calendar.AM){
    		timeText.setText(getString(R.string.am_text) + " " + now);
    	}else{
    		timeText.setText(getString(R.string.pm_text) + " " + now);
    	}
    	
		// The launching intent must carry extras; "num" takes priority, and "nums" is read only
		// when it is missing.
		num = intent.getExtras().getString("num");
		if (num != null){
			String sql = "SELECT * FROM mytable WHERE number = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{num});
			if (cursor.getCount() != 0){
				cursor.moveToNext();
				cursor.close();
				load();
	        }else{
	        	cursor.close();
	        }
		}else{
			int nums = intent.getExtras().getInt("nums");
			// Looks the row up by id; column 1 holds its date key, which becomes num so that later
			// queries can use it.
			String sql = "SELECT * FROM mytable WHERE _id = " + nums;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.getCount() != 0){
				cursor.moveToNext();
				num = cursor.getString(1);
				cursor.close();
				load();
	        }else{
	        	cursor.close();
	        }
		}
		// By this point num must be set and have at least three " / " parts, for example "a / b /
		// c" is shown as "a.b.c".
		String[] day = num.split(" / ");
		dayText = (TextView) findViewById(R.id.dayText);
		dayText.setText(day[0] + "." + day[1] + "." + day[2]);
		
	}

	// DBへの保存処理
	private void Save(){
		
		String text = editText.getText().toString();
		// Whether a row for this date exists decides between UPDATE and INSERT; blank or
		// whitespace-only text writes nothing in either case.
		String sql = "SELECT * FROM mytable WHERE number = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{num});
		
		SimpleDateFormat dTime = new SimpleDateFormat("hh:mm");
    	String now = dTime.format(System.currentTimeMillis());
		
		if (cursor.getCount() != 0){
			if(!text.trim().equals("")){
				db.execSQL("UPDATE mytable SET ampm = ?, time = ?, tile = ? where number = ?;", new Object[]{ampm, now, text, num});
			}
        }else{
        	if(!text.trim().equals("")){
        		// The column order is _id (null lets SQLite assign it), number, ampm, time and
        		// text, matching the indexes that load reads.
        		db.execSQL("INSERT INTO mytable VALUES (null, ?, ?, ?, ?);", new Object[]{num, ampm, now, text});
        		db.close();
        	}
        }
		cursor.close();
		finish();
			
	}

	// DBからの表示呼出し処理
	private void load(){
		// LinkMovementMethod makes links in the loaded text clickable.
		editText.setMovementMethod(LinkMovementMethod.getInstance());
		String sql = "SELECT * FROM mytable WHERE number = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{num});
		cursor.moveToNext();
		// Indexes follow the insert order: 1 is the date key, 2 the AM/PM flag, 3 the hh:mm string
		// and 4 the diary text.
		String[] day = cursor.getString(1).split(" / ");
		editText.setText(cursor.getString(4));
		dayText.setText(day[0] + "." + day[1] + "." + day[2]);
		if(cursor.getInt(2) == Calendar.AM){
			timeText.setText(getString(R.string.am_text) + " " + cursor.getString(3));
		}else{
			timeText.setText(getString(R.string.pm_text) + " " + cursor.getString(3));
		}
		timeText.setVisibility(View.VISIBLE);
		cursor.close();
	}

	// DB行削除処理
	private void delete(){
		editText = (EditText) findViewById(R.id.edit);
		// The row is deleted only when the field shows text; a writable handle is fetched again
		// before the delete.
		if(!editText.getText().toString().equals("")){
			db = DBAdatper.getDB(getApplicationContext()).getWritableDatabase();
			String sql = "delete FROM mytable WHERE number = ?";
			db.execSQL(sql, new Object[]{num});
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_save:
			Save();
			break;
		case R.id.action_share:
			putShare();
			break;
		case R.id.action_delete:
			delete();
			break;
		}
		// Returning false lets normal menu processing continue after the item is handled.
		return false;
	}

	//　日記の共有処理
	private void putShare() {
		editText = (EditText) findViewById(R.id.edit);
		if(!editText.getText().toString().trim().equals("")){
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, getString(R.string.text_share)));
		}
	}
	
	private Float getTextSize(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The "textsize" preference is stored as a string with a default of "25" and parsed with
		// Float.valueOf, so a non-numeric value throws.
		String fontSize = preferences.getString("textsize", "25");
		return Float.valueOf(fontSize);
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}
	
}
