package jp.or.sybelia.assassinationcalender.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One cell a day of the calendar's month, after blank cells for the weekdays before the 1st.
 * Days given to setItems are marked.
 */
public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private Calendar month;
	private ArrayList<String> days = new ArrayList<String>();
	private ArrayList<String> items = new ArrayList<String>();

	public CalendarAdapter(Context context, Calendar month) {
		this.context = context;
		this.month = month;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	// カレンダーの日付を並べる
	public void refreshDays() {
		days.clear();
		Calendar first = (Calendar) month.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Weeks start on Sunday.
		for (int i = Calendar.SUNDAY; i < first.get(Calendar.DAY_OF_WEEK); i++) {
			days.add("");
		}
		for (int day = 1; day <= first.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			days.add(Integer.toString(day));
		}
	}

	public int getCount() {
		return days.size();
	}

	/**
	 * The day number as text, or "" for a blank cell.
	 */
	public Object getItem(int position) {
		return days.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView dayView = convertView == null ? new TextView(context) : (TextView) convertView;
		String day = days.get(position);
		dayView.setText(day);
		dayView.setGravity(Gravity.CENTER);
		dayView.setPadding(0, 16, 0, 16);
		dayView.setBackgroundColor(items.contains(day) ? 0x6633B5E5 : Color.TRANSPARENT);
		return dayView;
	}
}
