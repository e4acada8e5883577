/*
 * Adds an integer SwingParamToShow column to tblUsers, defaulting to 0 for existing rows and new
 * inserts.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo14 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE tblUsers ADD COLUMN SwingParamToShow INTEGER DEFAULT 0");
    }
}
