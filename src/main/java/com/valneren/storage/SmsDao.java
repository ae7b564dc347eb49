/*
 * Stores, lists, counts and removes sent SMS records, each a number and content pair, in the SMG
 * table through DbHelper. As in the phone number store, each method opens the database through a
 * new DbHelper, runs one statement and closes the handle and cursor it keeps in instance fields.
 * Most methods print exceptions and return an empty list, true or nothing. countSms opens and
 * queries outside any try, so its failures reach the caller.
 */
package com.valneren.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SmsDao 
{
	private SQLiteDatabase database = null;
	private Cursor cursor;
	/**
	 * Gets the contains of sms sended.
	 * 
	 */
	public final ArrayList getSmsRecords(Context context)
	{
		ArrayList<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
		try
		{			
			DbHelper dbHelper = new DbHelper(context);
			this.database = dbHelper.getReadableDatabase();
			
			// The column string "_id,number,content" enters the select list as written. Each row
			// becomes a map with the number under "Number", capitalised, and the text under
			// "content".
			this.cursor = this.database.query("SMG", new String[]{"_id,number,content"},
					null, null, null, null, null);
			
			while (this.cursor.moveToNext())
			{
				Map<String,Object> map = new HashMap<String,Object>();
				
				map.put("Number", this.cursor.getString(this.cursor.getColumnIndex("number")));
				map.put("content", this.cursor.getString(this.cursor.getColumnIndex("content")));
				data.add(map);	
			}			

		}  
		catch (Exception e)  
		{  
			e.printStackTrace();           
		}  
		finally  
		{  
			try  
			{    
				if (this.cursor != null)  
				{  
					this.cursor.close();
				}
				
				if (this.database != null)  
				{  
					this.database.close();
				}
			}   
			 
			catch (Exception exception)  
			{  
				exception.printStackTrace();  
			}  
		}  
		
		return data;
	}
	
	/**
	Add sms.
	*
	*/
	public final void addSms(Context context,String phonenumber,String content)
	{
		// This method does not check for duplicates; MessageHandler calls isNewSms first.
		// Failures are printed and ignored.
		try
		{
			String sql ="insert into SMG(number,content) values(?,?)";			
		
			DbHelper dbHelper = new DbHelper(context);
			this.database = dbHelper.getReadableDatabase();
		
			this.database.execSQL(sql, new Object[]{phonenumber, content});
		}
		catch(Exception e)  
		{  
			e.printStackTrace();  
		}
		finally
		{
			try
			{
				if (this.database != null)
				{
					this.database.close();
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}			
		}		
	}
	/**
	 * 获取短信条数
	 * 
	 */
	public final int countSms(Context context)
	{
		DbHelper dbHelper = new DbHelper(context);
		this.database = dbHelper.getReadableDatabase();
		this.cursor =this.database.query("SMG", new String[]{"number"}, 
				null, null, null, null, null);
		// Every row in SMG is counted, and the cursor and database are closed only after the count
		// is read.
		int	smscount= this.cursor.getCount();
		
		try
		{
			if (this.cursor != null)  
			{  
				this.cursor.close();   
			}  
				 
			if (this.database != null)  
			{  
				this.database.close();
			}
		}   
		 
		catch (Exception exception)  
		{  
			exception.printStackTrace();  
		} 
		
		return smscount;   
	}
	
	/**
	 * 删除指定短信。
	 *
	 */
	public final void removeSms(Context context,String phonenumber,String content)
	{
		try
		{
			// A row is deleted only when both number and content match, so other messages to the
			// same number stay.
			String sql ="delete from SMG where number=? and content=?";
			
			DbHelper dbHelper = new DbHelper(context);
			this.database = dbHelper.getReadableDatabase();
		
			this.database.execSQL(sql, new Object[]{phonenumber, content});
		}
		catch(Exception e)  
		{  
			e.printStackTrace();  
		}
		finally
		{
			try
			{
				if (this.database != null)
				{
					this.database.close();
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}			
	}
	/**
	 * 清空所有短信。
	 * 
	 */
	public final void clearSms(Context context)
	{
		try
		{
			DbHelper dbHelper = new DbHelper(context);
			this.database = dbHelper.getReadableDatabase();
		
			// All rows are removed, but SQLite's AUTOINCREMENT keeps counting _id from the old
			// highest value.
			this.database.execSQL("delete from SMG");

		}
		catch(Exception e)  
		{  
			e.printStackTrace();  
		}
		finally
		{
			try
			{
				if (this.database != null)
				{
					this.database.close();
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}		
	}
	
	/**
	 * 指定短信已保存时返回false，否则返回true。
	 *
	 */
	public final boolean isNewSms(Context context,String phonenumber,String content)
	{
		try
		{
			String[] args = { phonenumber, content };	
			
			DbHelper dbHelper = new DbHelper(context);
			this.database = dbHelper.getReadableDatabase();
			
			// Both values must match: a stored pair ("123", "hi") makes ("123", "hi") not new,
			// while ("123", "bye") is new. Returning from inside try still runs finally, and a
			// failing query prints the error and returns true.
			this.cursor = this.database.query("SMG", new String[]{"_id"},
					"number=? and content=?", args, null, null, null);
			
			if (this.cursor.moveToNext())  
			{  
				return false;   
			}  
		}  
		catch (Exception e)  
		{  
			e.printStackTrace();           
		}  
		finally  
		{  
			try  
			{    
				if (this.cursor != null)  
				{  
					this.cursor.close();   
				}  
					 
				if (this.database != null)  
				{  
					this.database.close();
				}
			}   
			 
			catch (Exception exception)  
			{  
				exception.printStackTrace();  
			}  
		}
		
		return true;
	}
}
