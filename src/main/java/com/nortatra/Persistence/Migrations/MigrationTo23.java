/*
 * Adds two nullable columns to Swings, an integer microsecondsToImpact and a float target;
 * existing rows read NULL for both.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo23 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE Swings ADD COLUMN microsecondsToImpact INTEGER");
        database.execSQL("ALTER TABLE Swings ADD COLUMN target FLOAT");
    }
}
