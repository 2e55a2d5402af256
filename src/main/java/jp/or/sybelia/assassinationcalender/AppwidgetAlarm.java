/*
 * Schedules and cancels a repeating broadcast of the "AUTO_UPDATE" action through AlarmManager,
 * using the context given at construction. startAlarm sets the first trigger one interval from now
 * and repeats it every INTERVAL_MILLIS, and stopAlarm rebuilds a matching PendingIntent and
 * cancels it.
 */
package jp.or.sybelia.assassinationcalender;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AppwidgetAlarm {
	private final int ALARM_ID = 0;
	private final int INTERVAL_MILLIS = 100;
	
	private Context mContext;
	
	public AppwidgetAlarm(Context context) {
		mContext = context;
	}

	public void startAlarm() {
		Calendar calendar = Calendar.getInstance();
		// The first trigger is the current wall-clock time plus 100 ms.
		calendar.add(Calendar.MILLISECOND, INTERVAL_MILLIS);
		
		Intent alIntent = new Intent("AUTO_UPDATE");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, ALARM_ID, alIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// RTC is measured in wall-clock time and does not wake the device, so a sleeping device
		// gets the broadcast later.
		alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), INTERVAL_MILLIS, pendingIntent);
		
	}

	public void stopAlarm() {
		// The action and ALARM_ID must match startAlarm, or cancel will not find the alarm.
		Intent alIntent = new Intent("AUTO_UPDATE");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, ALARM_ID, alIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

}
