/*
 * Opens the app database file through a shared SQLiteOpenHelper at schema version 1 and creates
 * four tables on first use. Each table has an autoincrement id plus content and linkUrl columns.
 * Three tables also have fileUrl, and the offer-info table adds merchantIds and offerIds. The
 * public table-name constants are what DBManager passes to insert, update and delete.
 */
package com.belrolin.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBUtils extends SQLiteOpenHelper {
	private static DBUtils dbUtils;
	/**
	 * Despite its name, this holds the database file name passed to the superclass.
	 */
	private static final String TABLE_NAME = "Union.db";
	public static final String TABLE_ELSE = "union_else";
	public static final String TABLE_FAVORITE = "union_offer_info_flag";
	public static final String TABLE_GLOBAL_CARD = "union_global_card";
	public static final String TABLE_RECENTLY_BROWSE = "union_recently_browse";

	public DBUtils(Context context) {
		// onUpgrade is empty, so raising this version number would leave existing tables as they
		// are.
		super(context, TABLE_NAME, null, 1);
		Log.d("数据库", "成功启动");
	}
	
	/**
	 * Lazily creates one helper and returns that same object on later calls.
	 */
	public static DBUtils getInstance(Context context){
		if (dbUtils == null){
			dbUtils = new DBUtils(context);
		}
		return dbUtils;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS union_offer_info_flag(id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, " +
				"merchantIds VARCHAR, offerIds VARCHAR, linkUrl VARCHAR,fileUrl VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS union_global_card(id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, linkUrl VARCHAR,fileUrl VARCHAR)");

		db.execSQL("CREATE TABLE IF NOT EXISTS union_else(id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, linkUrl VARCHAR,fileUrl VARCHAR)");

		db.execSQL("CREATE TABLE IF NOT EXISTS union_recently_browse(id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, linkUrl VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
