/*
 * Opens and versions the app's SQLite database through SQLiteOpenHelper. The framework calls
 * onCreate on a fresh file and onUpgrade when the stored version is below DATABASE_VERSION, and
 * runs each inside its own transaction. onCreate issues only CREATE TABLE IF NOT EXISTS
 * statements, so running it again on an existing database adds missing tables and leaves the rest
 * alone; rebuildTable relies on this to recreate a renamed table. Some tables are created inline
 * and let SQL errors escape, while others are built in helpers that print the error and carry on.
 * tableExists lets callers check the schema at run time.
 */
package com.calbedor.autoclub.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.autoclub.common.util.DebugLog;

public class AutoClubDbHelper extends SQLiteOpenHelper {

	/**
	 * File name handed to SQLiteOpenHelper; changing it makes the helper open a different, empty
	 * database.
	 */
	private static final String DATABASE_NAME = "autoclub.db";
    private static final String TAG = "MyDbOpenHelper";
	/**
	 * Raising this makes the framework call onUpgrade with the old number, so every new schema
	 * step needs a matching branch there.
	 */
	public static final int DATABASE_VERSION = 2;
	private int counter = 0;

    public AutoClubDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	private void createRoughDraftTable(SQLiteDatabase db){
		// Already includes userId, so new installs get the column here; onUpgrade adds it only for
		// files created at version 1.
		final String RoughDraft = "create table IF NOT EXISTS roughdraft (\n"
                + "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
		        + "draftId INTEGER not null default 0, \n"
		        + "bbsTitle varchar(12) not null default '', \n"
		        + "bbsType varchar(12) not null default '' , \n"
		        + "bbsId varchar(12) not null default '', \n"
		        + "time varchar(20) not null default '', \n"
				+ "title varchar(100) not null default '', \n"
		        + "replyName varchar(30) not null default '', \n"
		        + "topicId varchar(12) not null default '', \n"
		        + "targetReplyId varchar(12) not null default '', \n"
		        + "floor INTEGER not null default 0, \n"
		        + "type INTEGER not null default 0, \n"
		        + "content TEXT, \n"
		        + "userId INTEGER, \n"
		        + "picUrl TEXT \n"
                + ");";
		db.execSQL(RoughDraft);
	}
	private void createPlaceholderTable(SQLiteDatabase db) {

	}
	
	private void createFavoritesTable(SQLiteDatabase db) {
		// SQL errors are printed and swallowed, so onCreate still creates the tables that follow
		// even if favorites fails.
		try {
			final String CREATE_TABLE = "create table IF NOT EXISTS favorites (\n"
					+ "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
					+ "typeid INTEGER not null default 0, \n"
					+ "ishistory INTEGER not null default 0, \n"
					+ "issync INTEGER not null default 0, \n"
					+ "action INTEGER not null default 0, \n"
					+ "timestamp varchar(50), \n"
					+ "contentid INTEGER not null default 0, \n"
					+ "content  varchar(1300) \n" 
					+ ");";
			db.execSQL(CREATE_TABLE);
			
		} catch (SQLException e) {		
			e.printStackTrace();
		}		
	}

	private void createPlSessionListTable(SQLiteDatabase db) {
		try {
			final String CREATE_TABLE = "create table IF NOT EXISTS PLSessionList (\n"
					+ "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
					+ "userid INTEGER not null default 0, \n"
					+ "replyerid INTEGER not null default 0, \n"
					+ "messageid INTEGER not null default 0, \n"
					+ "messagetime varchar(20) not null default '', \n"
					+ "messagestatus INTEGER not null default 0, \n"
					+ "messagetype  INTEGER not null default 0, \n"
					+ "content varchar(600) not null default '', \n"
					+ "img  varchar(40) not null default '', \n"
					+ "voice  varchar(40) not null default '', \n"
					+ "source  INTEGER not null default 0, \n"
					+ "ext1 varchar(600) not null default '' \n"
					+ ");";
			
			
			db.execSQL(CREATE_TABLE);
			
		} catch (SQLException e) {		
			e.printStackTrace();
		}
	}
	
	private void createPlListTable(SQLiteDatabase db) {
		try {
			final String CREATE_TABLE = "create table IF NOT EXISTS PLList (\n"
					+ "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
					+ "replyerid INTEGER not null default 0, \n"
					+ "replyername varchar(50) not null default '', \n"
					+ "headerimg varchar(50) not null default '', \n"
					+ "lastreplycontent varchar(50) not null default '', \n"
					+ "lastreplytime varchar(20) not null default '', \n"
					+ "unread INTEGER not null default 0 \n"
					+ ");";
			
			
			db.execSQL(CREATE_TABLE);
			
		} catch (SQLException e) {		
			e.printStackTrace();
		}
	}
	
	
	private void createPageDataCacheTable(SQLiteDatabase db) {
		try {
			// key and data are NOT NULL with no default, so every insert must supply both.
			final String CREATE_TABLE = "create table IF NOT EXISTS pageDataCache (\n"
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,\n" 
					+ "key varchar(20) not null,\n"
					+ "url varchar(400),\n"
					+ "data text not null,\n" 
					+ "writenDate  NUMBER not null default 0,\n"
					+ "p1 varchar(200),\n" 
					+ "p2 varchar(200),\n" 
					+ "p3 varchar(200) \n" 
					+ ");";
			db.execSQL(CREATE_TABLE);
			
		} catch (SQLException e) {		
			e.printStackTrace();
		}
	}	
	
	
	/**
	 * Recreates tableName with its current onCreate definition while keeping its rows. columns
	 * must be a comma-separated list that exists in both the old and the new definition, and
	 * tableName must have a matching CREATE in onCreate. Example: rebuildTable(db, "favorites",
	 * "_id,typeid,content") renames favorites to favorites_temp, creates a new favorites, copies
	 * those three columns and drops favorites_temp.
	 */
	protected void rebuildTable(final SQLiteDatabase db, final String tableName, String columns) {
        try {
            // The rename, recreate, copy and drop form one unit: any exception is caught and
            // printed, and endTransaction in finally then rolls back because
            // setTransactionSuccessful was never reached.
            db.beginTransaction();
            String tableNameTemp = tableName+"_temp";

            execSql(db, "ALTER TABLE " + tableName + " RENAME TO " + tableNameTemp);

            // onCreate recreates the renamed table under its original name; existing tables are untouched
            onCreate(db);

            // Copies only the listed columns; columns left out take their defaults in the new
            // table, so a NOT NULL column without a default must be listed.
            execSql(db, "INSERT INTO " + tableName + " (" + columns + ")  SELECT " + columns
                    + " FROM " + tableNameTemp);
            // Runs only after the copy, so the old rows stay available until they are in the new
            // table.
            execSql(db, "DROP TABLE IF EXISTS " + tableNameTemp);

            db.setTransactionSuccessful();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
	@Override
	public void onCreate(SQLiteDatabase db) {
		DebugLog.debugWithTag(AutoClubDbHelper.class.toString(), "creating settings table");

		// 网络错误表
		String neterror = "create table IF NOT EXISTS neterror (\n"
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,\n"
				+ "url varchar(200),\n" + "code varchar(10),\n"
				+ "parameter varchar(200),\n" + "request varchar(20),\n"
				+ "device varchar(200),\n" + "netmode varchar(10),\n"
				+ "data_ varchar(10),\n"
				+ "errormsg TEXT\n" + ");";
		// neterror, club, imgtemp, httpcache, appconfig, roughdraft and Users are created without
		// a catch, so a failure here throws out of onCreate and the framework's transaction undoes
		// the whole creation.
		db.execSQL(neterror);

		// 俱乐部列表
		String club = "create table IF NOT EXISTS club (\n"
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,\n"
				+ "bbs_type varchar(20) not null,\n" + "bbs_id varchar(20),\n"
				+ "bbs_name varchar(50),\n" + "save_type INTEGER,\n"
				+ "edit_time INTEGER,\n" + "attri1 varchar(200),\n"
				+ "attri2 varchar(200),\n" + "attri3 varchar(200),\n"
				+ "attri4 varchar(200)\n" + ");";
		db.execSQL(club);

		// 编辑上传中的图片引用
		String imgTemp = "create table IF NOT EXISTS imgtemp (\n"
				+ "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
				+ "imgurl varchar(200) not null, \n"
				+ "imgpath varchar(200) not null \n"
				+ ");";
		db.execSQL(imgTemp);

		String httpCache = "create table IF NOT EXISTS httpcache (\n"
				+ "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
				+ "url varchar(400) not null, \n"
				+ "content text not null, \n"
				+ "flag INTEGER default(0), \n"
				+ "time varchar(100), \n"
				+ "etag varchar(500) \n"
				+ ");";
		db.execSQL(httpCache);

		// 应用的配置
		String appConfig = "create table IF NOT EXISTS appconfig (\n"
				+ "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
				+ "key varchar(50) not null default '', \n"
				+ "json varchar(1000) not null default '' , \n"
				+ "type INTEGER not null default 0, \n"
				+ "timestamp NUMBER not null default 0, \n"
				+ "time varchar(100) not null default '', \n"
				+ "etag varchar(500)  \n"
				+ ");";
		db.execSQL(appConfig);
		
		createRoughDraftTable(db);
        
        // Unlike the tables above, a failure creating remind is logged through DebugLog and
        // creation continues.
        try {
			String reMind = "create table IF NOT EXISTS remind (\n"
					+ "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
					+ "sign varchar(20) not null default '',\n"
			        + "operate varchar(20) not null default '', \n"
			        + "type INTEGER not null default 0 , \n"
					+ "attr1 varchar(200) not null default '', \n" 
					+ "attr2 varchar(200) not null default '', \n" // 扩展字段
					+ "attr3 varchar(200) not null default '', \n" 
					+ "attr4 varchar(200) not null default '', \n" 
					+ "attr5 varchar(200) not null default '' \n" 
					+ ");";
			db.execSQL(reMind);
		} catch (Exception e) {
			DebugLog.errorWithTag(TAG, e.toString());
		}
		
		createUsersTable(db);
		
		createFavoritesTable(db);
		 
        createPlListTable(db);
		
		createPlSessionListTable(db);
		
		createPlaceholderTable(db);
		
		createPageDataCacheTable(db);
        
	}
	
	
	private void createUsersTable(SQLiteDatabase db) {
		String user = "create table IF NOT EXISTS Users (\n"
				+ "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
				+ "userName varchar(50) not null, \n"
				+ "loginName varchar(50) not null, \n"
				+ "isAutoLogin int not null, \n" 
				+ "pwd int not null, \n" 
				+ "Key varchar(500) not null,\n" 
				+ "clubusershow varchar(500) , \n"
				+ "userid int not null default 0,\n" 
				+ "areaname varchar(50),\n" 
				+ "sex int ,\n" 
				+ "level int ,\n"
				+ "minpic varchar(200) not null default '' \n" 
				+ ");";
		db.execSQL(user);
	}
	private void ensureUsersTable(final SQLiteDatabase db) {
		createUsersTable(db);
	}
	private void execSql(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only version 1 is handled: its roughdraft table lacked userId, and the added column
        // defaults to 0 for existing drafts.
        if(oldVersion ==1) 
        {
        	final String RoughDraftUpGrad = "ALTER TABLE roughdraft ADD COLUMN userId INTEGER DEFAULT(0)" + ";";
        	execSql(db, RoughDraftUpGrad);
        }
    }
	
	/**
	 * Returns true when sqlite_master lists a table with this name, and false for a null name or
	 * any failure while querying.
	 */
	public boolean tableExists(String tableName) {

		boolean exists = false;
		try {

			if (tableName != null) {
				SQLiteDatabase db = this.getReadableDatabase();
				// The trimmed name is bound as a parameter, so surrounding spaces in the argument
				// do not affect the match.
				Cursor c = db
						.rawQuery(
								"select count(*) as c from Sqlite_master  where type ='table' and name =? ",
								new String[]{tableName.trim()});
				if (c.moveToNext()) {
					int count = c.getInt(0);
					if (count > 0) {
						exists = true;
					}
				}
				c.close();

			}
		} catch (Exception e) {
		}

		return exists;
	}

}
