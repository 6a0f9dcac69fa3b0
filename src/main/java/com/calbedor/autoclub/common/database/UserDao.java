/*
 * Reads and writes a Users table in the SQLite database returned by DatabaseHolder.getDatabase,
 * through one lazily created singleton. Each method opens the database, runs a parameterised
 * statement or a raw query, and prints any exception instead of throwing it. A failure therefore
 * shows up as a no-op, false, an empty list or a blank user. Updates match rows by loginName,
 * except updateUserLevel, which matches by userid, and the password reset, which matches by _id.
 * The isAutoLogin flag marks the account to restore: setAutoLogin sets it for one login name,
 * clearAutoLogin resets it on every row, and getAutoLoginUser reads it back.
 */
package com.calbedor.autoclub.common.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.autoclub.business.account.bean.OwnerEntity;

import java.util.ArrayList;

public class UserDao extends DatabaseHolder {

	private static UserDao instance = null;

	private UserDao() {}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static UserDao getInstance() {
		if (instance == null) {
			instance = new UserDao();
		}
		return instance;
	}

	public void insertUser(OwnerEntity user) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			// isAutoLogin is fixed at 0 in the SQL and pwd is bound to an empty string, so a new
			// row is never the auto-login account and holds no password; numeric fields are bound
			// as strings.
			String sql = "insert into Users(userName,isAutoLogin,loginName,pwd," +
					"Key,clubusershow,userid,areaname,sex,level,minpic) values( ? " +
					",0,?,?,?,?,?,?,?,?,?)";
			Object[] bindArgs = new Object[] { user.getUserName(),
					user.getLoginName(), "",
					user.getKey(), user.getClubUserShow(), String.valueOf(user.getUserId()),
					user.getAreaname(), String.valueOf(user.getSex()), String.valueOf(user.getLevle()),
					user.getMinpic() };
			db.execSQL(sql, bindArgs);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	public void updateUser(OwnerEntity user) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			// Matches on loginName, so a login name not yet in the table changes nothing;
			// isUserExists tells which of insertUser or updateUser to call. pwd is blanked on
			// every update.
			String sql = "update Users set pwd=?,userName=?,Key=?,clubusershow=?,userid=?,areaname=?," +
					"sex=?,level=?,minpic=? where loginName=?";
			Object[] bindArgs = new Object[] { "", user.getUserName(),
					user.getKey(), user.getClubUserShow(), String.valueOf(user.getUserId()),
					user.getAreaname(), String.valueOf(user.getSex()), String.valueOf(user.getLevle()),
					user.getMinpic(), user.getLoginName() };
			db.execSQL(sql, bindArgs);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	public void updateUserLevel(int level, String userid) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			String sql = "update Users set level=? where userid=?";
			// userid is bound as text, the same way insertUser and updateUser bind it.
			Object[] bindArgs = new Object[] { String.valueOf(level), String.valueOf(userid) };
			db.execSQL(sql, bindArgs);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	public boolean isUserExists(OwnerEntity user) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		boolean returnVal = false;
		try {
			String sql = "select loginName from Users where loginName=?";
			String[] selectionArgs = new String[] { user.getLoginName() };
			cursor = db.rawQuery(sql, selectionArgs);
			// Any matching row sets the result to true; the loop only drains the cursor.
			while (cursor.moveToNext()) {
				returnVal = true;
			}
			cursor.close();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		} finally {
			// Closes the cursor when an exception skipped the close inside the try block.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return returnVal;
	}

	public ArrayList<OwnerEntity> getAllUsers() {
		Cursor cursor = null;
		SQLiteDatabase db = getDatabase().getReadableDatabase();
		ArrayList<OwnerEntity> users = new ArrayList<OwnerEntity>();
		try {
			// Newest rows come first by descending _id, and each entity gets only loginName and
			// pwd.
			String sql = "select loginName,pwd from Users order by _id desc";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				OwnerEntity user = new OwnerEntity();
				user.setLoginName(cursor.getString(0));
				user.setUserPwd(cursor.getString(1));
				users.add(user);
			}
			cursor.close();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return users;
	}

	public boolean hasAutoLoginUser() {
		SQLiteDatabase db = getDatabase().getReadableDatabase();
		Cursor cursor = null;
		boolean returnVal = false;
		try {
			String sql = "select isAutoLogin from Users where isAutoLogin=1";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				returnVal = true;
			}
			cursor.close();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return returnVal;
	}

	public void setAutoLogin(OwnerEntity user) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			String sql = "update Users set isAutoLogin=1 where loginName=?";
			Object[] bindArgs = new Object[] { user.getLoginName() };
			db.execSQL(sql, bindArgs);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	public OwnerEntity getAutoLoginUser() {
		Cursor cursor = null;
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		// A new entity is returned even when no row is flagged, so callers get a blank user rather
		// than null. If several rows are flagged, the last one read overwrites the earlier values.
		OwnerEntity user = new OwnerEntity();
		try {
			String sql = "select userName,Key,clubusershow,userid,areaname,sex,level,minpic,loginName from Users where isAutoLogin=1";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				user.setUserName(cursor.getString(0));
				user.setKey(cursor.getString(1));
				user.setClubUserShow(cursor.getString(2));
				user.setUserId(cursor.getInt(3));
				user.setAreaname(cursor.getString(4));
				user.setSex(cursor.getInt(5));
				user.setLevle(cursor.getInt(6));
				user.setMinpic(cursor.getString(7));
				user.setLoginName(cursor.getString(8));
			}
			cursor.close();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return user;
	}

	public void clearAutoLogin() {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			// No where clause, so every row is reset to 0.
			String sql = "update Users set isAutoLogin=?";
			Object[] bindArgs = new Object[] { "0" };
			db.execSQL(sql, bindArgs);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	public void resetAllPasswords() {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		int max = 0;
		try {
			String sql = "select count(*) from Users";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				// max takes the row count, so 3 rows give 3.
				max = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException ex) {
			// a failed count leaves no rows to reset
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// clears the password of rows with _id from 1 up to the row count
		for (int i = 1; i <= max; i++) {
			// Each row is updated in its own statement, so a failure on one _id is printed and the
			// loop moves on. Rows whose _id is above the count are not touched: with ids 1, 2 and
			// 5 the count is 3, so row 5 keeps its pwd.
			try {
				String sql = "update Users set pwd=? where _id=?";
				Object[] bindArgs = new Object[] { "", String.valueOf(i) };
				db.execSQL(sql, bindArgs);
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
		}
	}

	public void deleteAllUsers() {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		try {
			// An empty where clause deletes every row; an SQLException here is swallowed without
			// being printed.
			db.delete("Users", "", null);
		} catch (SQLException ex) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

}
