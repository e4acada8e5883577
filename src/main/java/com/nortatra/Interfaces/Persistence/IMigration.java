/*
 * A single schema migration step applied to an open SQLiteDatabase.
 */
package com.nortatra.Interfaces.Persistence;

import android.database.sqlite.SQLiteDatabase;

public interface IMigration
{
    void migrate(SQLiteDatabase db);
}
