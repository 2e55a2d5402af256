/*
 * Shows one month as a grid of day cells and opens the memo screen for a tapped day. onCreate
 * reads the month from the "date" extra, sets the title and fills the adapter once. The click
 * listener then builds the "num" key from the adapter's cell text and the same Calendar.
 */
package jp.or.sybelia.assassinationcalender.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Calendar;

import jp.or.sybelia.assassinationcalender.R;
import jp.or.sybelia.assassinationcalender.activity.adapter.CalendarAdapter;

/**
 * The month of the "date" extra ("year-month-day", month counted from 0); a tapped day opens its
 * memo.
 */
public class CalendarView extends Activity {

	/**
	 * The title, the adapter and the click listener share this Calendar, so it must hold the
	 * parsed date before refreshDays runs.
	 */
	private Calendar month = Calendar.getInstance();
	private CalendarAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// This throws if the extra is missing or has fewer than three numeric parts. In
		// "2024-1-10" the month part 1 is read by Calendar as the second month.
		String[] date = getIntent().getStringExtra("date").split("-");
		month.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(DateFormat.format("yyyy / MM", month));

		adapter = new CalendarAdapter(this, month);
		// This must run before setAdapter, because getCount reads the list it builds: blank cells
		// for the weekdays before the 1st, then one cell for each day.
		adapter.refreshDays();
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String day = (String) adapter.getItem(position);
				// Blank cells before the 1st hold "" and open nothing.
				if (day.equals("")) {
					return;
				}
				// SaveActivity and GetList split this key on " / ".
				Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
				// Calendar counts months from 0, so 1 is added here. With month field 1 and cell
				// "1", the key is "2024 / 2 / 1".
				intent.putExtra("num", month.get(Calendar.YEAR) + " / " + (month.get(Calendar.MONTH) + 1) + " / " + day);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.setting);
		return true;
	}

	/**
	 * Any item opens the settings screen, because the menu built above holds only one item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(getApplicationContext(), SettingActivity.class));
		return true;
	}
}
