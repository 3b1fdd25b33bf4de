/*
 * Keeps the user's favourite channels in a SQLite table keyed by channel id, with title, quality
 * and image as text. Raising DATABASE_VERSION makes onUpgrade drop and recreate the table, which
 * loses every saved favourite.
 */
package com.zenvilia.hub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "zenvilia.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVOURITE = "favourite";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE
                + " (id TEXT PRIMARY KEY, title TEXT, quality TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
        onCreate(db);
    }

    /**
     * The table and values come from the caller; SQLiteDatabase.insert returns -1 instead of
     * throwing on a duplicate id, so adding the same id twice keeps the first row.
     */
    public void addFavourite(String table, ContentValues values, String nullColumnHack) {
        getWritableDatabase().insert(table, nullColumnHack, values);
    }

    /**
     * True when a row with this id exists; the cursor is closed in finally even if moveToFirst
     * throws.
     */
    public boolean getFavouriteById(String id) {
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, new String[]{"id"},
                "id = ?", new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void removeFavouriteById(String id) {
        // Deleting an id that was never saved changes nothing.
        getWritableDatabase().delete(TABLE_FAVOURITE, "id = ?", new String[]{id});
    }
}
