/*
 * Adds a nullable integer SwingRating column to tblSwings; with no default, existing rows read
 * NULL.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo15 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE tblSwings ADD COLUMN SwingRating INTEGER");
    }
}
