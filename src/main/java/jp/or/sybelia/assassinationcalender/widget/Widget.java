/*
 * Home-screen widget that shows one memo per widget id. Each ACTION_APPWIDGET_UPDATE broadcast
 * cancels the earlier alarm and arms a one-shot alarm 1000 ms later that resends the same intent.
 * It then redraws every instance with initUI, so choices written by widget_ListActivity appear on
 * the next pass. initUI takes text size and colour from the default preferences, the memo row id
 * from the "pref" file and a marker from "prefs"; onDeleted removes both entries.
 */
package jp.or.sybelia.assassinationcalender.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import jp.or.sybelia.assassinationcalender.R;
import jp.or.sybelia.assassinationcalender.activity.widget_ListActivity;
import jp.or.sybelia.assassinationcalender.db.DBAdatper;
import jp.or.sybelia.assassinationcalender.info.Id_Info;

public class Widget extends AppWidgetProvider {
	public static final String ACTION_AUTO_UPDATE = "AUTO_UPDATE";
	private static final int WIDGET_UPDATE_INTERVAL = 1000; //updateタイミング(1000ms)
	
	//アラームマネージャ
	private static AlarmManager manager;
	
	//アラームレシーバ＝サービスを呼び出すBroadcastレシーバをセット
	private static PendingIntent mSender;
	
	public Context context;
	/**
	 * dbid is static and shared by the loop in initUI, so each widget id overwrites the value held
	 * before it.
	 */
	static int id,dbid=0;
	Id_Info id_Info = new Id_Info();
	String text = null;
	SQLiteDatabase db;
	Calendar calendar = Calendar.getInstance();
	ArrayList<Integer> idx;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		for(int i=0; i<appWidgetIds.length; i++){
			int appWidgetId = appWidgetIds[i];
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.widget);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}
	
	
	public void initUI(Context _context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		//フォントサイズ
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		 // The size is kept as a string preference with the default "15" and parsed here; a
		 // non-numeric value throws NumberFormatException.
		 float textsize = Float.valueOf(prefs.getString("widget_textsize", "15"));
		
		//フォント色
		 // The colour is an ARGB int with black as the default.
		 int textcolor = prefs.getInt("widget_textcolor", Color.BLACK);
		
		for (int widgetId : appWidgetIds) {
			RemoteViews remoteView = new RemoteViews(_context.getPackageName(),R.layout.widget);	

			//setOnClickPendingIntent呼び出し
			Intent intent = new Intent(_context.getApplicationContext(),widget_ListActivity.class);
			intent.putExtra("appWidgetId",widgetId);
			
			// Using the widget id as the request code keeps one PendingIntent per widget, and
			// FLAG_UPDATE_CURRENT refreshes its extra, so each tap opens the picker for its own
			// id.
			PendingIntent pendingIntent = PendingIntent.getActivity(_context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteView.setFloat(R.id.widget_text, "setTextSize",textsize);
			remoteView.setFloat(R.id.widget_text_day, "setTextSize",textsize);
			remoteView.setTextColor(R.id.widget_text, textcolor);
			// A failed read, such as a stored value of another type, is ignored and leaves dbid
			// unchanged.
			try {
				dbid = getpreferences_dbid(widgetId, _context);
				}catch(Exception e) {}
			
			// getpreferences returns the stored value, or the id itself when no value is stored.
			// widget_ListActivity stores the id as its own value, so the equality holds in both
			// cases and the memo branch turns on a nonzero dbid.
			if(widgetId == getpreferences(widgetId,_context) && dbid != 0){
				dbid = getpreferences_dbid(widgetId, _context);
				DBAdatper adatper = DBAdatper.getDB(_context);
				db = adatper.getReadableDatabase();
				
				Cursor c =  db.rawQuery("select * from mytable where _id = "+dbid,null);
				if(c.moveToNext()){

					String text = c.getString(4);
					String text_Day = c.getString(1);
					String[] day = text_Day.split(" / ");
					// Column 1 holds day parts joined by " / ". For example, "1 / 2 / 3" becomes
					// "1 2.3", then "1", a line break, and "2.3" once the space is replaced.
					String getDay = day[0]+" "+day[1]+"."+day[2];
					     remoteView.setTextViewText(R.id.widget_text_day, getDay.replace(" ", "\n"));
					     remoteView.setTextViewText(R.id.widget_text,text);
					     appWidgetManager.updateAppWidget(widgetId, remoteView);
					     // This visibility change comes after the update call above, so it reaches
					     // the screen only through the final updateAppWidget at the end of the
					     // loop.
					     remoteView.setViewVisibility(R.id.widget_text_day,  TextView.VISIBLE);
				}else{
					// The picked memo was deleted, so the widget asks for one again.
					remoteView.setViewVisibility(R.id.widget_text_day,  TextView.INVISIBLE);
					remoteView.setTextViewText(R.id.widget_text,_context.getString(R.string.widget_add));
				}
				     c.close();
			}else{ 
				// With no chosen memo, the day line is hidden and the widget shows the add prompt.
				remoteView.setViewVisibility(R.id.widget_text_day,  TextView.INVISIBLE);
				remoteView.setTextViewText(R.id.widget_text,_context.getString(R.string.widget_add));

			}
			
			// Tapping anywhere in widget_linear opens widget_ListActivity for this widget id.
			remoteView.setOnClickPendingIntent(R.id.widget_linear, pendingIntent);
			
			appWidgetManager.updateAppWidget(widgetId, remoteView);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			
			//以前のアラームがあれば解除
			removePreviousAlarm();

			//アラームの開始時間
			long firstTime = System.currentTimeMillis() + WIDGET_UPDATE_INTERVAL;
	
			//アラームマネージャ初期化
			mSender = PendingIntent.getBroadcast(context, 0, intent, 0);
			
			//アラームを開始
			manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);				
			// An RTC alarm does not wake the device. When it fires, it resends this update intent,
			// which re-enters this branch and arms the next alarm.
			manager.set(AlarmManager.RTC,firstTime,mSender);
			
			AppWidgetManager wm = AppWidgetManager.getInstance(context);
			// The ids come from AppWidgetManager for this provider class, not from the intent, so
			// every placed instance is redrawn.
			int[] widgetIds = wm.getAppWidgetIds(new ComponentName(context, getClass()));
			
			initUI(context, wm, widgetIds);
			
		}
		else if(action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
			
			removePreviousAlarm();
		
		}
	}
	
	//アラームの解除
	public void removePreviousAlarm() {
		//既に設定されているアラームを解除
		if(manager != null && mSender != null) {
			
			mSender.cancel();
			manager.cancel(mSender);
			
		}
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		
		for(int a:appWidgetIds) {
			// Removing both entries makes initUI treat this id as having no memo.
			delPreferences(a,context);
		}
		
		removePreviousAlarm();	
	}
	
	//IDを取得
		private int getpreferences_dbid(int widgetid,Context context) {
			SharedPreferences pref = context.getSharedPreferences("pref",Activity.MODE_MULTI_PROCESS);
			// A result of 0 means no memo has been chosen, and initUI then shows the add prompt.
			int id = pref.getInt(""+widgetid, 0);

			return id;
		}
			    
		private int getpreferences(int widgetid,Context context) {
			SharedPreferences pref = context.getSharedPreferences("prefs",Activity.MODE_MULTI_PROCESS);
			// The default is the widget id itself, the same value widget_ListActivity writes.
			int id = pref.getInt(""+widgetid, widgetid);
		       
			return id;
		}
		
		private void delPreferences(int widgetid,Context context) {
		        SharedPreferences pref = context.getSharedPreferences("prefs",Activity.MODE_MULTI_PROCESS);
		        SharedPreferences.Editor edit = pref.edit();
		        edit.remove(""+widgetid);
		        edit.commit();
		  
		        SharedPreferences pref_text = context.getSharedPreferences("pref",Activity.MODE_MULTI_PROCESS);
		        SharedPreferences.Editor edit_text = pref_text.edit();
		        edit_text.remove(""+widgetid);
		        edit_text.commit();
		}

	@SuppressLint("NewApi")
	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {

		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
				newOptions);

		int wmin = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int wmax = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
		int hmin = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
		int hmax = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

		RemoteViews rvu;

		if(wmin == 152 && wmax == 192 && hmin == 58 && hmax == 84) {
			rvu = new RemoteViews(context.getPackageName(), R.layout.widget);
		}
		else {
			rvu = new RemoteViews(context.getPackageName(), R.layout.widget);
		}

		// This pushes a bare layout without initUI's text, size, colour or click settings; those
		// return on the next update pass.
		appWidgetManager.updateAppWidget(appWidgetId, rvu);

	}

}
