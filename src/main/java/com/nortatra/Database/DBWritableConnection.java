/*
 * Thin pass-throughs to the writable database handle. update and delete drop the row counts they
 * get back, and insert drops the row id, so use insertAndGetId when the id is needed. Transactions
 * follow begin, the work, commitTransaction, then endTransaction.
 */
package com.nortatra.Database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Write access to the database: inserts, updates, deletes and transactions on the shared handle.
 */
public class DBWritableConnection extends DBConnection {

    DBWritableConnection(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return super.getDatabase();
    }

    @Override
    protected SQLiteDatabase getDatabaseFromHolder(DBOpenHelper connection) {
        return connection.getWritableDatabase();
    }

    public void insert(String table, ContentValues values) {
        getDatabase().insert(table, null, values);
    }

    /**
     * Returns the row id of the new row, or -1 when the insert failed.
     */
    public long insertAndGetId(String table, ContentValues values) {
        return getDatabase().insert(table, null, values);
    }

    /**
     * With no where clause every row of the table is updated.
     */
    public void update(String table, ContentValues values) {
        update(table, values, null);
    }

    public void update(String table, ContentValues values, String whereClause, String... whereArgs) {
        getDatabase().update(table, values, whereClause, whereArgs);
    }

    public void delete(String table, String whereClause, String... whereArgs) {
        // A null where clause deletes every row of the table.
        getDatabase().delete(table, whereClause, whereArgs);
    }

    /**
     * Call endTransaction in a finally block after this; every begin needs exactly one end.
     */
    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    /**
     * Marks the open transaction successful; it is written when endTransaction is called.
     */
    public void commitTransaction() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        // Writes the changes if commitTransaction ran since begin, and rolls them back otherwise.
        getDatabase().endTransaction();
    }
}
