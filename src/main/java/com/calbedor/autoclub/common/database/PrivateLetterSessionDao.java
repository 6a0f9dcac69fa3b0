/*
 * Stores private letter messages in the PLSessionList table and limits its size. The single-item
 * and batch insert paths run, within one transaction, trimSessions before inserting. trimSessions
 * first deletes the oldest rows for the given id, then, once 20 or more replyers are stored,
 * deletes every row of the replyer whose newest message is oldest. Message times of ten characters
 * are treated as seconds and stored in milliseconds. getMinMessageId supplies ids below every
 * stored negative id.
 */
package com.calbedor.autoclub.common.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListDBEntity;

import java.util.ArrayList;

public class PrivateLetterSessionDao extends DatabaseHolder{

	private static PrivateLetterSessionDao instance = null;
	/**
	 * Row limit used when computing how many of the oldest rows to delete before an insert.
	 */
	private final static int MAX_SESSION_COUNT=50;
	/**
	 * Once the number of distinct replyers reaches this, one whole conversation is deleted.
	 */
	private final static int OVERLOAD_SESSION_COUNT=20;
	private PrivateLetterSessionDao() {
		
	}

	public static synchronized PrivateLetterSessionDao getInstance() {
		if (instance == null) {
			instance = new PrivateLetterSessionDao();

		}
		return instance;
	}
	
	/**
	 * count is the number of rows over the limit; zero or negative skips the first delete. The
	 * second step runs on every call, whatever count is.
	 */
	private void trimSessions(int userId,int count)
	{
		if(count>0)
			this.deleteOldestSessions(userId,count);
		
		// Element 0 is the number of distinct replyers and element 1 is the replyer whose latest
		// row has the smallest _id.
		int[] data=getMinMaxSessionIds();
		if(data.length==2)
		{
			int num=data[0];
			int replyUserId=data[1];
			if(num>=OVERLOAD_SESSION_COUNT)
			{
				deleteSessionsByReplyer(replyUserId);
			}
		}
		
	}
	
	/**
	 * A null or empty list does nothing. Rows are inserted in list order, so later items get
	 * higher _id values.
	 */
	public void insertSessions(int userId,ArrayList<PrivateLetterSessionListDBEntity> ss) throws SQLException{
		int sessionLength=ss!=null?ss.size():0;
		
		if(sessionLength>0)
		{
			String sql = "insert into PLSessionList("
					+ "userid,"
					+ "replyerid,"
					+ "messageid,"
					+ "messagetime,"
					+ "messagestatus,"
					+ "messagetype,"
					+ "content,"
					+ "img,"
					+ "voice,"
					+ "source, "
					+ "ext1) "
					+ "values(?,?,?,?,?,?,?,?,?,?,?)";
			
			SQLiteDatabase db = getDatabase().getWritableDatabase();
			// If the trim, a time parse or any insert throws, endTransaction runs without
			// setTransactionSuccessful and the trim and inserts are rolled back together.
			db.beginTransaction();
			try{
				// Example: 45 stored rows plus 10 new minus 50 gives 5, so the 5 oldest matching
				// rows are deleted first.
				trimSessions(userId,countSessions(userId)+sessionLength-MAX_SESSION_COUNT);
				PrivateLetterSessionListDBEntity s=null;
				String time=null;
				for(int  i=0;i<ss.size();i++)
				{
					s=ss.get(i);
					// A time such as 1234567890 becomes 1234567890000. Other lengths are stored
					// unchanged, and a ten-character value that is not a number throws
					// NumberFormatException.
					time=s.getMsgTime();
					// seconds are stored as milliseconds
					if(time!=null&&time.length()==10)
						time=String.valueOf(Long.parseLong(time)*1000);
					db.execSQL(sql, new Object[]{s.getUserId(),s.getReplyerId(),
							s.getMessageId(),time,s.getMsgStatus(),
							s.getMsgType(),s.getContent(),
							s.getImg(),s.getVoice(),s.getSource(),s.getExtInfo1()});
				}
				db.setTransactionSuccessful();
			}finally {  
				db.endTransaction();  
			}
		}
	}
	
	/**
	 * Deletes every row whose messageid is in the list; a null or empty list does nothing.
	 */
	public void deleteMessages(ArrayList<Integer> ss) throws SQLException{
		int sessionLength=ss!=null?ss.size():0;
		if(sessionLength>0)
		{
			SQLiteDatabase db = getDatabase().getWritableDatabase();
			db.beginTransaction();
			try{
				for(int  i=0;i<ss.size();i++)
				{
					this.deleteMessageById(ss.get(i));
				}
				db.setTransactionSuccessful();
			}finally {  
				db.endTransaction();  
			}
		}
	}

	/**
	 * Returns rows for one replyer, oldest insert first, and an empty list when none match.
	 */
	public ArrayList<PrivateLetterSessionListDBEntity> getSessions(int replyerId) throws SQLException{
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		ArrayList<PrivateLetterSessionListDBEntity> list=new ArrayList<PrivateLetterSessionListDBEntity>();
		Cursor cursor=null;
		try{
			cursor= db.rawQuery("select "
					+ "userid,"
					+ "replyerid,"
					+ "messageid,"
					+ "messagetime,"
					+ "messagestatus,"
					+ "messagetype,"
					+ "content,"
					+ "img,"
					+ "voice,"
					+ "source, "
					+ "ext1 "
					+ "from "
					+ "PLSessionList where replyerid=?"
					+ "order by _id asc", new String[]{String.valueOf(replyerId)});

			while(cursor.moveToNext())
			{
				PrivateLetterSessionListDBEntity s=new PrivateLetterSessionListDBEntity();
				s.setUserId(cursor.getInt(0));
				s.setReplyerId(cursor.getInt(1));
				s.setMessageId(cursor.getInt(2));
				s.setMsgTime(cursor.getString(3));
				s.setMsgStatus(cursor.getInt(4));
				s.setMsgType(cursor.getInt(5));
				s.setContent(cursor.getString(6));
				s.setImg(cursor.getString(7));
				s.setVoice(cursor.getString(8));
				s.setSource(cursor.getInt(9));
				s.setExtInfo1(cursor.getString(10));
				list.add(s);
			}
			cursor.close();
		}finally {
			if(cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}
	
	public void deleteAllSessions( ) throws SQLException
	{
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		String sql="delete from PLSessionList";
		db.execSQL(sql);
	}
	/**
	 * Deletes up to leftCount of the oldest rows for this replyer by _id. Example: leftCount 5
	 * removes the five lowest _id values, and fewer if fewer exist.
	 */
	public void deleteOldestSessions(int replyId,int leftCount) throws SQLException
	{
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		String sql="delete from PLSessionList where _id in (select _id from PLSessionList where replyerid=? "+" order by _id asc limit 0,"+leftCount+")";
		db.execSQL(sql,new Object[]{replyId});
	}
	
	public void deleteMessageById(int  messageId) throws SQLException
	{
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		String sql="delete from PLSessionList where messageid=? ";
		db.execSQL(sql,new Object[]{messageId});
	}
	
	/**
	 * Returns 0 when no row matches.
	 */
	public int countSessions(int replyerId) throws SQLException{
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor=null;
		int count=0;
		try{
		cursor= db.rawQuery("select count(*) "
				+ " from PLSessionList where replyerid=? ", new String[]{String.valueOf(replyerId)});
		while(cursor!=null&&cursor.getCount()>0&&cursor.moveToNext())
		{
			count=cursor.getInt(0);
		}
		cursor.close();
		}finally {
			if(cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return count;
	}

	public void deleteSessionsByReplyer(int replyId) throws SQLException
	{
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		String sql="delete from PLSessionList where replyerid=? ";
		db.execSQL(sql,new Object[]{replyId});
	}
	
	public int[] getMinMaxSessionIds() throws SQLException{
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor=null;
		int[] ids=new int[2];
		try{
			// The inner query keeps each replyer's newest _id. With min() in the outer aggregate,
			// SQLite takes the bare replyerid from the row holding that minimum, which is the
			// replyer with the stalest latest message. With an empty table both slots remain 0.
			cursor= db.rawQuery("select count(*) as count"+","+"replyerid,min(id) from (select max(_id) as id,replyerid from PLSessionList group by replyerid)",null);
			while(cursor!=null&&cursor.getCount()>0&&cursor.moveToNext())
			{
				ids[0]=cursor.getInt(0);
				ids[1]=cursor.getInt(1);
			}
			cursor.close();
			}finally {
				if(cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return ids;
		
	}
	
	public void insertSession(int userId,PrivateLetterSessionListDBEntity s) throws SQLException
	{
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		String sql = new StringBuilder().append("insert into PLSessionList(")
				.append("userid,")
				.append("replyerid,")
				.append("messageid,")
				.append("messagetime,")
				.append("messagestatus,")
				.append("messagetype,")
				.append("content,")
				.append("img,")
				.append("voice,")
				.append("source, ")
				.append("ext1) ")
				.append("values(?,?,?,?,?,?,?,?,?,?,?)")
				.toString();
		
		db.beginTransaction();
		try{
			// Same trim as the batch insert, counting one new row: 50 stored rows give 50 + 1 - 50
			// = 1 row deleted.
			trimSessions(userId,countSessions(userId)+1-MAX_SESSION_COUNT);
			String time=s.getMsgTime();
			// seconds are stored as milliseconds
			if(time!=null&&time.length()==10)
				time=String.valueOf(Long.parseLong(time)*1000);
			db.execSQL(sql, new Object[]{s.getUserId(),s.getReplyerId(),
					s.getMessageId(),time,s.getMsgStatus(),
					s.getMsgType(),s.getContent(),
					s.getImg(),s.getVoice(),s.getSource(),s.getExtInfo1()});
			
			db.setTransactionSuccessful();
		}finally {  
			db.endTransaction();  
		}
	}
	
	/**
	 * Finds the row by replyer and oldMessageId and replaces its messageid, time and status. The
	 * time is written as given, without the seconds-to-milliseconds step used on insert.
	 */
	public void updateSession(PrivateLetterSessionListDBEntity s,int oldMessageId)
	{
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		String sql = new StringBuilder().append("update PLSessionList set ")
				.append("messagetime=?,")
				.append("messagestatus=?,")
				.append("messageid=? ")
				.append("where replyerid=? and messageid=?")
				.toString();
		db.execSQL(sql, new Object[]{s.getMsgTime(),s.getMsgStatus(),
				s.getMessageId(), s.getReplyerId(),oldMessageId});
	}
	
	// returns -1 when no negative id is stored yet, else one below the smallest id
	public int  getMinMessageId()throws SQLException{
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		Cursor cursor=null;
		int id=-1;
		try{
			// Example: a smallest messageid of -3 gives -4; a smallest of 5, or an empty table,
			// gives -1.
			cursor= db.rawQuery("select case when min(messageid) is null or min(messageid)>=0 then -1 else min(messageid)-1 end from PLSessionList",null);
			while(cursor!=null&&cursor.getCount()>0&&cursor.moveToNext())
			{
				id=cursor.getInt(0);
			}
			cursor.close();
			}finally {
				if(cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return id;
		
	}
}
