package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Models.ClubType;
import com.nortatra.Persistence.BaseFactory;

/**
 * Maps ClubType rows to and from the ClubTypes table.
 */
public class ClubTypeFactory extends BaseFactory<ClubType> {

    //region Column Constants

    /** The constant TABLE. */
    public static final String TABLE = "ClubTypes";

    /** ID column named constants */
    public static final String ID_COLUMN_NAME = "Id";

    /** HighWatermark column named constants */
    public static final String HIGH_WATERMARK_COLUMN_NAME = "HighWatermark";

    /** Name column named constants */
    public static final String NAME_COLUMN_NAME = "Name";

    /** Sort order column named constants */
    public static final String SORT_ORDER_COLUMN_NAME = "SortOrder";

    /** image name column named constants */
    public static final String IMAGE_NAME_COLUMN_NAME = "ImageName";

    /** Xml Id column name */
    public static final String XML_ID_COLUMN_NAME = "XmlId";

    // Is short swing column name
    public static final String IS_SHORT_SWING_COLUMN_NAME = "IsShortSwing";

    //endregion

    /** Create an empty instance of the type of entity supported by the factory.
     *  @return a new empty entity. */
    @Override
    protected ClubType createEmpty() {

        return new ClubType();
    }


    /**
     * Returns all table columns supported by the ClubType model.
     *
     * @return a string array of the table columns.
     */
    @Override
    protected String[] columns() {
        // The order here differs from the constants, but reads go by name through the reader, so
        // only the set of names matters.
        return new String[] {ID_COLUMN_NAME, HIGH_WATERMARK_COLUMN_NAME, XML_ID_COLUMN_NAME, NAME_COLUMN_NAME, IMAGE_NAME_COLUMN_NAME, IS_SHORT_SWING_COLUMN_NAME, SORT_ORDER_COLUMN_NAME};
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected ContentValues contentValues(ClubType clubType) {

        ContentValues values = new ContentValues();

        values.put(ID_COLUMN_NAME, clubType.id());
        values.put(XML_ID_COLUMN_NAME, clubType.xmlId());
        values.put(HIGH_WATERMARK_COLUMN_NAME, clubType.highWatermark());
        values.put(NAME_COLUMN_NAME, clubType.name());
        values.put(IMAGE_NAME_COLUMN_NAME, clubType.imageName());
        // IsShortSwing is stored as an integer, and populate reads any nonzero value as true.
        values.put(IS_SHORT_SWING_COLUMN_NAME, clubType.isShortSwing());
        values.put(SORT_ORDER_COLUMN_NAME, clubType.sortOrder());

        return values;
    }


    /** {@inheritDoc} */
    @Override
    protected ClubType populate(ClubType clubType, Cursor cursor, AbstractCursorReader reader) {

        clubType.id(cursor.getInt(reader.getIndex(ID_COLUMN_NAME)));
        clubType.highWatermark(cursor.getInt(reader.getIndex(HIGH_WATERMARK_COLUMN_NAME)));
        clubType.xmlId(cursor.getInt(reader.getIndex(XML_ID_COLUMN_NAME)));
        // Name and ImageName come back as strings and stay null when the stored column is null.
        clubType.name(cursor.getString(reader.getIndex(NAME_COLUMN_NAME)));
        clubType.imageName(cursor.getString(reader.getIndex(IMAGE_NAME_COLUMN_NAME)));
        clubType.isShortSwing(cursor.getInt(reader.getIndex(IS_SHORT_SWING_COLUMN_NAME)) != 0);
        clubType.sortOrder(cursor.getInt(reader.getIndex(SORT_ORDER_COLUMN_NAME)));

        return clubType;
    }


    /** {@inheritDoc} */
    @Override
    public String idColumnName() {
        return ID_COLUMN_NAME;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected String table() {

        return TABLE;
    }
}
