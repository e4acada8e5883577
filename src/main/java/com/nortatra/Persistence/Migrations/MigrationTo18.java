/*
 * Widens the Swings table with seventeen per-swing measurement columns, then fills them from
 * matching SwingSummaries rows in a single UPDATE. A row matches where SwingSummaries.swing equals
 * Swings.id. Every ALTER must come before the UPDATE, because the UPDATE writes into those
 * columns.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo18 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        // SQLite's ALTER TABLE adds one column per statement, so each column gets its own call.
        // None of these columns has a default, so existing rows hold NULL until the UPDATE below
        // runs.
        database.execSQL("ALTER TABLE Swings ADD COLUMN swingNumber       INT");
        database.execSQL("ALTER TABLE Swings ADD COLUMN shotShape         INT");
        database.execSQL("ALTER TABLE Swings ADD COLUMN lie               REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN open              REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN loft              REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN startOpen         REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN startLie          REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN startLoft         REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN path              REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN shaftLean         REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN startShaftLean    REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN faceToPath        REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN attack            REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN clubHeadSpeed     REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN tempo             REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN startTime         REAL");
        database.execSQL("ALTER TABLE Swings ADD COLUMN stopTime          REAL");

        // Each column is set by its own correlated subquery against SwingSummaries. A swing with
        // no summary row gets NULL in every column. If several summary rows share one swing id,
        // SQLite uses the first row the subquery returns. For example, Swings.id 7 with a summary
        // row whose swing is 7 and tempo is 3.0 ends with tempo 3.0. swingNumber is copied from
        // SwingSummaries.id, not from a measurement column.
        database.execSQL("UPDATE Swings SET  swingNumber      = (SELECT SwingSummaries.id             FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " shotShape        = (SELECT SwingSummaries.shotShape      FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " lie              = (SELECT SwingSummaries.lie            FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " open             = (SELECT SwingSummaries.open           FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " loft             = (SELECT SwingSummaries.loft           FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " startOpen        = (SELECT SwingSummaries.startOpen      FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " startLie         = (SELECT SwingSummaries.startLie       FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " startLoft        = (SELECT SwingSummaries.startLoft      FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " path             = (SELECT SwingSummaries.path           FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " shaftLean        = (SELECT SwingSummaries.shaftLean      FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " startShaftLean   = (SELECT SwingSummaries.startShaftLean FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " faceToPath       = (SELECT SwingSummaries.faceToPath     FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " attack           = (SELECT SwingSummaries.attack         FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " clubHeadSpeed    = (SELECT SwingSummaries.clubHeadSpeed  FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " tempo            = (SELECT SwingSummaries.tempo          FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " startTime        = (SELECT SwingSummaries.startTime      FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )," +
                " stopTime         = (SELECT SwingSummaries.stopTime       FROM SwingSummaries WHERE SwingSummaries.swing = Swings.id )");
    }
}
