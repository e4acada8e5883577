/*
 * Adds a nullable float targetQuality column to Swings; existing rows read NULL until a value is
 * written.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo34 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {

        database.execSQL("ALTER TABLE Swings ADD COLUMN targetQuality FLOAT");

    }
}
