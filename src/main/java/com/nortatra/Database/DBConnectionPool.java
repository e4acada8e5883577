/*
 * Keeps one static pool, created by initDBConnectionPool, that wraps a single DBOpenHelper. Its
 * static getters hand out new writable or readable connection wrappers over that helper's
 * database. initDBConnectionPool must run before any static method, because until then
 * connectionPool is null and every call throws NullPointerException. A later init call replaces
 * the pool with a new helper.
 */
package com.nortatra.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Events.IEventHub;

public class DBConnectionPool {
    /**
     * These are schema version numbers. There are no constants for 24 to 29, and the jump from 23
     * to 30 is matched by having no migration keyed 30.
     */
    public static final int DB_VER10 = 10;
    public static final int DB_VER11 = 11;
    public static final int DB_VER12 = 12;
    public static final int DB_VER13 = 13;
    public static final int DB_VER14 = 14;
    public static final int DB_VER15 = 15;
    public static final int DB_VER16 = 16;
    public static final int DB_VER17 = 17;
    public static final int DB_VER18 = 18;
    public static final int DB_VER19 = 19;
    public static final int DB_VER20 = 20;
    public static final int DB_VER21 = 21;
    public static final int DB_VER22 = 22;
    public static final int DB_VER23 = 23;
    public static final int DB_VER30 = 30;
    public static final int DB_VER31 = 31;
    public static final int DB_VER32 = 32;
    public static final int DB_VER33 = 33;
    public static final int DB_VER34 = 34;
    public static final int DB_VER35 = 35;

    private static DBConnectionPool connectionPool;

    public static void initDBConnectionPool(Context context, IEventHub hub){
        connectionPool = new DBConnectionPool(context, hub);
    }

    private DBOpenHelper connectionHolder;

    private DBConnectionPool(Context context, IEventHub hub) {
        connectionHolder = new DBOpenHelper(context, hub);
    }

    /**
     * DBOpenHelper passes this to SQLiteOpenHelper as the target version and uses it as the top of
     * a full rebuild, so it must equal the highest registered migration key.
     */
    public static int latestDbVersion() {
        return DB_VER35;
    }

    /**
     * Each call builds a new wrapper, but SQLiteOpenHelper caches its open database, so wrappers
     * share the same underlying SQLiteDatabase.
     */
    private DBWritableConnection getWritableConnectionImpl() {
        return  new DBWritableConnection(connectionHolder.getWritableDatabase());
    }

    private DBReadableConnection getReadableConnectionImpl() {
        return new DBReadableConnection(connectionHolder.getReadableDatabase());
    }

    private void reRunAllMigrationsImpl(SQLiteDatabase db) {
        connectionHolder.reRunAllMigrations(db);
    }

    public static DBWritableConnection getWritableConnection() {
        return connectionPool.getWritableConnectionImpl();
    }

    public static DBReadableConnection getReadableConnection() {
       return connectionPool.getReadableConnectionImpl();
    }

    /**
     * Getting the writable database first may itself run onCreate or onUpgrade. It then replays
     * every migration with stopOnException false, so a failing migration's exception reaches the
     * caller.
     */
    public static void reRunAllMigrations() {
        DBWritableConnection writableConnection = connectionPool.getWritableConnectionImpl();
        connectionPool.reRunAllMigrationsImpl(writableConnection.getDatabase());
    }

    public void close(){
        this.connectionHolder.close();
    }
}
