/*
 * Adds an integer SkipHomeScreen flag to tblUsers; existing rows and new inserts get 0 unless a
 * value is given.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo13 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE tblUsers ADD COLUMN SkipHomeScreen INTEGER DEFAULT 0");
    }
}
