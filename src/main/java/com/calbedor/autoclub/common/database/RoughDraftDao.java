/*
 * Stores, reads and deletes per-user post and reply drafts in the SQLite table roughdraft, reached
 * through a single shared instance. Each save method first deletes any row with the same draftId
 * and userId and then inserts a new one, so saving again replaces the row instead of adding
 * another. Reads either match on draftId and userId or, in getReplyContent, on topic, target reply
 * and type. Every method gets its database from the inherited getDatabase() and catches exceptions
 * itself, so failures reach callers only as default return values.
 */
package com.calbedor.autoclub.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.autoclub.business.account.bean.DraftsEntity;
import com.calbedor.autoclub.common.image.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿数据交互，Dao层
 * 
 */
public class RoughDraftDao extends DatabaseHolder
{
    /**
     * Lazily created by getInstance and shared by all callers; the constructor is private, so no
     * other instance can be made.
     */
    private static RoughDraftDao instance = null;

    private RoughDraftDao()
    {
    }

    /**
     * Synchronized so that two threads calling at the same time cannot both see null and each
     * build an instance.
     */
    public static synchronized RoughDraftDao getInstance()
    {
        if (instance == null)
        {
            instance = new RoughDraftDao();
        }
        return instance;
    }

    /**
     * 保存帖子草稿
     * 
     * @param draftBbsID
     * @param draftBbsTitle
     * @param draftBbsType
     * @param draftGroupId
     * @param draftTitle
     * @param draftContent
     */
    public void saveBbsDraft(String draftBbsID, String draftBbsTitle,
                             String draftBbsType, String draftGroupId, String draftTitle,
                             String draftContent, String bbsType, int type, int userId)
    {
        // Only draftBbsTitle, draftBbsType, draftGroupId, draftTitle and draftContent go into
        // columns; draftGroupId is stored in the bbsId column, which getDraftBbsInfo later returns
        // as element 0.
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        try
        {
            // The zero-padded yyyy-MM-dd HH:mm:ss format makes text order match time order, which
            // the order by time desc in listDrafts relies on.
            String time = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
            // Removing the old row first turns the insert below into a replace for this draftId
            // and user.
            mdb.execSQL("delete from roughdraft where draftId=? and userId=?",
                    new String[] {
                    draftBbsID, userId + "" });
            mdb.execSQL(
                    "insert into roughdraft(draftId,bbsTitle,bbsType,bbsId,title,content,time,userId,type) values(?,?,?,?,?,?,?,?,?)",
                    new String[] {
                draftBbsID, draftBbsTitle, draftBbsType, draftGroupId, draftTitle,
                draftContent, time, userId + "", String.valueOf(type) });
        }
        catch (Exception e)
        {
            // Errors are only printed, so the caller cannot tell whether the draft was written.
            System.out.println(e.toString());
        }

    }

    /**
     * 赋值给当前用户
     * 
     * @param userId
     */
    public void assignUserId(int userId)
    {
        // Moves every draft stored with userId 0 to the given user; rows that already carry
        // another userId are left alone.
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        try
        {
            mdb.execSQL("update roughdraft set userId=? where userId=?",
                    new String[] {
                    userId + "", 0 + "" });
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }

    }

    /**
     * 查看草稿是否存在
     * 
     * @return
     */
    public boolean hasDraft(String draftbbsid, int userId)
    {
        // found becomes true if at least one matching row exists; on any exception it stays false
        // and nothing is printed.
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        boolean found = false;
        Cursor csr = null;
        try
        {
            csr = mdb.rawQuery("select draftId from roughdraft where draftId=? and userId=?"
                            , new String[] { String.valueOf(draftbbsid), userId + "" });
            while (csr.moveToNext())
            {
                found = true;
            }
            csr.close();
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (csr != null && !csr.isClosed())
            {
                csr.close();
            }
        }

        return found;
    }

    /**
     * 保存回复草稿
     * 
     * @param draftID
     * @param topicID
     * @param bbsType
     * @param draftBbsTitle
     * @param draftBbsName
     * @param floor
     * @param draftContent
     * @param time
     * @param type
     *            0：楼主的评论 1：楼主的回复楼层 2:回复别人楼层
     * @param targetReplyId
     *            目标回复ID：type为0,1时都是楼主ID
     * @param replyName
     *            若为2，被回复的人的username
     * @param userId
     */
    public void saveReplyDraft(String draftID, String topicID,
                               String bbsType, String draftBbsTitle, String draftBbsName,
                               int floor, String draftContent, String time, int type,
                               String targetReplyId, String replyName, int userId)
    {
        // The time argument is not written; the stored time is always the current time from
        // draftTime. draftBbsName goes into the bbsId column and floor and type are stored as
        // text.
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        try
        {
            String draftTime = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");

            // 不管是插入还是更新，都要删除本condition下原有数据
            mdb.execSQL("delete from roughdraft where draftId=? and userId=?",
                    new String[] { draftID, userId + "" });

            mdb.execSQL("insert into roughdraft(draftId,bbsTitle,bbsType,bbsId,content,time,type,topicId,floor,targetReplyId,replyName,userId) values(?,?,?,?,?,?,?,?,?,?,?,?)",
                    new String[] { draftID, draftBbsTitle, bbsType, draftBbsName, draftContent, draftTime, type + "", topicID, floor + "", targetReplyId, replyName, userId + "" });

        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * Changes only content and time of an existing row; if no row matches, nothing is inserted and
     * no error is raised.
     */
    public void updateDraftContent(String draftID, String draftContent, int userId)
    {
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        // Built outside the try, so an exception from formatNow would reach the caller instead of
        // being printed.
        String draftTime = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
        try
        {
            // Because of the + "" concatenation, a null draftContent is stored as the four-letter
            // text null rather than SQL NULL.
            mdb.execSQL("update roughdraft set content=? ,time=? where draftId=? and userId=?",
                    new String[] { draftContent + "", draftTime, draftID + "", userId + "" });
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * 保存回复楼层草稿 带有参数 topicID targetReplyId content bbsTitle bbsType type replyname
     */
    public void saveTopicDraft(String draftID, String topicID,
                               String targetReplyId, String draftContent, String draftBbsTitle,
                               String bbsType, String type, String replyName, int userId)
    {
        // Unlike saveReplyDraft, type arrives as a String and is stored unchanged, and neither
        // bbsId nor floor is written, so they keep the column defaults.
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        try
        {
            // 不管是插入还是更新，都要删除本condition下原有数据
            mdb.execSQL("delete from roughdraft where draftId=? and userId=?",
                    new String[] { draftID, userId + "" });

            mdb.execSQL("insert into roughdraft(draftId,bbsTitle,content,time,type,topicId,targetReplyId,replyName,userId) values(?,?,?,?,?,?,?,?,?)",
                    new String[] { draftID, draftBbsTitle, draftContent, DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"), type, topicID, targetReplyId, replyName, userId + "" });
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * 保存回复楼层草稿 带有参数 topicID targetReplyId content bbsTitle bbsType type replyname picUrl
     */
    public void saveTopicDraftWithPic(String draftID, String topicID,
                                      String targetReplyId, String draftContent, String draftBbsTitle,
                                      String bbsType, String type, String replyName, String picUrl, int userId)
    {
        // Same as saveTopicDraft, with picUrl as the tenth column, which listDrafts and getDraft
        // read back as column 12.
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        try
        {
            // 不管是插入还是更新，都要删除本condition下原有数据
            mdb.execSQL("delete from roughdraft where draftId=? and userId=?",
                    new String[] { draftID, userId + "" });

            mdb.execSQL("insert into roughdraft(draftId,bbsTitle,content,time,type,topicId,targetReplyId,replyName,userId,picUrl) values(?,?,?,?,?,?,?,?,?,?)",
                    new String[] { draftID, draftBbsTitle, draftContent, DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"), type, topicID, targetReplyId, replyName, userId + "", picUrl });
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * 删除草稿
     */
    public void deleteDraft(String draftBbsID, int userId)
    {
        // Deleting a draftId that has no row is not an error; the statement simply affects no
        // rows.
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        try
        {
            mdb.execSQL("delete from roughdraft where draftId=? and userId=?",
                    new String[] { draftBbsID, userId + "" });
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }

    }

    /**
     * 删除草稿
     * 
     * @param draftBbsID
     */
    public void deleteDraftEntry(String draftBbsID, int userId)
    {
        // Runs the same delete statement as deleteDraft.
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        try
        {
            mdb.execSQL("delete from roughdraft where draftId=? and userId=?",new String[]{draftBbsID, userId + ""});
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    public int countDrafts(int userId)
    {
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        // Stays 0 if the query fails, so callers cannot tell an error from a user with no drafts.
        int count = 0;
        Cursor csr = null;
        try
        {
            // count(1) always returns exactly one row, so the loop below runs once.
            csr = mdb.rawQuery("select count(1) from roughdraft where userId=?",new String[]{userId + ""});
            while (csr.moveToNext())
            {
                count = csr.getInt(0);
            }
            csr.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        finally
        {
            if (csr != null && !csr.isClosed())
            {
                csr.close();
            }
        }

        return count;
    }

    /**
     * 获取草稿的标题以及留言板型号
     * 
     * @param draftBbsID
     * @return 0：bbsId 1：标题 2：内容
     */
    public String[] getDraftBbsInfo(String draftBbsID, int userId)
    {
        // Elements stay null when no row matches; if several rows matched, the last one read would
        // win.
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        String[] infos = new String[3];
        Cursor csr = null;
        try
        {
            csr = mdb.rawQuery("select bbsId,title,content from roughdraft where draftId=? and userId=?",
                        new String[] { draftBbsID, userId + "" });
            while (csr.moveToNext())
            {
                infos[0] = csr.getString(0);
                infos[1] = csr.getString(1);
                infos[2] = csr.getString(2);
            }
            csr.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        finally
        {
            if (csr != null && !csr.isClosed())
            {
                csr.close();
            }
        }

        return infos;
    }

    /**
     * 获取草稿的帖子内容
     * 
     * @param draftBbsID
     * @return 草稿内容
     */
    public String getDraftContent(String draftBbsID, int userId)
    {
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        // Starts as an empty string, so a missing draft returns "" rather than null.
        String content = "";
        Cursor csr = null;
        try
        {
            csr = mdb.rawQuery("select content from roughdraft where draftId=? and userId=?",
                    new String[] { draftBbsID, userId + "" });
            while (csr.moveToNext())
            {
                content = csr.getString(0);
            }
            csr.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        finally
        {
            if (csr != null && !csr.isClosed())
            {
                csr.close();
            }
        }

        return content;
    }

    /**
     * 获取草稿的楼层回复--表情+文字
     * 
     * @param topicID
     * @param targetReplyId
     *            目标回复ID：回复楼主就是楼主的ID
     * @param type
     *            回复类型：0：楼主的评论 1：楼主的回复楼层 2:回复其他人
     * @return
     */
    public String getReplyContent(String topicID, String targetReplyId,
                                  String type, int userId)
    {
        // Matches on topicId, targetReplyId, type and userId instead of draftId, so a reply draft
        // can be found without knowing its id. For example, topic 10, target 7, type 2 finds the
        // draft for replying to floor 7. If several rows match, the last one read supplies the
        // content.
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        String content = "";
        Cursor csr = null;
        try
        {
            csr = mdb.rawQuery("select content from roughdraft where topicId=? and targetReplyId=? and type=? and userId=?",
                        new String[] { topicID, targetReplyId, type, userId + "" });
            while (csr.moveToNext())
            {
                content = csr.getString(0);
            }
            csr.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        finally
        {
            if (csr != null && !csr.isClosed())
            {
                csr.close();
            }
        }

        return content;
    }

    /**
     * 获取草稿list
     * 
     * @return
     */
    public List<DraftsEntity> listDrafts(int userId)
    {
        // Returns an empty list, never null, when the user has no drafts or the query fails.
        SQLiteDatabase mdb = getDatabase()
                .getWritableDatabase();
        List<DraftsEntity> draftlist = new ArrayList<DraftsEntity>();
        Cursor csr = null;
        try
        {
            // The column order here sets the indexes 0 to 12 read below; adding or moving a column
            // means renumbering every getter.
            csr = mdb.rawQuery("select title,content," +
                    "bbsTitle,bbsType,bbsId,time,type,topicId,floor," +
                    "targetReplyId,replyName,draftId ,picUrl from roughdraft where userId=? order by time desc",
                    new String[]{userId + ""});
            while (csr.moveToNext()) {
                DraftsEntity draft = new DraftsEntity();
                draft.setTitle(csr.getString(0));
                draft.setContent(csr.getString(1));
                draft.setBbsTitle(csr.getString(2));
                draft.setBbsType(csr.getString(3));
                draft.setBbsID(csr.getString(4));
                draft.setTime(csr.getString(5));
                // type and floor are read with getInt although the save methods bind them as text;
                // SQLite converts numeric text when reading an int.
                draft.setType(csr.getInt(6));
                draft.setTopicId(csr.getString(7));
                draft.setFloor(csr.getInt(8));
                draft.setTargetReplyId(csr.getString(9));
                draft.setReplyName(csr.getString(10));
                draft.setId(csr.getString(11));
                draft.setPicUrl(csr.getString(12));
                draftlist.add(draft);
            }
            csr.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        finally
        {
            if (csr != null && !csr.isClosed())
            {
                csr.close();
            }
        }

        return draftlist;
    }

    /**
     * 获取草稿draft from 草稿
     * 
     * @return
     */
    public DraftsEntity getDraft(String draftId, int userId)
    {
        // Always returns an entity; when no row matches, its fields stay at whatever the
        // DraftsEntity constructor sets, so callers must check the fields instead of comparing
        // with null.
        SQLiteDatabase mdb = getDatabase().getWritableDatabase();
        DraftsEntity draft = new DraftsEntity();
        Cursor csr = null;
        try
        {
            csr = mdb.rawQuery("select title,content," +
                            "bbsTitle,bbsType,bbsId,time,type,topicId,floor," +
                            "targetReplyId,replyName,draftId ,picUrl from roughdraft where draftId=? and userId=? order by time desc",
                    new String[] {draftId, userId + ""});
            // With order by time desc, each later row overwrites the one before it, so if
            // duplicates existed the oldest row's values would end up in draft.
            while (csr.moveToNext()) {
                draft.setTitle(csr.getString(0));
                draft.setContent(csr.getString(1));
                draft.setBbsTitle(csr.getString(2));
                draft.setBbsType(csr.getString(3));
                draft.setBbsID(csr.getString(4));
                draft.setTime(csr.getString(5));
                draft.setType(csr.getInt(6));
                draft.setTopicId(csr.getString(7));
                draft.setFloor(csr.getInt(8));
                draft.setTargetReplyId(csr.getString(9));
                draft.setReplyName(csr.getString(10));
                draft.setId(csr.getString(11));
                draft.setPicUrl(csr.getString(12));
            }
            csr.close();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        finally
        {
            if (csr != null && !csr.isClosed())
            {
                csr.close();
            }
        }

        return draft;
    }

    /**
     * 清空草稿
     * 
     * @param userId
     */
    public void deleteDraftsByUser(int userId)
    {
        SQLiteDatabase db = getDatabase()
                .getWritableDatabase();
        try
        {
            // userId is an int, so the concatenated text can only hold digits and a minus sign.
            db.execSQL("delete from roughdraft where userId=" + userId);
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * ids is a comma-separated list of draftIds to keep; every other draft of this user is
     * deleted. For example, ids "'a', \"b\" ,,c" gives args [a, b, c, userId] and the clause
     * draftId not in (?,?,?) and userId=?.
     */
    public void deleteDraftsExcept(String ids, int userId)
    {
        SQLiteDatabase db = getDatabase()
                .getWritableDatabase();
        try
        {
            // A null list deletes nothing; this return runs after the database is already opened.
            if (ids == null)
            {
                return;
            }
            List<String> args = new ArrayList<String>();
            StringBuilder placeholders = new StringBuilder();
            // Splitting on commas happens before unquoting, so a quoted id that itself contains a
            // comma is split into two values.
            for (String id : ids.split(","))
            {
                String value = unquoteId(id.trim());
                // Skips blank entries such as the empty piece between two adjacent commas, so they
                // add no placeholder.
                if (value.length() == 0)
                {
                    continue;
                }
                if (placeholders.length() > 0)
                {
                    placeholders.append(',');
                }
                placeholders.append('?');
                args.add(value);
            }
            // The userId argument goes last to match the final ? after the not in list.
            args.add(userId + "");
            // If every entry was blank, the list is empty; SQLite treats not in () as true, so all
            // of this user's drafts are deleted.
            db.execSQL("delete from roughdraft where draftId not in (" + placeholders + ") and userId=?",
                    args.toArray());
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
    }

    /**
     * Strips one pair of matching outer quotes and turns doubled inner quotes back into single
     * ones, SQL-style. For example, 'a''b' becomes a'b and "x""y" becomes x"y.
     */
    private static String unquoteId(String id)
    {
        // The length check keeps a lone quote character, whose first and last character are the
        // same, from being read as an empty quoted value.
        if (id.length() >= 2)
        {
            char first = id.charAt(0);
            char last = id.charAt(id.length() - 1);
            if (first == '\'' && last == '\'')
            {
                return id.substring(1, id.length() - 1).replace("''", "'");
            }
            if (first == '"' && last == '"')
            {
                return id.substring(1, id.length() - 1).replace("\"\"", "\"");
            }
        }
        // Values without matching outer quotes, including mixed ones such as 'a", are returned
        // unchanged.
        return id;
    }

}
