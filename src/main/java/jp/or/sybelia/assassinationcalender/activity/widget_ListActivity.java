/*
 * Memo picker opened by tapping a home-screen widget. It lists every row of mytable through
 * GetList and ListAdapter, and a tap records the chosen row for the widget id the picker was
 * launched with. The choice goes into two SharedPreferences files: "pref" maps the widget id to
 * the row _id, and "prefs" maps the widget id to itself. Widget.initUI reads both on its next
 * update pass. onResume refills the same list object, so the grid follows rows changed elsewhere.
 */
package jp.or.sybelia.assassinationcalender.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.or.sybelia.assassinationcalender.R;
import jp.or.sybelia.assassinationcalender.activity.adapter.ListAdapter;
import jp.or.sybelia.assassinationcalender.db.DBAdatper;
import jp.or.sybelia.assassinationcalender.info.GetList;
import jp.or.sybelia.assassinationcalender.info.Item;

/**
 * ウィジェットに表示するメモの選択画面
 */
public class widget_ListActivity extends Activity {
	private ListAdapter adapter;
	private ArrayList<Item> list;
	private GridView listView;
	private Item item;
	private SQLiteDatabase db;
	private int widget_id;

	@Override
	protected void onResume() {
		super.onResume();
		GetList getlist = new GetList(list, getApplicationContext());
		getlist.setList();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_widget);

		//インテントでwidget_idもらう
		Intent intent = getIntent();
		try {
			Bundle bundle = intent.getExtras();
			// If the extras are absent, the exception is swallowed and widget_id keeps its default
			// of 0, so a tap would store its choice under the key "0".
			widget_id = bundle.getInt("appWidgetId");
		}catch(Exception e) {
			
		}

		list = new ArrayList<Item>();

		GetList getlist = new GetList(list, getApplicationContext());
		getlist.setList();

		TextView text = (TextView)findViewById(R.id.listtext);
		text.setText(getString(R.string.not_Memo_Message));

		listView = (GridView) findViewById(R.id.list);
		adapter = new ListAdapter(this, list, R.layout.list_item);
		listView.setAdapter(adapter);

		if(adapter.getCount() <=0) {
			text.setVisibility(TextView.VISIBLE);
			listView.setFastScrollEnabled(false);
		}else {	text.setVisibility(TextView.INVISIBLE); listView.setFastScrollEnabled(true);}

		// This second test overrides the fast-scroll setting made just above, so fast scroll is on
		// only for more than 10 memos, e.g. 11.
		if(adapter.getCount()>10) {	listView.setFastScrollEnabled(true);
		}else listView.setFastScrollEnabled(false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				item = list.get(position);

				//DB読み込み
				DBAdatper db_adatper = DBAdatper.getDB(getApplicationContext());
				db = db_adatper.getReadableDatabase();

				// The memo's _id goes to "pref" before the marker goes to "prefs". finish() then
				// closes the picker, and the widget shows the choice on its next update pass.
				savepreferences_text(widget_id,item.getAuto_key());

				savepreferences(widget_id);

				finish();
			}
		});
	}
	
	private void savepreferences_text(int widgetid, int dbid) {

		//dbカラム全選択
		DBAdatper db_adatper = DBAdatper.getDB(getApplicationContext());
		db = db_adatper.getReadableDatabase();
		
		// Column 0 is _id, so the value stored in "pref" equals dbid when the row exists.
		Cursor c = db.rawQuery("select * from mytable where _id = "+dbid, null);
		c.moveToNext();
		
		SharedPreferences pref = getSharedPreferences("pref",Activity.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(""+widgetid, c.getInt(0));
        edit.commit();
        
        c.close();
	}
	
	private void savepreferences(int widgetid) {
		//保存部分  
        SharedPreferences pref = getSharedPreferences("prefs",Activity.MODE_MULTI_PROCESS);  
        SharedPreferences.Editor edit = pref.edit();  
        edit.putInt(""+widgetid, widgetid);  
        edit.commit();
	}
		
}
