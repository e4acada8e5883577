/*
 * Builds the starting schema in one migrate call. It creates a users table, a clubs table whose
 * rows point to a user through userLocalId, a swings table, and a swing-data table that holds BLOB
 * payloads under a ParentId. The statements run in order on the database passed in, so tblUsers
 * exists before tblClubs declares its reference to it.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo11 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        // LocalId is the row key that other tables reference. SQLite gives the declared types GUID
        // and LONG NUMERIC affinity, because neither is one of its storage-class names.
        database.execSQL("CREATE TABLE tblUsers (" +
                "  LocalId        INTEGER   PRIMARY KEY   AUTOINCREMENT," +
                "  Id             GUID," +
                "  Email          TEXT," +
                "  Password       TEXT," +
                "  DateOfBirth    LONG," +
                "  Height         INTEGER," +
                "  Wrist          INTEGER," +
                "  Weight         INTEGER," +
                "  LastSyncTime   LONG      DEFAULT 0," +
                "  LastUpdateTime LONG      DEFAULT 0," +
                "  IsFemale       INTEGER   DEFAULT 0," +
                "  IsDefault      INTEGER   DEFAULT 0," +
                "  NeedToRegister INTEGER   DEFAULT 0" +
                ")");
        // This must run after tblUsers is created, because userLocalId references
        // tblUsers(LocalId). NOT NULL means every club row needs an owning user.
        database.execSQL("CREATE TABLE tblClubs (" +
                " localId INTEGER  PRIMARY KEY AUTOINCREMENT" +
                ", id GUID" +
                ", userLocalId INTEGER NOT NULL REFERENCES tblUsers(LocalId)" +
                ", isInBag INTEGER" +
                ", isDefault INTEGER" +
                ", lastUpdate LONG" +
                ", length REAL" +
                ", lie REAL" +
                ", loft REAL" +
                ", shortName TEXT" +
                ", longName TEXT" +
                ", firstName TEXT" +
                ", lastName TEXT" +
                ", abbrName TEXT" +
                ", brandId INTEGER" +
                ", typeId INTEGER" +
                ", sizeId INTEGER" +
                ", shaftFlex INTEGER" +
                ", tFlex REAL" +
                ", kf REAL" +
                ", cFlex REAL" +
                ", centerOfGravityY REAL" +
                ", headMass REAL" +
                ", torsion REAL" +
                ");");
        // ClubUUID links a swing to a club by its id value rather than through a declared foreign
        // key.
        database.execSQL("CREATE TABLE tblSwings(" +
                "  id           INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  SwingUUID    GUID," +
                "  UnixDate     LONG," +
                "  swingDesc    TEXT," +
                "  ClubUUID     GUID" +
                ")");
        // ParentId carries no declared reference or constraint.
        database.execSQL("CREATE TABLE tblSwingData(" +
                "  id           INTEGER  PRIMARY KEY AUTOINCREMENT," +
                "  Data         BLOB," +
                "  ParentId     INT" +
                ");");
    }
}
