/*
 * Keeps high scores, each a player name and a count of remaining marbles, in a SQLite table. A
 * nested SQLiteOpenHelper creates the table on first use and drops and recreates it when the
 * version changes. Every method gets its database from the helper. getRecords returns a cursor
 * sorted by marble count, and getFrom names the columns an adapter should show.
 */
package com.lorranex.MarbleSolitaire;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

public class RecordStore
{
	private static String TABLE_NAME = "records";
	private static String ID = "_id";
	private static String NAME = "name";
	private static String MARBLES = "marbles";
	private static String DATABASE_NAME = "records_db.db";
	public static final int DATABASE_VERSION = 1;
	/**
	 * The order of these columns matches, by position, the view ids that the records list binds
	 * them to.
	 */
	public static final String[] fromList = {NAME,MARBLES};
	private DatabaseHelper mOpenHelper = null;

	
	public RecordStore(Context context)
	{
		mOpenHelper = new DatabaseHelper(context);
	}
	
	
	public Cursor getRecords()
	{
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// set table
		qb.setTables(TABLE_NAME);
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		String orderby = MARBLES;
		// A null projection returns every column, including _id, which cursor adapters require;
		// sorting by marbles ascending lists fewest remaining first.
		Cursor c = qb.query(db, null, null, null,null, null,orderby);
		return c;
	}
	
	public void insertNewRecord(String name,int marbles)
	{
		Log.d("insertNewRecord", "name = " + name);
		ContentValues values = new ContentValues();
		values.put(NAME, name);
		values.put(MARBLES, marbles);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.insert(TABLE_NAME,NAME , values);
	}
	
	public String[] getFrom()
	{
		return fromList;
	}


	
	public void deleteRecords(){
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// A null where clause deletes every row, leaving the table empty.
		db.delete(TABLE_NAME, null, null);
	}
	
	
	private static class DatabaseHelper extends SQLiteOpenHelper
	{

		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE "+TABLE_NAME+" ( "
					+ ID + " INTEGER PRIMARY KEY, "
					+ NAME + " TEXT, "
					+ MARBLES +" INTEGER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{			
			Log.w("content", "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Dropping the table discards all stored scores before onCreate builds it again.
			db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
			onCreate(db);
		}
	}
	
}
