package com.galratro.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Accounts and their passwords; "" when none. The default channel keeps its account as "cur".
 */
public class UserDao extends SQLiteOpenHelper {
    private static UserDao mInstance;

    private UserDao(Context context) {
        // Version 1. Because onUpgrade does nothing, raising the version keeps the old table
        // unchanged.
        super(context, "galratro_user.db", null, 1);
    }

    public static synchronized UserDao getInstance(Context context) {
        if (mInstance == null) {
            // Holds the application context, so the singleton does not keep an Activity alive.
            mInstance = new UserDao(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The name is the primary key, so each account has at most one password.
        db.execSQL("CREATE TABLE user (name TEXT PRIMARY KEY, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String findPassword(String name) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT password FROM user WHERE name = ?", new String[]{name});
        try {
            // An unknown name gives "", the same as a stored empty password.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public void savePassword(String name, String password) {
        // Overwrites the password of an account that already exists.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO user (name, password) VALUES (?, ?)",
                new Object[]{name, password});
    }
}
