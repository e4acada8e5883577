/*
 * Adds an integer unitVersion column to both SwingbyteUnits and Swings; DEFAULT 1 gives every
 * existing row version 1.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo20 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE SwingbyteUnits ADD COLUMN unitVersion INTEGER  DEFAULT 1\n");
        database.execSQL("ALTER TABLE Swings ADD COLUMN unitVersion INTEGER  DEFAULT 1\n");
    }
}
