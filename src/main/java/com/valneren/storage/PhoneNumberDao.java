/*
 * Stores, lists, counts and removes phone numbers in the phone_Number table through DbHelper. Each
 * method builds a new DbHelper, opens the database, runs one query or statement and closes what it
 * opened in finally. The handle and cursor are kept in instance fields, so one instance should not
 * be shared between threads. Exceptions are printed and turned into an empty list, zero, true or
 * no change, so an empty result can also mean the call failed.
 */
package com.valneren.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PhoneNumberDao 
{
	/**
	 * Every method sets this and closes it in its finally block, so no handle stays open between
	 * calls.
	 */
	private SQLiteDatabase database = null;
	private Cursor cursor;
	/**
	* Gets the stored numbers.
	*
	*/
	public final ArrayList getNotCallNumbers(Context context)
	{
		ArrayList adapterData = new ArrayList();  
		  
		try
		{
			DbHelper dbHelper = new DbHelper(context);
			this.database = dbHelper.getReadableDatabase();
			
			// The column string "_id,number" goes into the select list as written, so both columns
			// are read, and each row becomes a map holding the number under "NotCall_Number".
			this.cursor = this.database.query("phone_Number", new String[]{"_id,number"},
					null, null, null, null, null);
			while (this.cursor.moveToNext())
			{  
	                Map<String,Object> map = new HashMap<String,Object>();

	                map.put("NotCall_Number", this.cursor.getString(this.cursor.getColumnIndex("number")));
	                adapterData.add(map);    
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
		
		return adapterData;
	}
	
	/**
	*Add phone number.
	* 
	*/
	public final void addNumber(Context context,String phonenumber)
	{			
		// This method does not check for duplicates; MessageHandler calls isNewNumber first.
		// Failures are printed and ignored.
		try
		{
			String sql = "insert into phone_Number(number) values (?)";
			
			DbHelper dbHelper = new DbHelper(context);
			this.database = dbHelper.getReadableDatabase();
			
			this.database.execSQL(sql, new Object[]{phonenumber});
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
	 * Gets the count of the numbers.
	 *
	 */
	public final int countNumbers(Context context)
	{
		int phonecount = 0; 

		try  
		{  

			DbHelper dbHelper = new DbHelper(context);
			this.database = dbHelper.getReadableDatabase();

			// The count is the number of rows in the cursor, and it stays 0 if opening or querying
			// fails.
			this.cursor = this.database.query("phone_Number", new String[]{"number"}, 
					null, null, null, null, null);

			phonecount = this.cursor.getCount();  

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

		return phonecount;   
	}
	
	/**
	 * Remove a phone number.
	 *
	 */
	public final void removeNumber(Context context,String phonenumber)
	{
		try
		{
			// Every row whose number matches exactly is deleted, and an unknown number deletes
			// nothing.
			String sql = "delete from phone_Number where  number =?";
			
			DbHelper dbHelper = new DbHelper(context);
			this.database = dbHelper.getReadableDatabase();
			
			this.database.execSQL(sql, new Object[]{phonenumber});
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
	 * Remove all the numbers.
	 * 
	 */
	public final void clearNumbers(Context context)
	{
		try
		{
			DbHelper dbHelper = new DbHelper(context);
			this.database = dbHelper.getReadableDatabase();
			
			// All rows are removed, but with AUTOINCREMENT SQLite does not reuse the old _id
			// values for later inserts.
			this.database.execSQL("delete from phone_Number");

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
	 * Returns false if the number is already stored, true otherwise.
	 *
	 */
	public final boolean isNewNumber(Context context,String phonenumber)
	{
		try
		{
			String[] args = { phonenumber };	
			
			DbHelper dbHelper = new DbHelper(context);
			this.database = dbHelper.getReadableDatabase();
			
			this.cursor = this.database.query("phone_Number", new String[]{"_id"}, 
					"number=?", args, null, null, null);

			// Any matching row means the number is stored. Returning from inside try still runs
			// finally, so the cursor and database are closed either way. If the query throws, the
			// error is printed and true is returned.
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
