/*
 * Opens the SQLite database through a private SQLiteOpenHelper and keeps it in a static field that
 * every helper reads. The constructor must therefore run before any helper is called. The helpers
 * build "column=?" clauses from the key names they are given.
 */
package com.gallelio.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reader's database (highlights and notes). Creating an instance opens it; the static helpers
 * then work on that open database. Values are always bound as "?" arguments.
 */
public class DbAdapter {
    private static final String DATABASE_NAME = "gallelio_reader.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * This stays null until a DbAdapter is created; each later instance replaces it with a newly
     * opened database.
     */
    public static SQLiteDatabase mDatabase;

    public DbAdapter(Context context) {
        mDatabase = new FolioDatabaseHelper(context.getApplicationContext()).getWritableDatabase();
    }

    public static Cursor getAllByKey(String table, String[] columns, String key, String value) {
        return mDatabase.query(table, columns, key + "=?", new String[]{value}, null, null, null);
    }

    public static Cursor getAllByKeys(String table, String[] columns, String[] keys, String[] values) {
        // Keys {"k1","k2"} give "k1=? AND k2=?"; values must match keys in length and order.
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                where.append(" AND ");
            }
            where.append(keys[i]).append("=?");
        }
        return mDatabase.query(table, columns, where.toString(), values, null, null, null);
    }

    public static Cursor get(String table, String value, String[] columns, String key) {
        return mDatabase.query(table, columns, key + "=?", new String[]{value}, null, null, null);
    }

    public static Cursor get(String table, int id) {
        // Looks up by HighLightTable's ID column whatever table is passed, and returns every
        // column.
        return mDatabase.query(table, null, HighLightTable.ID + "=?", new String[]{Integer.toString(id)}, null, null, null);
    }

    public static boolean deleteById(String table, String key, String value) {
        // True only when at least one row was removed; a key value that matches nothing yields
        // false, not an error.
        return mDatabase.delete(table, key + "=?", new String[]{value}) > 0;
    }

    public static boolean update(String table, String key, String value, ContentValues contentValues) {
        return mDatabase.update(table, contentValues, key + "=?", new String[]{value}) > 0;
    }

    public static boolean insert(String table, ContentValues contentValues) {
        // SQLiteDatabase.insert returns -1 on failure and otherwise the new row id.
        return mDatabase.insert(table, null, contentValues) != -1;
    }

    private static class FolioDatabaseHelper extends SQLiteOpenHelper {
        FolioDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL(HighLightTable.SQL_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
