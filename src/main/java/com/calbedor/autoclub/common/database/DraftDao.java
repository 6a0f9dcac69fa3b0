/*
 * Stores per-user drafts of topics, replies, comments and pictures in the roughdraft table of the
 * local SQLite database, and reads, updates, counts and deletes them. Every method gets the
 * database from the inherited holder, runs its SQL, and prints then swallows any exception.
 * Failures therefore show up only as default results: false, 0, an empty string, an array of
 * nulls, an empty list or an unfilled entity. Rows are matched by draftId together with userId.
 * Each save method deletes the matching row before inserting, so a save replaces an earlier draft.
 * Drafts saved while logged out carry userId 0 until assignUserId moves them to a real user.
 */
package com.calbedor.autoclub.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.autoclub.business.account.bean.DraftsEntity;
import com.calbedor.autoclub.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class DraftDao extends DatabaseHolder {
	/**
	 * Created on first use and then shared. The synchronized getInstance makes sure concurrent
	 * first calls build only one DAO.
	 */
	private static DraftDao instance = null;

	/**
	 * Private, so getInstance is the only way to obtain the DAO.
	 */
	private DraftDao() {
	}

	public synchronized static DraftDao getInstance() {
		if (instance == null) {
			instance = new DraftDao();
		}
		return instance;
	}
	
	/**
	 * 保存帖子草稿
	 * @param draftId 草稿ID(规则由草稿保存者定义)
	 * @param bbsTitle 草稿要发表到的论坛名称
	 * @param bbsType 草稿要发表到的论坛类型
	 * @param bbsId 草稿要发表到的论坛ID
	 * @param title 草稿标题
	 * @param content 草稿内容
	 * @param topicId 未写入数据库
	 * @param type 草稿类型(帖子或回复等)
	 * @param userId 用户ID
	 */
	public void saveTopicDraft(String draftId,String bbsTitle,String bbsType,String bbsId,
			String title,String content,String topicId,int type,int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			// Taken once per save with a fixed-width pattern. The resulting text then sorts in
			// time order for the "order by time desc" queries.
			String timeString = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss");
			// Deleting first makes a repeated save under the same draftId and userId replace the
			// row instead of adding a second one. The delete and insert are separate statements,
			// so an insert that throws leaves the earlier draft already gone.
			db.execSQL("delete from roughdraft where draftId=? and userId=?",
					new String[] { draftId,String.valueOf(userId) });
			// The nine columns match the nine values in order, with userId and type bound as
			// strings. Reply-only columns such as topicId, floor and targetReplyId are not set by
			// this insert.
			db.execSQL("insert into roughdraft(draftId,bbsTitle,bbsType,bbsId,title,content,time,userId,type) " +
					"values(?,?,?,?,?,?,?,?,?)",
					new String[] {
				draftId,bbsTitle,bbsType,bbsId,title,content,timeString, String.valueOf(userId), String.valueOf(type) });
		} catch (Exception e) {
			// The caller gets no return value or exception, so a failed save is visible only in
			// the printed output.
			System.out.println(e.toString());
		}
	}
	/**
	 * 将未登录时保存的草稿(userId为0)改为当前登录用户的ID
	 * @param userId
	 */
	public void assignUserId(int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			// Moves every userId 0 row to the given user, whatever its draftId, in one statement.
			db.execSQL("update roughdraft set userId=? where userId=?",
					new String[] { String.valueOf(userId),"0" });
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	
	
	/**
	 * 删除帖子草稿
	 * @param draftId 草稿ID(规则由草稿保存者定义)
	 */
	public void deleteDraft(String draftId,int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			// Removes only the row that matches both draftId and userId. A draft with the same id
			// belonging to another user stays.
			db.execSQL("delete from roughdraft where draftId=? and userId=?",
					new String[] { draftId,String.valueOf(userId) });
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	/**
	 * 查询某个草稿是否已经有记录
	 * @param draftId
	 * @param userId
	 * @return 是否存在该草稿
	 */
	public boolean hasDraft(String draftId,int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		boolean result=false;
		try {
			cursor = db
					.rawQuery(
							"select draftId from roughdraft where draftId=? and userId=?",
							new String[] { String.valueOf(draftId),String.valueOf(userId) });
			// Any row sets the result to true. When the query throws, the empty catch leaves it
			// false and prints nothing.
			while (cursor.moveToNext()) {
				result=true;
			}
			cursor.close();
			
		} catch (Exception e) {
			
		} finally {
			// Closes the cursor if the query or the loop threw before the close inside the try.
			// The isClosed check skips a second close on the normal path.
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return result;
	}
	/**
	 * 删除回复草稿
	 * @param draftId 草稿ID(规则由草稿保存者定义)
	 */
	public void removeDraft(String draftId,int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			db.execSQL("delete from roughdraft where draftId=? and userId=?",
					new String[] { draftId,String.valueOf(userId) });
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * 查询用户的草稿数量
	 */
	public int countDrafts(int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		int result=0;
		try {
			cursor = db
					.rawQuery(
							"select count(1) from roughdraft where userId=?",
							new String[] {String.valueOf(userId) });
			while (cursor.moveToNext()) {
				// count(1) yields exactly one row, so this assignment runs once. The result stays
				// 0 only when no draft exists or the query throws.
				result=cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
	
	
	
	
	
	
	/**
	 * 查询帖子草稿所属论坛
	 * @param draftId
	 * @return [0]为草稿要发表到的论坛ID,[1]为草稿标题,[2]为内容
	 */
	public String[] getDraftBbsInfo(String draftId,int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		// Slots hold bbsId, title and content in that order, and stay null when no row matches. If
		// several rows match, the last one read overwrites the earlier values.
		String[] result=new String[3];
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"select bbsId,title,content from roughdraft where draftId=? and userId=?",
							new String[] { draftId,String.valueOf(userId) });
			while (cursor.moveToNext()) {
				result[0]=cursor.getString(0);
				result[1]=cursor.getString(1);
				result[2]=cursor.getString(2);
			}
			cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
	
	
	/**
	 * 获得某个帖子/回复草稿内容
	 * @param draftId
	 */
	public String getDraftContent(String draftId,int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		// Returned unchanged when no row matches or the query fails. A stored null content is
		// returned as null instead.
		String content="";
		try {
			cursor = db
					.rawQuery(
							"select content from roughdraft where draftId=? and userId=?",
							new String[] { draftId,String.valueOf(userId) });
			while (cursor.moveToNext()) {
				content=cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return content;
	}
	
	
	/**
	 * 获得某个回复草稿内容
	 * @param topicId
	 * @param targetReplyId
	 * @param type
	 */
	public String getReplyContent(String topicId,String targetReplyId,String type,int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor = null;
		String content="";
		try {
			// Finds a draft by the post and reply it targets instead of by draftId. All four
			// values must match, and type is compared as the string passed in.
			cursor = db
					.rawQuery(
							"select content from roughdraft where topicId=? and targetReplyId=? and type=? and userId=?",
							new String[] { topicId,targetReplyId,type,String.valueOf(userId) });
			while (cursor.moveToNext()) {
				content=cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return content;
	}
	
	
	
	
	
	/**
	 * 更新草稿内容
	 * @param draftId
	 * @param content
	 */
	public void updateDraftContent(String draftId,String content,int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		// Refreshing time moves the edited draft to the top of the time-descending list from
		// getDrafts. Only an existing row for this user changes; nothing is inserted when none
		// matches.
		String timeString = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss");
		try {
			db.execSQL("update roughdraft set content=? ,time=? where draftId=? and userId=?",
					new String[] { String.valueOf(content),timeString,String.valueOf(draftId),String.valueOf(userId) });
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * 查询用户的草稿列表(按时间倒序)
	 */
	public List<DraftsEntity> getDrafts(int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		List<DraftsEntity> result=new ArrayList<DraftsEntity>();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"select title,content,bbsTitle,bbsType,bbsId,time,type,topicId,floor,targetReplyId,replyName,draftId ,picUrl from roughdraft where userId=? order by time desc",
							new String[] {String.valueOf(userId) });
			while (cursor.moveToNext()) {
				// A new entity per row, so the list holds one entry for each stored draft, newest
				// first.
				DraftsEntity entity=new DraftsEntity();
				entity.setTitle(cursor.getString(0));
				entity.setContent(cursor.getString(1));
				entity.setBbsTitle(cursor.getString(2));
				entity.setBbsType(cursor.getString(3));
				entity.setBbsID(cursor.getString(4));
				entity.setTime(cursor.getString(5));
				entity.setType(cursor.getInt(6));
				entity.setTopicId(cursor.getString(7));
				entity.setFloor(cursor.getInt(8));
				entity.setTargetReplyId(cursor.getString(9));
				entity.setReplyName(cursor.getString(10));
				// The row's draftId becomes the entity id, which callers can pass back to
				// getDraft, deleteDraft or removeDraft.
				entity.setId(cursor.getString(11));
				entity.setPicUrl(cursor.getString(12));
				result.add(entity);
			}
			cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * 查询该草稿信息
	 */
	public DraftsEntity getDraft(String draftId,int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		// Built before the query, so a missing draft returns an entity with unset fields instead
		// of null.
		DraftsEntity entity=new DraftsEntity();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"select title,content,bbsTitle,bbsType,bbsId,time,type,topicId,floor,targetReplyId,replyName,draftId ,picUrl from roughdraft where draftId=? and userId=? order by time desc",
							new String[] {draftId,String.valueOf(userId) });
			// Rows come newest first and each one overwrites the fields. If several rows share the
			// draftId, the oldest one is what is returned.
			while (cursor.moveToNext()) {
				entity.setTitle(cursor.getString(0));
				entity.setContent(cursor.getString(1));
				entity.setBbsTitle(cursor.getString(2));
				entity.setBbsType(cursor.getString(3));
				entity.setBbsID(cursor.getString(4));
				entity.setTime(cursor.getString(5));
				entity.setType(cursor.getInt(6));
				entity.setTopicId(cursor.getString(7));
				entity.setFloor(cursor.getInt(8));
				entity.setTargetReplyId(cursor.getString(9));
				entity.setReplyName(cursor.getString(10));
				entity.setId(cursor.getString(11));
				entity.setPicUrl(cursor.getString(12));
			}
			cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return entity;
	}
	
	
	/**
	 * 保存回复草稿
	 * @param draftId 草稿ID(规则由草稿保存者定义)
	 * @param topicId 主题帖
	 * @param bbsType 论坛类型
	 * @param bbsTitle 论坛名称
	 * @param bbsId 论坛ID
	 * @param floor 楼层
	 * @param content 回复内容
	 * @param title 未写入数据库
	 * @param type 回复类型(帖子回复还是楼中楼------2表示楼中楼回复，1表示帖子回复)
	 * @param targetReplyId 回复到的楼主ID
	 * @param replyName 回复到的楼主名字
	 * @param userId 用户ID
	 */
	public void saveReplyDraft(String draftId,String topicId,String bbsType,String bbsTitle,
			String bbsId,int floor,String content,String title,int type,
			String targetReplyId,String replyName,int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			String timeString = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss");
			db.execSQL("delete from roughdraft where draftId=? and userId=?",
					new String[] { draftId,String.valueOf(userId) });
			// A reply save fills topicId, floor, targetReplyId and replyName, but leaves title and
			// picUrl unset. floor and type are bound as the text of their int values.
			db.execSQL("insert into roughdraft(draftId,bbsTitle,bbsType,bbsId," +
					"content," +
					"time,type,topicId,floor,targetReplyId,replyName,userId) " +
					"values(?,?,?,?,?,?,?,?,?,?,?,?)",
					new String[] {
				draftId,bbsTitle,bbsType,bbsId,content,timeString,String.valueOf(type),topicId,String.valueOf(floor),targetReplyId,replyName, String.valueOf(userId) });
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	
	/**
	 * 保存评论草稿
	 * @param draftId
	 * @param topicId
	 * @param targetReplyId
	 * @param content
	 * @param bbsTitle
	 * @param picUrl 未写入数据库
	 * @param type
	 * @param replyName
	 * @param userId
	 */
	public void saveCommentDraft(String draftId,String topicId,String targetReplyId,
			String content,String bbsTitle,String picUrl,String type,String replyName,
			int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			String timeString = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss");
			db.execSQL("delete from roughdraft where draftId=? and userId=?",
					new String[] { draftId,String.valueOf(userId) });
			// type arrives as a String and is bound unchanged. bbsType, bbsId, floor and picUrl
			// are not set, so getDrafts reads them back from whatever the table holds.
			db.execSQL("insert into roughdraft(draftId,bbsTitle," +
					"content," +
					"time,type,topicId,targetReplyId,replyName,userId) " +
					"values(?,?,?,?,?,?,?,?,?)",
					new String[] {
				draftId,bbsTitle,content,timeString,type,topicId,targetReplyId,replyName, String.valueOf(userId) });
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	
	/**
	 * 保存图片草稿
	 * @param draftId
	 * @param topicId
	 * @param targetReplyId
	 * @param content
	 * @param bbsTitle
	 * @param picUrl 未写入数据库
	 * @param type
	 * @param replyName
	 * @param coverUrl 写入picUrl列
	 * @param userId
	 */
	public void savePictureDraft(String draftId,String topicId,String targetReplyId,
			String content,String bbsTitle,String picUrl,String type,String replyName,String coverUrl,
			int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			String timeString = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss");
			db.execSQL("delete from roughdraft where draftId=? and userId=?",
					new String[] { draftId,String.valueOf(userId) });
			// Ten placeholders match ten columns, with coverUrl last, filling picUrl. getDrafts
			// later reads that value back at index 12.
			db.execSQL("insert into roughdraft(draftId,bbsTitle," +
					"content," +
					"time,type,topicId,targetReplyId,replyName,userId,picUrl) " +
					"values(?,?,?,?,?,?,?,?,?,?)",
					new String[] {
				draftId,bbsTitle,content,timeString,type,topicId,targetReplyId,replyName, String.valueOf(userId),coverUrl });
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * 删除该用户的全部本地草稿
	 * @param userId
	 */
	public void deleteDraftsByUser(int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			// userId is an int joined into the SQL text, so it always forms a numeric literal. For
			// example, 7 gives "delete from roughdraft where userId=7".
			db.execSQL("delete from roughdraft where userId="+userId);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	/**
	 * 删除该用户除指定草稿之外的其余本地草稿
	 * @param draftId 保留的草稿ID列表
	 * @param userId
	 */
	public void deleteDraftsExcept(String draftId,int userId){
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			// draftId is inserted into the "not in" list exactly as given, so the caller must pass
			// a ready comma-separated list of SQL literals. For example, "'a','b'" produces
			// "draftId not in ('a','b')" and keeps those two drafts for this user.
			db.execSQL("delete from roughdraft where draftId not in ("+draftId+") and userId="+userId);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
}
