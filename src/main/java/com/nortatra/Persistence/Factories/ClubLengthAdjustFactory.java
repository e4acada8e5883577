/*
 * Maps rows of the ClubLengthAdjusts table, each holding a maximum height, a wrist value and an
 * adjustment, to ClubLengthAdjust models. It adds nothing beyond what BaseFactory provides.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Models.ClubLengthAdjust;
import com.nortatra.Persistence.BaseFactory;

public class ClubLengthAdjustFactory extends BaseFactory<ClubLengthAdjust> {
    public static final String TABLE = "ClubLengthAdjusts";

    public static final String ID_COLUMN_NAME = "Id";
    public static final String HIGH_WATERMARK_COLUMN_NAME = "HighWatermark";
    public static final String MAX_HEIGHT_COLUMN_NAME = "MaxHeight";
    public static final String WRIST_COLUMN_NAME = "Wrist";
    public static final String ADJUST_COLUMN_NAME = "Adjust";

    @Override
    protected ClubLengthAdjust createEmpty() {
        return new ClubLengthAdjust();
    }

    @Override
    protected String[] columns() {
        return new String[]{
                ID_COLUMN_NAME,
                HIGH_WATERMARK_COLUMN_NAME,
                MAX_HEIGHT_COLUMN_NAME,
                WRIST_COLUMN_NAME,
                ADJUST_COLUMN_NAME
        };
    }

    @Override
    protected ContentValues contentValues(ClubLengthAdjust entity) {
        ContentValues values = new ContentValues();
        // As in ClubFlexFactory, the id is written explicitly along with the high watermark and
        // the three doubles.
        values.put(ID_COLUMN_NAME, entity.id());
        values.put(HIGH_WATERMARK_COLUMN_NAME, entity.highWatermark());
        values.put(MAX_HEIGHT_COLUMN_NAME, entity.maxHeight());
        values.put(WRIST_COLUMN_NAME, entity.wrist());
        values.put(ADJUST_COLUMN_NAME, entity.adjust());
        return values;
    }

    @Override
    protected ClubLengthAdjust populate(ClubLengthAdjust entity, Cursor cursor, AbstractCursorReader abstractCursorReader) {
        entity.id(cursor.getInt(abstractCursorReader.getIndex(ID_COLUMN_NAME)));
        // Every value is read with plain getInt or getDouble, and populate fills the given entity
        // in place and returns it.
        entity.highWatermark(cursor.getInt(abstractCursorReader.getIndex(HIGH_WATERMARK_COLUMN_NAME)));
        entity.maxHeight(cursor.getDouble(abstractCursorReader.getIndex(MAX_HEIGHT_COLUMN_NAME)));
        entity.wrist(cursor.getDouble(abstractCursorReader.getIndex(WRIST_COLUMN_NAME)));
        entity.adjust(cursor.getDouble(abstractCursorReader.getIndex(ADJUST_COLUMN_NAME)));
        return entity;
    }

    /**
     * There is no uuidColumnName override; rows here are identified by Id alone.
     */
    @Override
    public String idColumnName() {
        return ClubLengthAdjustFactory.ID_COLUMN_NAME;
    }

    @Override
    protected String table() {
        return ClubLengthAdjustFactory.TABLE;
    }
}
