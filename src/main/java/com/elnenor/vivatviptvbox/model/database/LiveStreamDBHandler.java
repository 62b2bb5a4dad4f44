/*
 * SQLite helper for a version-1 database of EPG sources, imported programmes and per-type import
 * status. XmltvLoader reads the default source URL here, insertProgrammes swaps in a parsed guide,
 * and updateImportStatus records the outcome for a type.
 */
package com.elnenor.vivatviptvbox.model.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnenor.vivatviptvbox.model.pojo.XMLTVProgrammePojo;

import java.util.ArrayList;

public class LiveStreamDBHandler extends SQLiteOpenHelper {

    public LiveStreamDBHandler(Context context) {
        super(context, "iptv_live_streams.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // source is UNIQUE, so the INSERT OR REPLACE in addEpgSource overwrites the row that has
        // the same source.
        db.execSQL("CREATE TABLE epg_sources (name TEXT, source TEXT UNIQUE, url TEXT, is_default TEXT)");
        db.execSQL("CREATE TABLE epg (start TEXT, stop TEXT, channel TEXT, title TEXT, description TEXT)");
        // type is the key, so each type keeps one status row; the tests read 'epg' back as 1 or 0.
        db.execSQL("CREATE TABLE import_status (type TEXT PRIMARY KEY, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addEpgSource(String name, String source, String url, String isDefault) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO epg_sources VALUES (?, ?, ?, ?)",
                new Object[]{name, source, url, isDefault});
    }

    public String getDefaultEpgUrl() {
        // Returns the url of the first row whose is_default is the string 1; with no such row
        // DatabaseUtils throws, and XmltvLoader catches that.
        return DatabaseUtils.stringForQuery(getReadableDatabase(), "SELECT url FROM epg_sources WHERE is_default = ?",
                new String[]{"1"});
    }

    public void insertProgrammes(ArrayList<XMLTVProgrammePojo> programmes) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts share one transaction: if an insert throws, endTransaction
        // rolls back and the old epg rows stay.
        db.beginTransaction();
        try {
            db.delete("epg", null, null);
            for (XMLTVProgrammePojo programme : programmes) {
                db.execSQL("INSERT INTO epg VALUES (?, ?, ?, ?, ?)", new Object[]{programme.start, programme.stop,
                        programme.channel, programme.title, programme.desc});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateImportStatus(String type, String status) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO import_status VALUES (?, ?)", new Object[]{type, status});
    }
}
