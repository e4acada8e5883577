/*
 * Maps TeacherStudent link records to rows of the TeacherStudents table; each record pairs a
 * teacher's local id with a student's local id and carries a free-text note. The BaseFactory
 * superclass drives reads and writes through the hooks defined here: createEmpty supplies a blank
 * model, populate copies a cursor row into it, contentValues turns a model into column values, and
 * table and idColumnName name the target.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Interfaces.Persistence.Factories.ITeacherStudentFactory;
import com.nortatra.Models.TeacherStudent;
import com.nortatra.Persistence.BaseFactory;

public class TeacherStudentFactory extends BaseFactory<TeacherStudent> implements ITeacherStudentFactory
{
    public static final String ID_COLUMN_NAME = "localId";
    public static final String TEACHER_ID_COLUMN_NAME = "teacherLocalId";
    public static final String STUDENT_ID_COLUMN_NAME = "studentLocalId";
    public static final String NOTE_COLUMN_NAME = "note";
    public static final String TABLE = "TeacherStudents";

    @Override
    protected TeacherStudent createEmpty() {
           return new TeacherStudent();
    }

    @Override
    protected String[] columns() {
        return new String[] {
                ID_COLUMN_NAME,
                TEACHER_ID_COLUMN_NAME,
                STUDENT_ID_COLUMN_NAME,
                NOTE_COLUMN_NAME
        };
    }

    /**
     * The entity's own id is written to localId along with both link ids and the note, rather than
     * being left for the database to assign.
     */
    @Override
    protected ContentValues contentValues(TeacherStudent entity) {
        ContentValues values = new ContentValues();
        values.put(ID_COLUMN_NAME, entity.id());
        values.put(TEACHER_ID_COLUMN_NAME, entity.teacherId());
        values.put(STUDENT_ID_COLUMN_NAME, entity.studentId());
        values.put(NOTE_COLUMN_NAME, entity.note());

        return values;
    }

    /**
     * Reads back every column that contentValues writes, so a saved and reloaded record keeps all
     * four fields.
     */
    @Override
    protected TeacherStudent populate(TeacherStudent entity, Cursor cursor, AbstractCursorReader reader) {
        entity.id(cursor.getInt(reader.getIndex(ID_COLUMN_NAME)));
        entity.teacherId(cursor.getInt(reader.getIndex(TEACHER_ID_COLUMN_NAME)));
        entity.studentId(cursor.getInt(reader.getIndex(STUDENT_ID_COLUMN_NAME)));
        entity.note(cursor.getString(reader.getIndex(NOTE_COLUMN_NAME)));

        return entity;
    }

    @Override
    protected String table() {
        return TABLE;
    }

    @Override
    public String idColumnName() {
        return ID_COLUMN_NAME;
    }

}
