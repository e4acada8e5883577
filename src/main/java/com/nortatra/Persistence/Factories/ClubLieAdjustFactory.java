/*
 * Maps rows of the ClubLieAdjusts table to ClubLieAdjust models and back through the BaseFactory
 * hooks. createEmpty supplies a blank model, populate copies one cursor row into it, and
 * contentValues builds the column values written for a model. table, columns and idColumnName tell
 * the base class which table and key to use. Id and HighWatermark are kept as integers, while
 * MaxHeight, Wrist and Adjust are read and written as doubles.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Models.ClubLieAdjust;
import com.nortatra.Persistence.BaseFactory;

public class ClubLieAdjustFactory extends BaseFactory<ClubLieAdjust> {

    /**
     * The TABLE.
     */
    public static final String TABLE = "ClubLieAdjusts";

    /**
     * Id column named constants
     */
    public static final String ID_COLUMN_NAME = "Id";

    /**
     * HighWatermark column named constants
     */
    public static final String HIGH_WATERMARK_COLUMN_NAME = "HighWatermark";

    /**
     * MaxHeight column named constants
     */
    public static final String MAX_HEIGHT_COLUMN_NAME = "MaxHeight";

    /**
     * Wrist column named constants
     */
    public static final String WRIST_COLUMN_NAME = "Wrist";

    /**
     * Adjust column named constants
     */
    public static final String ADJUST_COLUMN_NAME = "Adjust";


    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected ClubLieAdjust createEmpty() {

        return new ClubLieAdjust();
    }


    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected String[] columns() {
        // Any column added here also needs a put in contentValues and a read in populate, since
        // each of the three methods names its columns separately.
        return new String[] {ID_COLUMN_NAME, HIGH_WATERMARK_COLUMN_NAME, MAX_HEIGHT_COLUMN_NAME, WRIST_COLUMN_NAME, ADJUST_COLUMN_NAME};
    }


    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected ContentValues contentValues(ClubLieAdjust clubLieAdjust) {

        ContentValues values = new ContentValues();
        values.put(ID_COLUMN_NAME, clubLieAdjust.id());
        values.put(HIGH_WATERMARK_COLUMN_NAME, clubLieAdjust.highWatermark());
        values.put(MAX_HEIGHT_COLUMN_NAME, clubLieAdjust.maxHeight());
        values.put(WRIST_COLUMN_NAME, clubLieAdjust.wrist());
        values.put(ADJUST_COLUMN_NAME, clubLieAdjust.adjust());

        return values;
    }


    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected ClubLieAdjust populate(ClubLieAdjust clubLieAdjust, Cursor cursor, AbstractCursorReader reader) {

        clubLieAdjust.id(cursor.getInt(reader.getIndex(ID_COLUMN_NAME)));
        clubLieAdjust.highWatermark(cursor.getInt(reader.getIndex(HIGH_WATERMARK_COLUMN_NAME)));
        // Each value is found by column name via reader.getIndex, so the cursor's column order
        // does not matter; the three measurements come back as doubles, matching what
        // contentValues stores.
        clubLieAdjust.maxHeight(cursor.getDouble(reader.getIndex(MAX_HEIGHT_COLUMN_NAME)));
        clubLieAdjust.wrist(cursor.getDouble(reader.getIndex(WRIST_COLUMN_NAME)));
        clubLieAdjust.adjust(cursor.getDouble(reader.getIndex(ADJUST_COLUMN_NAME)));

        return clubLieAdjust;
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
