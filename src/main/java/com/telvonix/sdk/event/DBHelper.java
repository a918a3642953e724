/*
 * Opens the SQLite file that holds stored events, creating the tpf_event table the first time the
 * database is created.
 */
package com.telvonix.sdk.event;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvonix.sdk.TPFSdk;

/**
 * 事件缓存数据库，表 tpf_event 由 EventStore 读写
 */
class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "tpf_event.db";
    private static final int DB_VERSION = 1;

    DBHelper() {
        // Takes the Application from TPFSdk, so it must be constructed after onAttachBaseContext
        // has set it.
        super(TPFSdk.getInstance().getApplication(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, so an id tracked in
        // EventDispatcher.IdRegistry never names a newer event.
        db.execSQL("CREATE TABLE IF NOT EXISTS tpf_event(_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, gen_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
