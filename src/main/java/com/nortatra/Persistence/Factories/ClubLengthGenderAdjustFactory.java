/*
 * Maps rows of the ClubLengthGenderAdjusts table to ClubLengthGenderAdjust models and back by
 * filling in the hooks BaseFactory declares. createEmpty gives a blank model, populate fills it
 * from a cursor row, and contentValues turns a model into column values for writing. table,
 * columns and idColumnName name where those rows live. Writing and reading share the same column
 * constants, so a renamed column only needs changing in one place.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Models.ClubLengthGenderAdjust;
import com.nortatra.Persistence.BaseFactory;

public class ClubLengthGenderAdjustFactory extends BaseFactory<ClubLengthGenderAdjust> {

    /**
     * The TABLE.
     */
    public static final String TABLE = "ClubLengthGenderAdjusts";

    /**
     * Id column named constants
     */
    public static final String ID_COLUMN_NAME = "Id";

    /**
     * HighWatermark column named constants
     */
    public static final String HIGH_WATERMARK_COLUMN_NAME = "HighWatermark";

    /**
     * Gender column named constants
     */
    public static final String GENDER_COLUMN_NAME = "Gender";

    /**
     * Adjust column named constants
     */
    public static final String ADJUST_COLUMN_NAME = "Adjust";


    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected ClubLengthGenderAdjust createEmpty() {

        return new ClubLengthGenderAdjust();
    }


    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected String[] columns() {
        // Lists the four columns; populate looks each column up by name through the reader rather
        // than by position, so this order need not match the order of the setter calls there.
        return new String[] {ID_COLUMN_NAME, HIGH_WATERMARK_COLUMN_NAME, GENDER_COLUMN_NAME, ADJUST_COLUMN_NAME};
    }


    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected ContentValues contentValues(ClubLengthGenderAdjust clubLengthGenderAdjust) {

        ContentValues values = new ContentValues();
        values.put(ID_COLUMN_NAME, clubLengthGenderAdjust.id());
        values.put(HIGH_WATERMARK_COLUMN_NAME, clubLengthGenderAdjust.highWatermark());
        // Gender is a char stored as its numeric character code, for example 'A' is written as 65;
        // populate casts the integer back to char, so both casts must stay in step.
        values.put(GENDER_COLUMN_NAME, (int)clubLengthGenderAdjust.gender());
        values.put(ADJUST_COLUMN_NAME, clubLengthGenderAdjust.adjust());

        return values;
    }


    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected ClubLengthGenderAdjust populate(ClubLengthGenderAdjust clubLengthGenderAdjust, Cursor cursor, AbstractCursorReader reader) {

        clubLengthGenderAdjust.id(cursor.getInt(reader.getIndex(ID_COLUMN_NAME)));
        clubLengthGenderAdjust.highWatermark(cursor.getInt(reader.getIndex(HIGH_WATERMARK_COLUMN_NAME)));
        clubLengthGenderAdjust.gender((char)cursor.getInt(reader.getIndex(GENDER_COLUMN_NAME)));
        clubLengthGenderAdjust.adjust(cursor.getDouble(reader.getIndex(ADJUST_COLUMN_NAME)));

        return clubLengthGenderAdjust;
    }


    /**
     *
     * {@inheritDoc}
     *
     */
    @Override
    protected String table() {
        return TABLE;
    }


    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String idColumnName() {
        return ID_COLUMN_NAME;
    }
}
