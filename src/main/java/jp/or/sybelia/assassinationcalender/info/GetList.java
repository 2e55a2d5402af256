/*
 * Reloads a caller-owned ArrayList of Item from every row of mytable. The list is cleared first,
 * then each row becomes an Item whose count is its 1-based place in the list.
 */
package jp.or.sybelia.assassinationcalender.info;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.or.sybelia.assassinationcalender.R;
import jp.or.sybelia.assassinationcalender.db.DBAdatper;

public class GetList {
	
	private SQLiteDatabase db;
	private ArrayList<Item> list;
	private Context context;
	public GetList(ArrayList<Item> list,Context context) {
		this.list = list;
		this.context = context;
		
	}
	
	public void setList() {

		list.clear();
		DBAdatper dbAdatper = DBAdatper.getDB(context);
		db = dbAdatper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM mytable _id ",null);
		while(c.moveToNext()) {
			//取得データ
			int auto_key = c.getInt(0);
			int ampm = c.getInt(2);
			int count = list.size()+1;
			String[] put_day = c.getString(1).split(" / ");
			String time = c.getString(3);
			String note = c.getString(4);
			String get_day = "";

			// Column 1 is split on " / " and rejoined with dots, then labelled PM when ampm is 1
			// and AM otherwise. For example, "1 / 2 / 3" with ampm 1 gives "1.2.3 ", then the pm
			// string, then a trailing space.
			if(ampm == 1)get_day = put_day[0]+"."+put_day[1]+"."+put_day[2]+" "+context.getString(R.string.pm_text)+" ";
			else get_day = put_day[0]+"."+put_day[1]+"."+put_day[2]+" "+context.getString(R.string.am_text)+" ";

			//リストを追加
			list.add(new Item(auto_key,ampm,count,get_day,time,note));

		}

		c.close();
	}
	
}
