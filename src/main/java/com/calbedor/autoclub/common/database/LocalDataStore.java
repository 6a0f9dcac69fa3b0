/*
 * Stores and reads two SQLite tables through the shared helper from DatabaseHolder. The appconfig
 * table holds rows keyed by key and type, each with a timestamp and a JSON array of choice items.
 * The TopicHistory table records viewed topics. Config reads parse the stored JSON into
 * ChooseEntity objects or bare names, and adding a topic record is followed by pruning entries
 * older than seven days. Most methods swallow database and JSON errors, so a failure appears as an
 * empty or partial result instead of an exception.
 */
package com.calbedor.autoclub.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.common.bean.ChooseEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地数据操作
 */
public class LocalDataStore extends DatabaseHolder {
    
    private static LocalDataStore instance;
    
    private LocalDataStore() {
    }
    
    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized LocalDataStore getInstance() {
        if (instance == null) {
            instance = new LocalDataStore();
        }
        return instance;
    }
    
    /**
     * Plain insert: nothing here removes an earlier row with the same key and type, which is what
     * deleteConfig is for; errors are printed and dropped.
     */
    public void insertConfig(String key, String json, long timestamp, int type) {

        SQLiteDatabase db = getDatabase().getWritableDatabase();
        try {
            db.execSQL("insert into appconfig (key, json,timestamp,type) values (?,?,?,?)", new Object[] { key, json, timestamp, type });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void deleteConfig(String key, int type) {
        
        SQLiteDatabase db = getDatabase().getWritableDatabase();
        
        try {
            // The type is bound as text, for example 3 becomes "3"; failures are silently ignored.
            db.execSQL("delete from appconfig where key=? and type=? ", new String[] { key,"" + type });
        } catch (Exception e) {
        }
    }
    
    /**
     * Maps each key of the given type to its timestamp; if a key appears in several rows, the last
     * row the cursor returns wins.
     */
    public Map<String, Long> getConfigTimestamps(int type) {
        
        SQLiteDatabase db = getDatabase().getWritableDatabase();
        
        Map<String, Long> configMap = new HashMap<String, Long>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select key,timestamp from appconfig where type=?", new String[] {"" + type });
            while (cursor.moveToNext()) {
                configMap.put(cursor.getString(0), cursor.getLong(1));
            }
            // The finally block closes the cursor only when this line was not reached, for example
            // after a query error.
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return configMap;
    }
    
    /**
     * 按 key 和 type 读取配置项目
     */
    public ArrayList<ChooseEntity> getChooseEntities(String key, int type) {
        
        // Every row matching key and type adds its items in order. Each JSON element must have
        // name, value and type fields, and value goes into sid. Bad JSON or a missing field stops
        // parsing, and the entities gathered so far are returned.
        SQLiteDatabase db = getDatabase().getWritableDatabase();
        ArrayList<ChooseEntity> chooseEntities = new ArrayList<ChooseEntity>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select json from appconfig where key=? and type=?", new String[] { key, "" + type });
            while (cursor.moveToNext()) {
                JSONArray jsonArray = new JSONArray(cursor.getString(0));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    ChooseEntity chooseEntity = new ChooseEntity();
                    chooseEntity.setName(obj.getString("name"));
                    chooseEntity.setSid(obj.getString("value"));
                    chooseEntity.setType(obj.getString("type"));
                    chooseEntities.add(chooseEntity);
                }
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return chooseEntities;
    }


    /**
     * Same parsing as getChooseEntities but keeps only each element's name, so
     * [{"name":"A"},{"name":"B"}] yields ["A","B"].
     */
    public ArrayList<String> getChooseNames(String key, int type) {
        
        SQLiteDatabase db = getDatabase().getWritableDatabase();
        ArrayList<String> chooseEntities = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select json from appconfig where key=? and type=?", new String[] { key, "" + type });
            while (cursor.moveToNext()) {
                JSONArray jsonArray = new JSONArray(cursor.getString(0));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    chooseEntities.add(obj.getString("name"));
                }
            }
            cursor.close();
        } catch (Exception e) {
            
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return chooseEntities;
    }


    /**
     * Records the view with the current time in milliseconds, stored as text, then prunes old
     * entries; unlike the read methods, nothing here catches exceptions.
     */
    public void addTopicHistory(TopicEntity topicEntity){
        SQLiteDatabase db = getDatabase().getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("topictype", topicEntity.getTopicType());
        contentValues.put("topicid", "" + topicEntity.getTopicId());
        contentValues.put("topicname", topicEntity.getTopicTitle());
        contentValues.put("bbs", topicEntity.getBbs());
        contentValues.put("bbsid", topicEntity.getBbsId());
        contentValues.put("createdate", "" + new Date().getTime());
        // insert reports failure by returning -1 rather than throwing, and that result is not
        // checked.
        db.insert("TopicHistory", null, contentValues);

        deleteOldTopicHistory();

    }

    /**
     * True when at least one row matches topic id, bbs and bbs id; a query error yields false.
     */
    public boolean hasTopicHistory(TopicEntity topicEntity){
        SQLiteDatabase db = getDatabase().getWritableDatabase();
        boolean hasHistory = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select topicid from TopicHistory where topicid=? and bbs=? and bbsid=?", new String[] { "" + topicEntity.getTopicId(),"" + topicEntity.getBbs(),topicEntity.getBbsId()});
            while (cursor.moveToNext()) {
                hasHistory = true;
            }
            cursor.close();
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hasHistory;
    }

    // 删除七天前的浏览记录
    private void deleteOldTopicHistory(){
        SQLiteDatabase db = getDatabase().getWritableDatabase();
        // Cutoff is now minus 604,800,000 ms (seven days); this product still fits in an int.
        db.execSQL("delete from TopicHistory where createdate < ?",new String[] { "" + (new Date().getTime() - 7*24*60*60*1000)});
    }
}
