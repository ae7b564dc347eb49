/*
 * Opens the SQLite database named phone_Number at version 1 and, on first creation, makes two
 * tables keyed by an autoincrement _id: phone_Number holding a number, and SMG holding a number
 * and content. onUpgrade changes nothing.
 */
package com.valneren.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DbHelper extends SQLiteOpenHelper 
{
	public DbHelper(Context context)
	{
		super(context, "phone_Number", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase dbt) 
	{ 
		dbt.execSQL("create table phone_Number ( _id integer primary key autoincrement,number text)");
		dbt.execSQL("create  table SMG( _id integer primary key autoincrement, number text,content text)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, 
			int newVersion) 
	{ 
	}
}
