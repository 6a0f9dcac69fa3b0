/*
 * Reads and writes a single SQLite table, "favorites", which holds two kinds of rows. Saved
 * favorites have ishistory=0, and browsing history has ishistory=1. Each row also carries typeid,
 * issync, action, timestamp, contentid and content. One shared instance, taken from getInstance,
 * gets its database from the inherited getDatabase(). For favorites, updateSyncData marks a row
 * unsynced and countUnSynced counts the pending rows. markSynced flags rows as synced, and
 * deleteSynced removes synced favorites. The list and existence queries only consider rows with
 * action=0.
 */
package com.calbedor.autoclub.common.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.autoclub.common.bean.FavoritesDBEntity;
import com.calbedor.autoclub.common.util.DebugLog;

import java.util.ArrayList;

public class FavoritesDb extends DatabaseHolder {

	/**
	 * Lazily created shared instance; the constructor is private, so getInstance is the only way
	 * to obtain one.
	 */
	private static FavoritesDb sharedInstance = null;
	private static final String TAG = "FavoritesDb";
	/**
	 * Per-type cap on history rows, enforced by trimHistory.
	 */
	private static final int MAX_HISTORY_COUNT = 20;
	
	private FavoritesDb(){
		
	}
	
	/**
	 * Synchronized so that two threads calling this at once cannot each create an instance.
	 */
	public static synchronized FavoritesDb getInstance(){
		if(sharedInstance == null){
			sharedInstance = new FavoritesDb();
		}
		return sharedInstance;
	}

	/**
	 * 插入数据
	 * @param entity
	 * @return flag
	 */
	public  int insert(FavoritesDBEntity entity) {
		// Returns 0 on success and 1 when the insert throws SQLException; the error is logged and
		// not rethrown.
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		int flag = 0;
		try {
			String sql = "insert into favorites(typeid,ishistory,issync,action,timestamp,contentid,content) values(?,?,?,?,?,?,?)";
			db.execSQL(sql, new Object[] { entity.getTypeId(),
					entity.getIsHistory(), entity.getIsSync(), entity.getAction(),
					entity.getTimestamp() ,entity.getContentId(),entity.getContent()});
		} catch (SQLException e) {
			DebugLog.debugWithTag(TAG, "message in insert:" + e.getMessage());
			flag = 1;
		}
		return flag;
	}
	
	/**
	 * @param dataList
	 * 		   批量插入数据
	 */
	public void insertAll(ArrayList<FavoritesDBEntity> dataList) throws SQLException {
		// A null or empty list does nothing. All rows go into one transaction: if any insert
		// throws, setTransactionSuccessful is skipped, endTransaction rolls back every row of the
		// batch, and the SQLException reaches the caller.
		if(dataList != null && dataList.size() > 0){
			SQLiteDatabase db = getDatabase().getWritableDatabase();
			db.beginTransaction();
			try {
				for (int i = 0; i < dataList.size(); i++) {
					FavoritesDBEntity model = dataList.get(i);
					String sql = "insert into favorites(typeid,ishistory,issync,action,timestamp,contentid,content) values(?,?,?,?,?,?,?)";
					db.execSQL(sql, new Object[] { model.getTypeId(), 
							   model.getIsHistory(), model.getIsSync(), model.getAction(),
							   model.getTimestamp(),model.getContentId(),model.getContent()});
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
		}		
	}
	
	/**
	 * 根据sync状态删除数据
	 */
	public void deleteSynced() {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			// Only favorites already pushed are removed; history rows and favorites still waiting
			// to sync (issync=0) stay.
			String sql = "delete from favorites where ishistory=0 and issync=1";
			db.execSQL(sql);
		} catch (SQLException e) {
			DebugLog.debugWithTag(TAG, "message in deleteBySync:" + e.getMessage());
		}			
	}
		
	/**
	 * 删除指定类型已同步过的本地数据
	 * @param typeId
	 */
	public void deleteSyncedByType(int typeId) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		String sql = "delete from favorites where ishistory=0 and issync=1 and typeid=?";
		try {
			db.execSQL(sql, new String[] { String.valueOf(typeId) });
		} catch (SQLException e) {
			DebugLog.debugWithTag(TAG, "message in deleteBySync:" + e.getMessage());
		}			
	}
	
	
	/**
	 * 删除历史表中相同的数据
	 * @param ishistory
	 * @param id
	 */
	public void deleteOldData(int ishistory, int id,int typeId) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		String sql = "delete from favorites where ishistory=? and  contentid=? and typeid=?";
		try {
			db.execSQL(sql, new String[] { String.valueOf(ishistory),
					String.valueOf(id), String.valueOf(typeId) });
		} catch (SQLException e) {
			DebugLog.debugWithTag(TAG, "message in deleteOldData:" + e.getMessage());
		}
		
	}
	
	/**
	 * 更新数据
	 * @param model
	 * @return flag
	 */
	public int updateSyncData(FavoritesDBEntity model) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		int flag = 0;
		// Sets issync back to 0 so countUnSynced counts the row again, and refreshes timestamp so
		// the row moves up in the timestamp-descending lists. Example: action=1, typeid=2,
		// contentid=7, isHistory=0 updates only the favorite row for content 7 of type 2.
		String sql = "update  favorites set action=? , issync=0 , timestamp=? where  typeid =? and contentid=? and isHistory=?";
		try {
			db.execSQL(sql, new Object[] { model.getAction(),model.getTimestamp() ,
					model.getTypeId(), model.getContentId(), model.getIsHistory()});
		} catch (SQLException e) {
			DebugLog.debugWithTag(TAG, "message in updateSyncData:" + e.getMessage());
			flag = 1;
		}
		return flag;
	}
	
	/**
	 * 修改指定类型的sync状态全部为同步过
	 * @param i_type
	 */
	public void markSynced(int i_type) throws SQLException {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		
		String sql_12 = "update  favorites set issync=1  where  typeid in (1,2)";
		String sql_345 = "update  favorites set issync=1  where  typeid in(3,4,5)";
		String sql = "update  favorites set issync=1  where  typeid=?";
		// 12 and 345 are group codes, not type ids: 12 updates typeid 1 and 2, 345 updates typeid
		// 3, 4 and 5, and any other value, say 4, updates only typeid 4. There is no ishistory
		// filter, so history rows change too. SQLException is not caught.
		if (i_type == 12) {
			db.execSQL(sql_12);
		} else if (i_type == 345) {
			db.execSQL(sql_345);
		} else {
			db.execSQL(sql, new String[] { String.valueOf(i_type) });
		}
	}
	
	/**
	 * 统计未同步的本地数据
	 * @return count
	 */
	public int countUnSynced() {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		int count = 0;
		// count(*) always yields exactly one row, so the loop stores that value once; the method
		// returns 0 if the query throws.
		String sql = "select count(*) from favorites where ishistory =0 and issync =0 ";
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException e) {
			DebugLog.debugWithTag(TAG, "message in localUnSyncData:" + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return count;

	}
	
	
	/**
	 * 查询指定类型的收藏信息
	 * @param type
	 * @return list
	 */
	public ArrayList<FavoritesDBEntity> queryFavorites(int type) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		// Favorites with action=0 of one type, newest timestamp first.
		String sql = "select typeid,ishistory,issync,action,timestamp,contentid,content from favorites where ishistory =0 and action =0 and typeid =? order by timestamp desc ";
		Cursor cursor = null;
		ArrayList<FavoritesDBEntity> list = new ArrayList<FavoritesDBEntity>();
		try {
			cursor = db.rawQuery(sql, new String[] { String.valueOf(type) });
			while (cursor.moveToNext()) {
				FavoritesDBEntity entity = new FavoritesDBEntity();
				entity.setTypeId(cursor.getInt(0));
				// The WHERE clause fixes ishistory at 0, so the flag is set directly and column 1
				// is not read.
				entity.setIsHistory(0);
				entity.setIsSync(cursor.getInt(2));
				entity.setAction(cursor.getInt(3));
				entity.setTimestamp(cursor.getString(4));
				entity.setContentId(cursor.getInt(5));
				entity.setContent(cursor.getString(6));
				list.add(entity);
			}
			cursor.close();
			// The finally block still runs after this return, but the cursor is already closed, so
			// its isClosed check skips a second close.
			return list;
		} catch (SQLException e) {
			DebugLog.debugWithTag(TAG, "message in displayFavoritesData:" + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;

	}
	
	/**
	 * 查询指定类型的历史信息
	 * @param type
	 * @return list
	 */
	public ArrayList<FavoritesDBEntity> queryHistory(int type) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		// Same shape as queryFavorites, for history rows (ishistory=1).
		String sql = "select typeid,ishistory,issync,action,timestamp,contentid,content from favorites where ishistory =1 and action =0 and typeid =? order by timestamp desc";
		Cursor cursor = null;
		ArrayList<FavoritesDBEntity> list = new ArrayList<FavoritesDBEntity>();
		try {
			cursor = db.rawQuery(sql, new String[] { String.valueOf(type) });
			while (cursor.moveToNext()) {

				FavoritesDBEntity entity = new FavoritesDBEntity();
				entity.setTypeId(cursor.getInt(0));
				entity.setIsHistory(1);
				entity.setIsSync(cursor.getInt(2));
				entity.setAction(cursor.getInt(3));
				entity.setTimestamp(cursor.getString(4));
				entity.setContentId(cursor.getInt(5));
				entity.setContent(cursor.getString(6));
				list.add(entity);
			}
			cursor.close();
			return list;
		} catch (SQLException e) {
			DebugLog.debugWithTag(TAG, "message in displayHistoryData:" + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return list;

	}


	/**
	 * 查询指定类型组的历史信息
	 * @param type
	 * @return list
	 */
	public ArrayList<FavoritesDBEntity> queryHistoryByTypes(String type) {

		SQLiteDatabase db = getDatabase().getWritableDatabase();
		String sql_multtype = "select  typeid,ishistory,issync,action,timestamp,contentid,content from favorites where ishistory =1 and action =0 and typeid in (0,1,2,3) order by timestamp desc";
		String sql = "select  typeid,ishistory,issync,action,timestamp,contentid,content from favorites where ishistory =1 and action =0 and typeid =? order by timestamp desc";
		Cursor cursor = null;
		ArrayList<FavoritesDBEntity> list = new ArrayList<FavoritesDBEntity>();
		try {
			// A comma anywhere after the first character selects the fixed typeid set 0,1,2,3,
			// whatever ids the string lists. Example: "1,2" runs the multi-type query, while "2"
			// or ",2" binds the whole string as a single typeid.
			if (type.indexOf(",") > 0) {
				cursor = db.rawQuery(sql_multtype, new String[] {});
			} else {
				cursor = db.rawQuery(sql, new String[] { type });
			}

			while (cursor.moveToNext()) {

				FavoritesDBEntity entity = new FavoritesDBEntity();
				entity.setTypeId(cursor.getInt(0));
				entity.setIsHistory(1);
				entity.setIsSync(cursor.getInt(2));
				entity.setAction(cursor.getInt(3));
				entity.setTimestamp(cursor.getString(4));
				entity.setContentId(cursor.getInt(5));
				entity.setContent(cursor.getString(6));
				list.add(entity);
			}
			cursor.close();
			return list;
		} catch (SQLException e) {
			DebugLog.debugWithTag(TAG, "message in displayHistoryData:" + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return list;

	}
	
	

	/**
	 * 查找历史表中是否存在相同的数据
	 * @param isHistory
	 * @param id
	 * @param typeId
	 * @return flag
	 */
	public boolean isExistOldData(int isHistory, int id,int typeId) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		boolean flag = false;
		Cursor cursor = null;
		// Unlike isExist and isExistHistory, this lookup does not filter on action, so rows with
		// any action count as a match.
		String sql = "select contentid from favorites where ishistory=? and contentid=? and typeid=?";		
		try {
			cursor = db.rawQuery(sql, new String[] { String.valueOf(isHistory),
					String.valueOf(id), String.valueOf(typeId)});
			// Any returned row sets the flag, so one match and several matches give the same
			// result.
			while (cursor.moveToNext()) {
				flag = true;
			}
			cursor.close();
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "message in isExistOldData:" + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return flag;
	}
	
	/**
	 * 查询收藏表中是否存在相同的数据
	 * @param contentid
	 * @param type
	 * @return flag
	 */
	public boolean isExist(int contentid, int type) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		boolean flag = false;
		// Matches only live favorites: ishistory=0 and action=0.
		String sql = "select contentid from favorites where ishistory=0 and action =0 and contentid=? and  typeid=?";
		try {
			cursor = db.rawQuery(sql, new String[] {String.valueOf(contentid),String.valueOf(type)});
			while (cursor.moveToNext()) {
				flag = true;
			}
			cursor.close();
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "message in isExist:" + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return flag;
	}
	
	/**
	 * 查询历史表中是否存在相同的数据
	 * @param data
	 * @param type
	 * @return flag
	 */
	public boolean isExistHistory(int data, int type) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		boolean flag = false;
		// The history counterpart of isExist: ishistory=1 and action=0.
		String sql = "select contentid from favorites where ishistory=1 and action =0 and contentid=? and typeid=?";
		try {
			cursor = db.rawQuery(sql, new String[] { String.valueOf(data),
					String.valueOf(type) });
			while (cursor.moveToNext()) {
				flag = true;
			}
			cursor.close();
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "message in isExistHistory:" + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return flag;
	}
	
	/**
	 * 批量删除历史表数据
	 */
	public void deleteHistory() {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		
		// Clears history for every type; favorites rows are untouched.
		String sql = "delete from favorites where ishistory=1";
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "message in deletehistory:" + e.getMessage());
		}		
	}
	
	public void deleteHistoryByType(int typeid) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();

		String sqlByType = "delete from favorites where ishistory=1 and typeid=? ";
		try {
			// typeid + "" gives the same decimal text as String.valueOf.
			db.execSQL(sqlByType, new String[] { typeid + "" });
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "message in deletehistory:" + e.getMessage());
		}

	}
	
	/**
	 * Only history rows (isHistory=1) are capped. When a type already has 20 or more rows with
	 * action=0, the row with the smallest _id is deleted. Then every existing row with the same
	 * content id is removed. Example: type 2 holds 20 rows, including one for content 9, and the
	 * model is content 9. The oldest row is deleted, then the content-9 row, leaving 18.
	 */
	private void trimHistory(FavoritesDBEntity model) {
		int isHistory = model.getIsHistory();
		int type = model.getTypeId();
		int contentid = model.getContentId();
		// 判断history表中是否达到最大数
		if (isHistory == 1 && countByType(isHistory, type)>= MAX_HISTORY_COUNT) {
			String id = findOldestId(isHistory, type);
			// findOldestId returns an empty string when nothing matched or the query failed; this
			// guard skips the delete in that case.
			if (!id.equals("")) 
				deleteById(id);
		}

		if (isExistOldData(isHistory, contentid, type)) {
			deleteOldData(isHistory, contentid, type);
		}

	}
	
	private void deleteById(String id) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		String sql = "delete from favorites where _id=?";
		try {
			db.execSQL(sql, new String[] { id });
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "message in deleteByid:" + e.getMessage());
		}
	}
	
	/**
	 * 查询指定类型信息表中的存储总数
	 * @param type
	 * @return count
	 */
	private int countByType(int ishistory, int type) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		int count = 0;
		// Counts only rows with action=0 for the given flag and type, which is the figure compared
		// with MAX_HISTORY_COUNT.
		String sql = "select count(1) from favorites where action =0 and ishistory=? and typeid=? ";
		try {			
			cursor = db.rawQuery(sql, new String[] {
					String.valueOf(ishistory), String.valueOf(type) });
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();

		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "message in getCount:" + e.getMessage());
		} finally {
			if (cursor != null && cursor.isClosed()) {
				cursor.close();
			}
		}

		return count;
	}
	
	private String findOldestId(int ishistory, int type) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		String result = "";
		// Oldest here means the lowest _id, which is insertion order, not timestamp order. "limit
		// 0,1" means offset 0 and a single row.
		String sql = "select _id from favorites where ishistory=? and typeid=? and action =0 order by _id asc limit 0,1";
		try {
			cursor = db.rawQuery(sql, new String[] { String.valueOf(ishistory),
					String.valueOf(type) });
			while (cursor.moveToNext()) {
				result = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "message in searchOver:" + e.getMessage());
		} finally {
			if (cursor != null && cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;

	}
	
	/**
	 * Drops a table named "history", separate from "favorites". Returns 0 on success and 1 when
	 * SQLite raises SQLException, for example when that table does not exist.
	 */
	public int dropHistoryTable(){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		int flag = 0;
		String sql = "drop table history";
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			DebugLog.debugWithTag(TAG, "message in dropHistoryDb:" + e.getMessage());
			flag = 1;
		}
		return flag;
	}

	
	

}
