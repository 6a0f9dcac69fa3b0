/*
 * Keeps a local Users table of accounts that have logged in, reached through a single shared
 * instance built on DatabaseHolder's getDatabase(). Rows are matched by loginName when inserted or
 * updated and by userid for level changes, and the pwd column is always written as an empty
 * string. One flagged row (isAutoLogin=1) marks the account to log in automatically:
 * setAutoLoginUser sets the flag, getAutoLoginUser reads it, and clearAutoLogin resets it on every
 * row. Each method catches its exceptions and prints or ignores them, so a failure shows up only
 * as a default result such as false, an empty list or a blank OwnerEntity.
 */
package com.calbedor.autoclub.common.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.autoclub.business.account.bean.OwnerEntity;

import java.util.ArrayList;

public class UserDatabase extends DatabaseHolder {

    private static UserDatabase instance = null;

    private UserDatabase(){

    }

    /**
     * synchronized stops two threads that call this at the same time from each creating an
     * instance.
     */
    public static synchronized UserDatabase getInstance() {
        if (instance == null) {
            instance = new UserDatabase();
        }
        return instance;
    }

    /**
     * Adds a new row without checking for an existing loginName, so callers use hasUser first to
     * avoid duplicate rows. isAutoLogin starts at 0 and pwd as "", and sex and level are turned
     * into strings by concatenation to fit the String[] arguments.
     */
    public void insertUser(OwnerEntity owner) {
        SQLiteDatabase db = getDatabase()
                .getWritableDatabase();
        try {
            db.execSQL(
                    "insert into Users(userName,isAutoLogin,loginName,pwd,Key,clubusershow,userid,areaname,sex,level,minpic) values( ? ,0,?,?,?,?,?,?,?,?,?)",
                    new String[] { owner.getUserName(),
                            owner.getLoginName(), "", owner.getKey(),
                            owner.getClubUserShow(),
                            String.valueOf(owner.getUserId()),
                            owner.getAreaname(), "" + owner.getSex(),
                            "" + owner.getLevle(), owner.getMinpic() });

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Finds the row by loginName and overwrites the other profile columns, also clearing pwd; if
     * no row has that loginName, nothing changes and no error is raised.
     */
    public void updateUser(OwnerEntity owner) {
        SQLiteDatabase db = getDatabase()
                .getWritableDatabase();
        try {
            db.execSQL(
                    "update Users set pwd=?,userName=?,Key=?,clubusershow=?,userid=?,areaname=?,sex=?,level=?,minpic=? where loginName=?",
                    new String[] { "", owner.getUserName(),
                            owner.getKey(),
                            owner.getClubUserShow(),
                            String.valueOf(owner.getUserId()),
                            owner.getAreaname(), "" + owner.getSex(),
                            "" + owner.getLevle(), owner.getMinpic(),
                            owner.getLoginName() });
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Changes only the level column, for rows whose userid matches; no match leaves the table
     * unchanged.
     */
    public void updateUserLevel(int level, String userId) {
        SQLiteDatabase db = getDatabase()
                .getWritableDatabase();
        try {
            db.execSQL("update Users set level=? where userid=?", new String[] {
                    "" + level, "" + userId });
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Any matching row sets the result to true; a query error leaves it false.
     */
    public boolean hasUser(OwnerEntity owner) {
        SQLiteDatabase db = getDatabase()
                .getWritableDatabase();
        Cursor cursor = null;
        boolean hasUser = false;
        try {
            cursor = db.rawQuery(
                    "select loginName from Users where loginName=?",
                    new String[] { owner.getLoginName() });
            while (cursor.moveToNext()) {
                hasUser = true;
            }
            // Closed here on success; the finally block closes it when an exception skips this
            // line, and the isClosed check stops a second close.
            cursor.close();

        } catch (Exception ex) {
            System.out.println(ex.toString());
        } finally {

            if (cursor != null && !cursor.isClosed())
                cursor.close();

        }
        return hasUser;
    }

    /**
     * Only loginName and pwd are filled in each entity, newest row first because of the descending
     * _id order; an error returns whatever was read before it, possibly an empty list.
     */
    public ArrayList<OwnerEntity> getAllUsers() {
        SQLiteDatabase db = getDatabase()
                .getReadableDatabase();
        Cursor cursor = null;
        ArrayList<OwnerEntity> users = new ArrayList<OwnerEntity>();
        try {
            cursor = db.rawQuery(
                    "select loginName,pwd from Users order by _id desc", null);
            while (cursor.moveToNext()) {
                OwnerEntity ot = new OwnerEntity();
                ot.setLoginName(cursor.getString(0));
                ot.setUserPwd(cursor.getString(1));
                users.add(ot);
            }
            cursor.close();

        } catch (Exception ex) {
            System.out.println(ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

        }
        return users;

    }

    public boolean hasAutoLoginUser() {
        SQLiteDatabase db = getDatabase()
                .getReadableDatabase();
        Cursor cursor = null;
        boolean has = false;
        try {
            cursor = db.rawQuery(
                    "select isAutoLogin from Users where isAutoLogin=1", null);
            while (cursor.moveToNext()) {
                has = true;
            }
            cursor.close();

        } catch (Exception ex) {
            System.out.println(ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

        }
        return has;
    }

    /**
     * Flags the matching row only and leaves other rows as they are, so clearAutoLogin must run
     * first if at most one row should be flagged.
     */
    public void setAutoLoginUser(OwnerEntity owner) {
        SQLiteDatabase db = getDatabase()
                .getWritableDatabase();
        try {
            db.execSQL("update Users set isAutoLogin=1 where loginName=?",
                    new String[] { owner.getLoginName() });
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Never returns null: with no flagged row the caller gets an OwnerEntity with no fields set,
     * and when several rows are flagged each row overwrites the same entity, so the last row read
     * wins.
     */
    public OwnerEntity getAutoLoginUser() {
        SQLiteDatabase db = getDatabase()
                .getWritableDatabase();
        Cursor cursor = null;
        OwnerEntity ot = new OwnerEntity();
        try {
            cursor = db.rawQuery(
                    "select userName,Key,clubusershow,userid,areaname,sex,level,minpic,loginName from Users where isAutoLogin=1", null);
            while (cursor.moveToNext()) {
                ot.setUserName(cursor.getString(0));
                ot.setKey(cursor.getString(1));
                ot.setClubUserShow(cursor.getString(2));
                ot.setUserId(cursor.getInt(3));
                ot.setAreaname(cursor.getString(4));
                ot.setSex(cursor.getInt(5));
                ot.setLevle(cursor.getInt(6));
                ot.setMinpic(cursor.getString(7));
                ot.setLoginName(cursor.getString(8));
            }
            cursor.close();

        } catch (Exception ex) {
            System.out.println(ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

        }
        return ot;
    }

    public void clearAutoLogin() {
        SQLiteDatabase db = getDatabase()
                .getWritableDatabase();
        try {
            // Has no where clause, so the flag is reset to 0 on every row.
            db.execSQL("update Users set isAutoLogin=?", new String[] { "0" });
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Counts the rows, then blanks pwd for each _id from 1 up to that count; with 3 rows it
     * updates _id 1, 2 and 3.
     */
    public void clearUserPasswords() {
        SQLiteDatabase db = getDatabase()
                .getWritableDatabase();
        int count = 0;
        Cursor c = null;
        try {
            c = db.rawQuery("select count(*) from Users", null);
            while (c.moveToNext()) {
                count = c.getInt(0);
            }
            c.close();

        } catch (SQLException ex) {

        } finally {
            if (c != null && !c.isClosed())
                c.close();

        }
        for (int i = 1; i <= count; i++) {
            try {
                db.execSQL("update Users set pwd=? where _id=?", new String[] {
                        "", "" + i });
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }
    }

    public void deleteAllUsers() {
        SQLiteDatabase db = getDatabase()
                .getWritableDatabase();
        Cursor c = null;
        try {
            // An empty where clause deletes every row in Users; any SQLException is ignored.
            db.delete("Users", "", null);
        } catch (SQLException ex) {

        } finally {
            if (c != null && !c.isClosed())
                c.close();

        }
    }

}
