/*
 * Stores string values by string key in a single SQLite table; the table name, column names and
 * schema text come from the string pool. Each public operation is synchronized, opens the database
 * through StoreOpenHelper and closes both cursor and database in finally, so no connection stays
 * open between calls. save inserts new keys, subject to a size cap, and updates existing ones; get
 * and getValuesIn return the third column of matching rows.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class SqliteStore
{
    SQLiteDatabase database;
    private Cursor cursor;
    private Context context;
    private String dbName;
    /**
     * Cap in bytes (1 MiB) on the database file size plus the new key and value lengths; it is
     * checked only when inserting.
     */
    long maxSize = 1048576L;

    SqliteStore(Context context, String dbName)
    {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * Returns 1 when the row was inserted, and 0 when insert reports -1 or anything throws.
     */
    private int insertRow(String key, String value)
    {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put(StringPool.decodeString(1368), key);
            values.put(StringPool.decodeString(1362), value);
            long result = database.insert(StringPool.decodeString(1337), null, values);
            return result == -1L ? 0 : 1;
        } catch (Exception ex) {
            return 0;
        } finally {
            closeResources();
        }
    }

    /**
     * Returns 1 when at least one row with that key was changed, else 0.
     */
    private int updateRow(String key, String value)
    {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put(StringPool.decodeString(1362), value);
            int result = database.update(StringPool.decodeString(1337), values, StringPool.decodeString(1368) + "=?",
                    new String[] { key });
            return result <= 0 ? 0 : 1;
        } catch (Exception ex) {
            return 0;
        } finally {
            closeResources();
        }
    }

    /**
     * A null or empty key or value is rejected with 0. The get call decides between insert and
     * update; get closes the database in its finally, and the insert or update then reopens it.
     * Example: a 1,048,000-byte file with a 10-character key and a 600-character value gives
     * 1,048,610, above 1,048,576, so the insert is refused.
     */
    final synchronized int save(String key, String value)
    {
        if ((key == null) || (key.length() == 0) || (value == null) || (value.length() == 0)) {
            return 0;
        }
        if (get(key) == null) {
            if (context.getDatabasePath(dbName).length() + key.length() + value.length() > maxSize) {
                return 0;
            }
            return insertRow(key, value);
        }
        return updateRow(key, value);
    }

    /**
     * Returns null for an empty key, a missing row, a row whose second column is null, or any
     * error.
     */
    final synchronized String get(String key)
    {
        if ((key == null) || (key.length() == 0)) {
            return null;
        }
        String result = null;
        try {
            open();
            cursor = database.query(StringPool.decodeString(1337), null, StringPool.decodeString(1368) + "=?",
                    new String[] { key }, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                return null;
            }
            if ((!cursor.isAfterLast()) && (cursor.getString(1) != null)) {
                result = cursor.getString(2);
            }
            return result;
        } catch (Exception ex) {
            return null;
        } finally {
            closeResources();
        }
    }

    void open()
    {
        // Reuses an open database; closeResources nulls the field, so the next call reopens it.
        if (database == null) {
            database = new StoreOpenHelper(this, context, dbName, null, 1).getWritableDatabase();
        }
    }

    /**
     * Null or empty keys select every row; otherwise one placeholder is built per key, so three
     * keys give IN (?,?,?) with the keys as arguments. Returns null on no match or on error; the
     * loop stops at the first row whose second column is null, and the rest of the array stays
     * null.
     */
    final synchronized String[] getValuesIn(String[] keys)
    {
        String selection = null;
        String[] selectionArgs = null;
        if ((keys != null) && (keys.length > 0)) {
            StringBuffer buffer = new StringBuffer(StringPool.decodeString(1368) + " IN (?");
            selectionArgs = new String[keys.length];
            selectionArgs[0] = String.valueOf(keys[0]);
            for (int i = 1; i < keys.length; i++) {
                buffer.append(",?");
                selectionArgs[i] = String.valueOf(keys[i]);
            }
            selection = buffer.append(")").toString();
        }
        try {
            open();
            cursor = database.query(StringPool.decodeString(1337), null, selection, selectionArgs, null, null, null);
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count == 0) {
                return null;
            }
            String[] result = new String[count];
            int index = 0;
            while ((!cursor.isAfterLast()) && (cursor.getString(1) != null)) {
                result[index] = cursor.getString(2);
                cursor.moveToNext();
                index++;
            }
            return result;
        } catch (Exception ex) {
            return null;
        } finally {
            closeResources();
        }
    }

    void closeResources()
    {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
