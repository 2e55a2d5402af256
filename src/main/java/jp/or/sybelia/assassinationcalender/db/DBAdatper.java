/*
 * Single lazily created SQLiteOpenHelper for "myTable.db" at version 1, whose onCreate makes the
 * one table, mytable. GetList, widget_ListActivity and Widget all read that table through it.
 */
package jp.or.sybelia.assassinationcalender.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdatper extends SQLiteOpenHelper {
	SQLiteDatabase db;
	private static int DB_VER = 1;
	
	private static DBAdatper adatper;
	
	public static DBAdatper getDB(Context context){
		if(adatper==null){
			adatper = new DBAdatper(context, "myTable.db", null, DB_VER);
		}
		return adatper;
	}
	
	private DBAdatper(Context context, String name, CursorFactory factory,int version) {
		super(context, name, factory, DB_VER);
	}

	//テーブルを作成
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns by index: 0 _id, 1 number (day parts joined by " / "), 2 ampm (1 means PM to
		// GetList), 3 time, 4 tile holding the memo text. Readers use these indexes.
		String sql = "CREATE TABLE mytable(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, ampm INTEGER, time TEXT, tile TEXT)";
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
