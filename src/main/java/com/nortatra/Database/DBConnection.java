/*
 * Holds one SQLiteDatabase for subclasses. execute runs the work synchronously on the calling
 * thread, and each subclass decides how to get a database from an open helper.
 */
package com.nortatra.Database;

import android.database.sqlite.SQLiteDatabase;

abstract class DBConnection {
    private SQLiteDatabase database;

    DBConnection(SQLiteDatabase database) {
        this.database = database;
    }

    protected SQLiteDatabase getDatabase() {
        return database;
    }

    protected void execute(Runnable runnable) {
        runnable.run();
    }

    protected  abstract SQLiteDatabase getDatabaseFromHolder(DBOpenHelper connection);
}
