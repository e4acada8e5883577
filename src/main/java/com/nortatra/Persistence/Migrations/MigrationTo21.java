/*
 * For clubs rows whose typeId is 4, sets both flexId and highWatermark to NULL; rows of other
 * types are not touched.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo21 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("update clubs set flexId = null"+
        ", highWatermark = null where"+
        " typeId = 4"
        );
     }
}
