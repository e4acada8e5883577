/*
 * Turns every highWatermark value of 0 in Swings into NULL and leaves other values unchanged.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo19 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("UPDATE Swings set highWatermark = null where highWatermark = 0");
    }

}
