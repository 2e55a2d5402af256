/*
 * Lazily created single instance whose db() accessor returns its private SQLiteDatabase field.
 */
package jp.or.sybelia.assassinationcalender.db;

import android.database.sqlite.SQLiteDatabase;

public class SQLIteDB {
	private SQLiteDatabase db;
	private static SQLIteDB sqldb;
	
	public static SQLIteDB getDB() {
		if(sqldb == null){
			sqldb = new SQLIteDB();
		}
		return sqldb;
	}
	
	public SQLiteDatabase db(){
		return db;
	}
}
