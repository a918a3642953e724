/*
 * Persists event JSON strings in the tpf_event SQLite table and hands them out in batches.
 * insertEvent stores a row and records its id in EventDispatcher.IdRegistry, queryEvents returns
 * rows whose ids are not in that registry, and deleteEvents removes rows by id. All methods are
 * synchronized on the single instance, which shares one writable database opened at construction.
 */
package com.telvonix.sdk.event;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telvonix.sdk.event2.EventDispatcher;
import com.telvonix.sdk.util.TPFLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventStore {

    private static volatile EventStore instance = null;
    private final SQLiteDatabase db;

    private EventStore() {
        this.db = new DBHelper().getWritableDatabase();

    }

    public static EventStore getInstance() {

        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        return instance;
    }

    /**
     * 向数据库插入一条记录
     */
    public synchronized long insertEvent(String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        // gen_time holds the insert time in epoch milliseconds, stored as text.
        values.put("gen_time", String.valueOf(System.currentTimeMillis()));
        long id = db.insert("tpf_event", null, values);
        // Every returned id, including -1 from a failed insert, goes into the registry, which
        // queryEvents then excludes.
        EventDispatcher.IdRegistry.add(id);
        return id;
    }

    /**
     * 删除给定id的数据
     */
    public synchronized void deleteEvent(long id) {
        db.execSQL("DELETE FROM tpf_event WHERE _id = " + id);
    }

    /**
     * 查询指定条数数据
     */
    public synchronized Map<String,Object> queryEvents(int limit) {
        String join = TextUtils.join(",", EventDispatcher.IdRegistry.getIds());
        // Excludes every registered id and caps the batch at limit rows.
        Cursor cursor = db.rawQuery("SELECT * FROM tpf_event WHERE _id NOT IN(" + join + ") LIMIT " + limit, null);
        if (cursor != null) {
            // The result maps array to a JSONArray of parsed contents and id to the matching row
            // ids, in the same order.
            Map<String,Object> result = new HashMap<>();
            try {
                JSONArray array = new JSONArray();
                List<Long> idList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    array.put(new JSONObject(content));
                    idList.add(id);
                }
                result.put("array",array);
                result.put("id",idList);
                TPFLog.d("TPF.DBHelper","cursor result ="+result);
                return result;
            } catch (JSONException e) {
                // Both entries are put only after the loop, so a row with invalid JSON makes this
                // return an empty map.
                e.printStackTrace();
                return result;
            } finally {
                cursor.close();
            }
        } else {
            TPFLog.d("TPF.DBHelper","cursor is null");
            // Null signals that no cursor was obtained, unlike an empty batch, which returns a
            // map.
            return null;
        }
    }

    /**
     * 删除列表中的数据
     * @param ids 删除的数据库id
     */
    public synchronized void deleteEvents(List<Long> ids) {
        String join = TextUtils.join(",", ids);
        // The ids are joined into one IN list, so the whole batch is removed in a single
        // statement.
        db.execSQL("DELETE FROM tpf_event WHERE _id IN (" + join + ")");
    }
}
