/*
 * Adds a REAL HeightReal column to tblUsers and copies each user's integer Height into it, so
 * existing rows keep their height.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo32 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE tblUsers ADD COLUMN HeightReal REAL DEFAULT 0");
        database.execSQL("UPDATE tblUsers SET HeightReal = Height");
    }


}
