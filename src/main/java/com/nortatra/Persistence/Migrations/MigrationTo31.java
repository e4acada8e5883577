/*
 * Adds an IsTeacher flag to users and creates TeacherStudents, a link table in which each row
 * pairs two tblUsers rows by LocalId and can carry a note. Both links are NOT NULL, so every
 * pairing needs both users.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

public class MigrationTo31 implements IMigration {

    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE tblUsers ADD COLUMN IsTeacher BOOL DEFAULT FALSE");

        database.execSQL("CREATE TABLE TeacherStudents" +
                " ( localId INTEGER  PRIMARY KEY AUTOINCREMENT" +
                ", teacherLocalId INTEGER NOT NULL REFERENCES tblUsers(LocalId)" +
                ", studentLocalId INTEGER NOT NULL REFERENCES tblUsers(LocalId)" +
                ", note TEXT" +
                ");");
    }
}
