/*
 * Adds an integer UserStatus column to tblUsers, so every existing user row reads 0 afterwards.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo17 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE tblUsers ADD COLUMN UserStatus INTEGER DEFAULT 0");
    }
}
