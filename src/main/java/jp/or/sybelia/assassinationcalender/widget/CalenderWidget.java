/*
 * App widget provider that shows a month title and drives a CalendarAdapter behind it. Each
 * ACTION_APPWIDGET_UPDATE broadcast cancels any earlier alarm and arms a one-shot RTC alarm 1000
 * ms ahead that resends the same intent. It then redraws every instance through initUI, so the
 * redraw repeats about once a second until the alarm is cancelled. The alarm manager and
 * PendingIntent are static so that a later broadcast, handled by another provider instance, can
 * cancel what an earlier one set.
 */
package jp.or.sybelia.assassinationcalender.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import jp.or.sybelia.assassinationcalender.R;
import jp.or.sybelia.assassinationcalender.activity.adapter.CalendarAdapter;

public class CalenderWidget extends AppWidgetProvider {
    public static final String ACTION_AUTO_UPDATE = "AUTO_UPDATE";
    private static final int WIDGET_UPDATE_INTERVAL = 1000; //updateタイミング(1000ms)
    private CalendarAdapter adapter;
    public ArrayList<String> items = new ArrayList<String>();
    public Handler handler = new Handler();

    //アラームマネージャ
    private static AlarmManager manager;

    //アラームレシーバ＝サービスを呼び出すBroadcastレシーバをセット
    private static PendingIntent mSender;

    public Context context;

    private Calendar calendar = Calendar.getInstance();

    /**
     * Fills items with day strings "0" to "30" at random. nextInt(10) > 6 passes only for 7, 8 or
     * 9, so each day is kept with odds of 3 in 10.
     */
    public Runnable calendarUpdater = new Runnable() {

        public void run() {

            items.clear();

            // Pick random days of the month
            for (int i = 0; i < 31; i++) {
                Random r = new Random();
                if (r.nextInt(10) > 6) {
                    items.add(Integer.toString(i));
                }
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Only the bare widget layout is pushed here. The content comes from initUI, which
        // onReceive runs after super.onReceive has dispatched to this method.
        for(int i=0; i<appWidgetIds.length; i++){
            int appWidgetId = appWidgetIds[i];
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.widget);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    // カレンダーをセットアップ
    public void initUI(Context _context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The date is written as text and parsed back, so year, month and day come out unchanged,
        // with Calendar.MONTH still zero-based.
        String currentDate = curYear + "-" + curMonth + "-" + curDay;

        String[] arrayString = currentDate.split("-");
        int year = Integer.parseInt(arrayString[0]);
        int month = Integer.parseInt(arrayString[1]);
        int day = Integer.parseInt(arrayString[2]);

        calendar.set(year, month, day);
        adapter = new CalendarAdapter(_context, calendar);

        for (int widgetId : appWidgetIds) {
            RemoteViews remoteView = new RemoteViews(_context.getPackageName(), R.layout.calendarwidget);

            //カレンダー更新
            adapter.refreshDays();
            adapter.notifyDataSetChanged();
            // Posting queues calendarUpdater on the main looper, so it runs after this callback
            // returns rather than inline.
            handler.post(calendarUpdater);

            // The title is the only text set on the remote view; refreshCalendar repeats the
            // refresh and post above before returning it.
            remoteView.setTextViewText(R.id.widget_title,refreshCalendar());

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
            // An RTC alarm does not wake a sleeping device. When it fires, it resends this update
            // intent, which re-enters this branch and arms the next alarm.
            manager.set(AlarmManager.RTC, firstTime, mSender);

            AppWidgetManager wm = AppWidgetManager.getInstance(context);
            // The ids are looked up for this provider class rather than taken from the intent, so
            // every placed instance is redrawn.
            int[] widgetIds = wm.getAppWidgetIds(new ComponentName(context, getClass()));

            //カレンダーをセットアップ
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

            // Cancelling both the PendingIntent and the alarm stops the pending resend, which ends
            // the once-a-second cycle.
            mSender.cancel();
            manager.cancel(mSender);

        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        //アラームの解除
        removePreviousAlarm();
    }

    // カレンダー更新
    public CharSequence refreshCalendar() {

        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        handler.post(calendarUpdater); // generate some random calendar items

        // DateFormat's MM is one-based, so a Calendar.MONTH of 0 prints as "01" after the year and
        // " / ".
        CharSequence monthName = DateFormat.format("yyyy / MM", calendar);
        return monthName;
    }
}
