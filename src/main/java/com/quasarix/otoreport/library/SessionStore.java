/*
 * Keeps the signed-in member's session as one SQLite row, reached through one cached helper per
 * application context. addUser writes the row under the fixed id 1 and replaces any earlier one,
 * getUserDetails reads it back as a map, update changes columns of a row chosen by id, and
 * deleteUsers empties the table. Every value is stored as text, so numbers come back as strings.
 */
package com.quasarix.otoreport.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The member session in SQLite: table `user` holds the signed-in member's single row (id 1) with
 * idmem, kunci, level, saldo, komisi, poin, nama, flashnews and pengirim.
 */
public class SessionStore extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "session.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * addUser and getUserDetails both walk this list, so a column added to the table must also be
     * added here to be written and read.
     */
    private static final String[] COLUMNS = {
            "idmem", "kunci", "level", "saldo", "komisi", "poin", "nama", "flashnews", "pengirim"};

    private static SessionStore instance;
    private final Context appContext;

    private SessionStore(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /** The one store of the running application. */
    public static synchronized SessionStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A call with a different application context replaces the cached store, so a store is
        // never reused for another application.
        if (instance == null || instance.appContext != appContext) {
            instance = new SessionStore(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, idmem TEXT, kunci TEXT, level TEXT, saldo TEXT, "
                + "komisi TEXT, poin TEXT, nama TEXT, flashnews TEXT, pengirim TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table, so any stored session is lost.
        db.execSQL("DROP TABLE IF EXISTS user");
        onCreate(db);
    }

    /** The member's row as column name to value; without a row, an empty map. */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM user LIMIT 1", null);
        try {
            // With no row, moveToFirst is false and the map stays empty instead of holding null
            // values.
            if (cursor.moveToFirst()) {
                for (String column : COLUMNS) {
                    user.put(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
                }
            }
        } finally {
            cursor.close();
        }
        return user;
    }

    /** Runs "UPDATE table SET setClause WHERE id = ?" with whereValue bound as the parameter. */
    public void update(String table, String setClause, String whereValue) {
        getWritableDatabase().execSQL("UPDATE " + table + " SET " + setClause + " WHERE id = ?", new Object[]{whereValue});
    }

    /** Puts the signed-in member's row (keys as in COLUMNS) in place of any earlier one. */
    public void addUser(HashMap user) {
        ContentValues values = new ContentValues();
        // Every call writes id 1, so with CONFLICT_REPLACE the table holds at most this one row. A
        // key missing from the map is stored as null, and a value such as the number 1500000 is
        // stored as the text "1500000".
        values.put("id", 1);
        for (String column : COLUMNS) {
            Object value = user.get(column);
            values.put(column, value == null ? null : value.toString());
        }
        getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Ends the session: the member's row is removed. */
    public void deleteUsers() {
        getWritableDatabase().execSQL("DELETE FROM user");
    }
}
