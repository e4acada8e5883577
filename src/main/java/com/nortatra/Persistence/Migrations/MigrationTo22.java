/*
 * Applies a batch of schema and data changes across users, club reference tables, clubs, sessions
 * and swings. Each new column is added before the statements that fill it. Club types and sizes
 * get sort orders, and highWatermark is reset on several tables. Swings gains a derived recordday
 * column that insert and update triggers keep current. Indexes come last, and creating a unique
 * uuid index fails if its table already holds duplicate uuid values.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo22 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {

        database.execSQL("ALTER TABLE tblUsers ADD COLUMN handicap REAL DEFAULT 0");
        // WristREAL is a REAL copy of the integer Wrist column, filled by the UPDATE below once
        // the column exists.
        database.execSQL("ALTER TABLE tblUsers ADD COLUMN WristREAL REAL DEFAULT 0");
        database.execSQL("ALTER TABLE tblUsers ADD COLUMN IsAdmin BOOL DEFAULT FALSE");
        database.execSQL("ALTER TABLE tblUsers ADD COLUMN IsBetaTester BOOL DEFAULT FALSE");
        // SQLite column names are case-insensitive, so wrist here reads the Wrist column.
        database.execSQL("UPDATE tblUsers SET WristREAL = wrist");
        database.execSQL("ALTER TABLE tblUsers ADD COLUMN avatar BLOB");
        database.execSQL("ALTER TABLE tblUsers ADD COLUMN AvatarLastUpdateTime LONG DEFAULT 0");

        // SQLite accepts a NOT NULL column in ADD COLUMN only if it has a non-null default, so
        // existing rows get 0 until the updates below set them.
        database.execSQL("ALTER TABLE ClubTypes  ADD COLUMN  SortOrder INTEGER NOT NULL DEFAULT 0");
        database.execSQL("UPDATE ClubTypes SET HighWatermark = 0");
        // Ids 1 to 5 map to sort positions 1, 3, 4, 5 and 2, so Id 5 sorts second; any other Id
        // keeps 0.
        database.execSQL("UPDATE ClubTypes SET SortOrder = 1 WHERE Id = 1");
        database.execSQL("UPDATE ClubTypes SET SortOrder = 3 WHERE Id = 2");
        database.execSQL("UPDATE ClubTypes SET SortOrder = 4 WHERE Id = 3");
        database.execSQL("UPDATE ClubTypes SET SortOrder = 5 WHERE Id = 4");
        database.execSQL("UPDATE ClubTypes SET SortOrder = 2 WHERE Id = 5");

        database.execSQL("ALTER TABLE ClubSizes  ADD COLUMN  sortOrder INTEGER NOT NULL DEFAULT 0");
        database.execSQL("UPDATE ClubSizes SET highWatermark = 0");
        // These three statements must run in this order. Ids up to 10 keep their own number, ids
        // from 11 shift up by one to free slot 11, and id 25 then takes that slot. For example, id
        // 11 gets 12, and id 25 first gets 26 and is then overwritten with 11.
        database.execSQL("UPDATE ClubSizes SET sortOrder = id     WHERE id <= 10");
        database.execSQL("UPDATE ClubSizes SET sortOrder = id + 1 WHERE id >= 11");
        database.execSQL("UPDATE ClubSizes SET sortOrder =                        11  WHERE id = 25");

        database.execSQL("ALTER TABLE SwingbyteSessions  ADD COLUMN  appVersionCode TEXT");
        database.execSQL("ALTER TABLE Clubs  ADD COLUMN appVersionCode TEXT");
        database.execSQL("ALTER TABLE Clubs  ADD COLUMN sortOrder INTEGER NOT NULL DEFAULT 0");
        database.execSQL("UPDATE Clubs SET highWatermark = 0");

        // hasVideo and replicationStatus are NOT NULL, so they need their DEFAULT 0; the other new
        // columns stay NULL on existing rows.
        database.execSQL("ALTER TABLE Swings ADD COLUMN hasVideo INTEGER     NOT NULL    DEFAULT 0");
        database.execSQL("ALTER TABLE Swings ADD COLUMN replicationStatus INTEGER    NOT NULL    DEFAULT 0");
        database.execSQL("ALTER TABLE Swings ADD COLUMN rawDataStatus INTEGER");
        database.execSQL("ALTER TABLE Swings ADD COLUMN videoStatus INTEGER");
        database.execSQL("ALTER TABLE Swings ADD COLUMN ballX FLOAT");
        database.execSQL("ALTER TABLE Swings ADD COLUMN ballY FLOAT");
        database.execSQL("ALTER TABLE Swings ADD COLUMN cameraPitch FLOAT");
        database.execSQL("ALTER TABLE Swings ADD COLUMN cameraRoll FLOAT");
        database.execSQL("ALTER TABLE Swings ADD COLUMN cameraZtoX FLOAT");

        // recordday: local calendar days since the Unix epoch
        database.execSQL("ALTER TABLE Swings ADD COLUMN recordday INTEGER");
        // Integer division turns milliseconds into seconds, and the difference of the two
        // julianday values gives whole local days. For example, a recordDate of 86400000 gives 1.
        // Rows with a NULL recordDate get NULL.
        database.execSQL("update swings set recordday =  (julianday( date(Swings.recordDate/1000, 'unixepoch', 'localtime')) -julianday(date(0, 'unixepoch', 'localtime')) )");

        // Recomputes recordday for only the inserted row, matched by new.id, so inserts need not
        // supply it.
        database.execSQL("CREATE TRIGGER \"SWINGS_INSERT\" "+
                "AFTER INSERT ON \"Swings\" "+
                "BEGIN "+
                "update swings set recordday =  (julianday( date(Swings.recordDate/1000, 'unixepoch', 'localtime')) -julianday(date(0, 'unixepoch', 'localtime')) ) where swings.id = new.id; "+
                "END");

        // Keeps recordday in step when recordDate changes. The trigger's own update does not fire
        // it again, because SQLite leaves recursive triggers off by default.
        database.execSQL("CREATE TRIGGER \"SWINGS_UPDATE\" "+
                 "AFTER UPDATE  ON \"Swings\" "+
                 "BEGIN "+
                 "update swings set recordday =  (julianday( date(Swings.recordDate/1000, 'unixepoch', 'localtime')) -julianday(date(0, 'unixepoch', 'localtime')) ) where swings.id = new.id; "+
                 "END");

        // These three indexes serve descending order by day, by timestamp, and by day then
        // timestamp.
        database.execSQL("CREATE INDEX \"swings_index1\" ON \"Swings\" (\"recordday\" DESC)");
        database.execSQL("CREATE INDEX \"swings_index2\" ON \"Swings\" (\"recordDate\" DESC)");
        database.execSQL("CREATE INDEX \"swings_index3\" ON \"Swings\" (\"recordday\" DESC, \"recordDate\" DESC)");

        database.execSQL("CREATE INDEX \"clubs_index1\" ON \"Clubs\" (\"userId\" ASC)");

        database.execSQL("ALTER TABLE ClubBrands  ADD COLUMN Status INTEGER NOT NULL DEFAULT 0");
        // This sets highWatermark to NULL, not to 0 as the resets above do.
        database.execSQL("update ClubBrands set HighWatermark = null");

        // Several NULL uuids can coexist under these unique indexes, because SQLite treats NULLs
        // as distinct.
        database.execSQL("create unique index swings_uuid_unique on swings(uuid)");
        database.execSQL("create unique index clubs_uuid_unique on clubs(uuid)");
        database.execSQL("create unique index swingbytesessions_uuid_unique on swingbytesessions(uuid)");
        database.execSQL("create unique index swingbyteunits_uuid_unique on swingbyteunits(uuid)");

    }
}
