/*
 * Builds and upgrades the app's SQLite schema by running numbered migrations in ascending version
 * order inside one transaction, reporting progress through the event hub. The constructor
 * registers each migration under its target version. onCreate runs them all from version 1,
 * onUpgrade runs only those after the stored version up to the new one, and reReRunAllMigrations
 * replays everything on demand. A failing migration either stops the run, committing what already
 * ran and publishing a failure event, or rethrows, depending on the caller. execSql reads any
 * query result into rows of strings.
 */
package com.nortatra.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Common.Logger;
import com.nortatra.Events.MigrationFailedEvent;
import com.nortatra.Events.MigrationStatusChangedEvent;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.IMigration;
import com.nortatra.Persistence.Migrations.MigrationTo11;
import com.nortatra.Persistence.Migrations.MigrationTo12;
import com.nortatra.Persistence.Migrations.MigrationTo13;
import com.nortatra.Persistence.Migrations.MigrationTo14;
import com.nortatra.Persistence.Migrations.MigrationTo15;
import com.nortatra.Persistence.Migrations.MigrationTo16;
import com.nortatra.Persistence.Migrations.MigrationTo17;
import com.nortatra.Persistence.Migrations.MigrationTo18;
import com.nortatra.Persistence.Migrations.MigrationTo19;
import com.nortatra.Persistence.Migrations.MigrationTo20;
import com.nortatra.Persistence.Migrations.MigrationTo21;
import com.nortatra.Persistence.Migrations.MigrationTo22;
import com.nortatra.Persistence.Migrations.MigrationTo23;
import com.nortatra.Persistence.Migrations.MigrationTo31;
import com.nortatra.Persistence.Migrations.MigrationTo32;
import com.nortatra.Persistence.Migrations.MigrationTo33;
import com.nortatra.Persistence.Migrations.MigrationTo34;
import com.nortatra.Persistence.Migrations.MigrationTo35;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String SB_DATABASE = "SBDATABASE";
    /**
     * Keys are the version each migration upgrades to. HashMap order is arbitrary, so migrate
     * sorts the keys before running them.
     */
    private Map<Integer, IMigration> migrations = new HashMap<Integer, IMigration>();
    private IEventHub eventHub;

    DBOpenHelper(Context context, IEventHub eventHub) {
        super(context, SB_DATABASE, null, DBConnectionPool.latestDbVersion());
        this.eventHub = eventHub;

        addMigration(DBConnectionPool.DB_VER11, new MigrationTo11());
        addMigration(DBConnectionPool.DB_VER12, new MigrationTo12());
        addMigration(DBConnectionPool.DB_VER13, new MigrationTo13());
        addMigration(DBConnectionPool.DB_VER14, new MigrationTo14());
        addMigration(DBConnectionPool.DB_VER15, new MigrationTo15());
        addMigration(DBConnectionPool.DB_VER16, new MigrationTo16());
        addMigration(DBConnectionPool.DB_VER17, new MigrationTo17());
        addMigration(DBConnectionPool.DB_VER18, new MigrationTo18());
        addMigration(DBConnectionPool.DB_VER19, new MigrationTo19());
        addMigration(DBConnectionPool.DB_VER20, new MigrationTo20());
        addMigration(DBConnectionPool.DB_VER21, new MigrationTo21());
        addMigration(DBConnectionPool.DB_VER22, new MigrationTo22());
        addMigration(DBConnectionPool.DB_VER23, new MigrationTo23());
        addMigration(DBConnectionPool.DB_VER31, new MigrationTo31());
        addMigration(DBConnectionPool.DB_VER32, new MigrationTo32());
        addMigration(DBConnectionPool.DB_VER33, new MigrationTo33());
        addMigration(DBConnectionPool.DB_VER34, new MigrationTo34());
        addMigration(DBConnectionPool.DB_VER35, new MigrationTo35());
    }

    /**
     * A second registration for the same version throws RuntimeException. The message formats the
     * migration object, not the version number.
     */
    public void addMigration(int migrationVer, IMigration migration) {
        if(this.migrations.containsKey(migrationVer))
            throw new RuntimeException(String.format("Migration %s was added twice.", migration));

        this.migrations.put(migrationVer, migration);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.warning(getClass(), "CREATING...");
        // Starting from 1 selects every registered key, since all are 11 or higher, so an empty
        // database gets the full schema.
        migrate(db, 1, DBConnectionPool.latestDbVersion());
        Logger.warning(getClass(), "CREATED SUCCESSFULLY");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.warning(getClass(), "Upgrade database");
        Logger.warning(getClass(), "Old version:"+oldVersion+"; New version:"+newVersion);
        Logger.warning(getClass(), "UPGRADING...");
        migrate(db, oldVersion, newVersion);
        Logger.warning(getClass(), "UPGRADED SUCCESSFULLY");
    }

    /**
     * Reports the downgrade to BugSense, then defers to the framework default, which throws
     * SQLiteException instead of downgrading.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.warning(getClass(), "Downgrade database");
        Logger.warning(getClass(), "Old version:" + oldVersion + "; New version:" + newVersion);
        BugSenseHandler.sendException(new Exception("Downgrade database. Old version:"+oldVersion+"; New version:"+newVersion));
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

    }

    /**
     * The create and upgrade paths stop at the first failed migration instead of throwing out of
     * the helper callback.
     */
    private void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrate(db, oldVersion, newVersion, true);
    }

    /**
     * stopOnException is false here, so any migration failure propagates and the whole replay
     * rolls back.
     */
    public void reRunAllMigrations(SQLiteDatabase db) {
        migrate(db, 1, DBConnectionPool.latestDbVersion(), false);
    }

    private void migrate(SQLiteDatabase db, int oldVersion, int newVersion, boolean stopOnException) {
        List<Integer> toUpdate = new ArrayList<Integer>(migrations.keySet());
        Collections.sort(toUpdate);

        int totalMigrations = toUpdate.size();

        // The announced total counts every registered migration, including those outside the range
        // that will be skipped.
        eventHub.publishEvent(new MigrationStatusChangedEvent(true, totalMigrations));

        try{
            // One transaction covers the whole run, so the selected steps commit together, or none
            // do if an exception escapes.
            db.beginTransaction();

            for(int i=0;i<toUpdate.size();++i){
                Integer newMigrationToVersion = toUpdate.get(i);

                // The range is half-open, (oldVersion, newVersion]. Upgrading 23 to 35 runs 31,
                // 32, 33, 34 and 35 but not 23. The single & evaluates both comparisons, which
                // gives the same result here.
                if(newMigrationToVersion > oldVersion & newMigrationToVersion <= newVersion){
                    try {
                        migrations.get(newMigrationToVersion).migrate(db);
                    }
                    catch(RuntimeException ex){
                        String message = String.format("Cannot migrate to version %d. Error: \n %s \n", newMigrationToVersion, ex.getMessage());
                        BugSenseHandler.sendException(new Exception(message, ex));
                        Logger.error(getClass(), "MIGRATION FAILED", new Exception(message, ex), true);
                        // On the stop path, setting the transaction successful before return makes
                        // the finally block commit the earlier migrations. The "MIGRATION OK" log
                        // is then skipped.
                        if(!stopOnException)
                            throw ex;
                        else {
                            // keep what was migrated so far and report the failure
                            db.setTransactionSuccessful();
                            eventHub.publishEvent(new MigrationFailedEvent());
                            return;
                        }
                    }

                    // Progress reports i, the position in the sorted list of all migrations, not
                    // how many have run. On an upgrade from 23, the first reported value is
                    // therefore 13.
                    eventHub.publishEvent(new MigrationStatusChangedEvent(i));
                }
            }
            db.setTransactionSuccessful();
        }
        finally{
            // Runs on every exit. It commits only if setTransactionSuccessful was reached, and
            // otherwise rolls back, as when a rethrown exception escapes.
            db.endTransaction();
        }

        Logger.warning(getClass(), "MIGRATION OK from "+oldVersion+" to "+newVersion);
    }

    /**
     * where supplies the bound arguments for the ? placeholders. Every column of every row is read
     * with getString, and a query with no rows gives an empty list.
     */
    public static List<SqlRow> execSql(SQLiteDatabase db, String sql, String... where){
        List<SqlRow>result = new ArrayList<SqlRow>();
        Cursor cursor = db.rawQuery(sql, where);
        if (cursor.moveToFirst()) {
            do {
                SqlRow row = new SqlRow();
                for(int i=0;i<cursor.getColumnCount();++i)
                    row.add(cursor.getString(i));

                result.add(row);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * toString appends " - " after each value, so a row of a and b prints as "a - b - ".
     */
    public static class SqlRow{
        private ArrayList<Object> list = new ArrayList<Object>();

        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();
            for(Object o : list){
                sb.append(o);
                sb.append(" - ");
            }

            return sb.toString();
        }

        public void add(String value) {
            this.list.add(value);
        }
    }
}
