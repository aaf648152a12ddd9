/*
 * Opens the store's SQLite database. The outer store and the passed factory and version are
 * ignored, so it always opens with the default cursor factory at version 1.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class StoreOpenHelper extends SQLiteOpenHelper
{
    StoreOpenHelper(SqliteStore outer, Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, null, 1);
    }

    public final void onCreate(SQLiteDatabase db)
    {
        // Runs the pooled schema statement when the database is first created.
        db.execSQL(StringPool.decodeString(1173));
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // On upgrade, runs pooled statement 1055 and then runs onCreate again.
        db.execSQL(StringPool.decodeString(1055));
        onCreate(db);
    }
}
