/*
 * Stores network failure records in the neterror table and keeps it capped at the newest 200 rows.
 * A single shared instance obtains the helper through getDatabase from DatabaseHolder.
 * saveNetError inserts a row and then calls trimNetErrors. Read and write failures are printed and
 * swallowed, except in deleteAll.
 */
package com.calbedor.autoclub.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.autoclub.common.bean.NetErrorEntity;

import java.util.ArrayList;
import java.util.List;

public class NetErrorDao extends DatabaseHolder {
	private static NetErrorDao instance = null;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized NetErrorDao getInstance() {
		if (instance == null) {
			instance = new NetErrorDao();

		}
		return instance;
	}

	private NetErrorDao()
	{

	}

	public void saveNetError(NetErrorEntity error)
	{
		AutoClubDbHelper helper = getDatabase();
		SQLiteDatabase db = helper.getWritableDatabase();
		try
		{
			// The data_ column is always written as an empty string; the other seven values come
			// from the entity's getters.
			db.execSQL("insert into neterror(url,code,parameter,request,device,netmode,data_,errormsg) values( ?,?,?,?,?,?,?,?)", new String[]{error.getUrl(),error.getCode(),error.getParameter(),error.getRequest(),error.getDevice(),error.getNetmode(),"",error.getErrorMsg()});
			// Trimming after each insert keeps the table from growing past 200 rows for long.
			trimNetErrors();
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	// keeps only the newest 200 entries
	public void trimNetErrors()
	{
		AutoClubDbHelper helper = getDatabase();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		List<Integer> ids = new ArrayList<Integer>();
		try
		{
			// Ids are listed newest first, so index 200 is the 201st newest row.
			cursor = db.rawQuery("select _id from neterror order by _id desc", new String[]{});
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(cursor.getColumnIndex("_id")));
			}
			cursor.close();
			if(ids.size()>200)
			{
				// Example: with ids 1 to 205, ids.get(200) is 5, so rows 1 to 5 are deleted and
				// 200 remain.
				db.execSQL("delete from neterror where _id<=" + ids.get(200));
			}
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	public List<NetErrorEntity> getNetErrors()
	{
		AutoClubDbHelper helper = getDatabase();
		SQLiteDatabase db = helper.getWritableDatabase();
		List<NetErrorEntity> errors = new ArrayList<NetErrorEntity>();
		Cursor cursor = null;
		try
		{
			// Returns rows in no set order and never reads data_; on error it returns whatever was
			// collected, possibly an empty list.
			cursor = db.rawQuery("select * from neterror", new String[]{});
			while (cursor.moveToNext()) {
				NetErrorEntity error = new NetErrorEntity();
				error.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				error.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				error.setCode(cursor.getString(cursor.getColumnIndex("code")));
				error.setParameter(cursor.getString(cursor.getColumnIndex("parameter")));
				error.setRequest(cursor.getString(cursor.getColumnIndex("request")));
				error.setDevice(cursor.getString(cursor.getColumnIndex("device")));
				error.setNetmode(cursor.getString(cursor.getColumnIndex("netmode")));
				error.setErrorMsg(cursor.getString(cursor.getColumnIndex("errormsg")));
				errors.add(error);
			}
			cursor.close();
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}
		finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return errors;
	}

	public void deleteAll()
	{
		AutoClubDbHelper helper = getDatabase();
		SQLiteDatabase db = helper.getWritableDatabase();
		// No catch here, so SQL errors reach the caller.
		db.execSQL("delete from neterror");
	}
}
