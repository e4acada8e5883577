package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Interfaces.Persistence.Factories.IClubSizeFactory;
import com.nortatra.Models.ClubSize;
import com.nortatra.Persistence.BaseFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps ClubSize rows to and from the ClubSizes table and adds lookup by club type; its column
 * names are lower camel case, unlike the other factories.
 */
public class ClubSizeFactory extends BaseFactory<ClubSize> implements IClubSizeFactory {

    //region Column Constants

    /** The constant TABLE. */
    public static final String TABLE = "ClubSizes";

    /** ID column named constants. */
    public static final String ID_COLUMN_NAME = "id";

    /** HighWatermark column named constants. */
    public static final String HIGH_WATERMARK_COLUMN_NAME = "highWatermark";

    /** SortOrder column named constants. */
    public static final String SORT_ORDER_COLUMN_NAME = "sortOrder";

    /** xml id column named constants. */
    public static final String XML_ID_COLUMN_NAME = "xmlId";

    /** type id column named constants. */
    public static final String TYPE_ID_COLUMN_NAME = "typeId";

    /** club specific bag boolean constants. */
    public static final String IS_IN_STANDARD_BAG_COLUMN_NAME = "isInStandardBag";

    /** Short Name column named constants. */
    public static final String SHORT_NAME_COLUMN_NAME = "shortName";

    /** Long Name column named constants. */
    public static final String LONG_NAME_COLUMN_NAME = "longName";

    /** First name column named constants. */
    public static final String FIRST_NAME_COLUMN_NAME = "firstName";

    /** Last name column named constants. */
    public static final String LAST_NAME_COLUMN_NAME = "lastName";

    /** Club abbreviation column named constants. */
    public static final String ABBR_NAME_COLUMN_NAME = "abbrName";

    /** Length name column named constants. */
    public static final String LENGTH_COLUMN_NAME = "length";

    /** lie column named constants. */
    public static final String LIE_COLUMN_NAME = "lie";

    /** club loft column named constants. */
    public static final String LOFT_COLUMN_NAME = "loft";

    /** Center of Gravity column named constants. */
    public static final String CENTER_OF_GRAVITY_Y_COLUMN_NAME = "centerOfGravityY";

    /** Head mass column named constants. */
    public static final String HEAD_MASS_COLUMN_NAME = "headMass";

    //endregion

    /** Create an empty instance of the type of entity supported by the factory.
     *  @return a new empty entity. */
    @Override
    protected ClubSize createEmpty() {

        return new ClubSize();
    }


    /** Returns all table columns supported by the ClubSize model.
     *  @return a string array of the table columns.
     */
    @Override
    protected String[] columns() {
        // Every name listed here must also be written in contentValues and read in populate, or
        // that field is silently dropped on one side.
        return new String[] {ID_COLUMN_NAME, HIGH_WATERMARK_COLUMN_NAME, SORT_ORDER_COLUMN_NAME, XML_ID_COLUMN_NAME, TYPE_ID_COLUMN_NAME, IS_IN_STANDARD_BAG_COLUMN_NAME,
                             SHORT_NAME_COLUMN_NAME, LONG_NAME_COLUMN_NAME, FIRST_NAME_COLUMN_NAME, LAST_NAME_COLUMN_NAME, ABBR_NAME_COLUMN_NAME, LENGTH_COLUMN_NAME, LIE_COLUMN_NAME,
                             LOFT_COLUMN_NAME, CENTER_OF_GRAVITY_Y_COLUMN_NAME, HEAD_MASS_COLUMN_NAME};
    }


    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected ContentValues contentValues(ClubSize club) {

        ContentValues values = new ContentValues();

        values.put(ID_COLUMN_NAME, club.id());
        values.put(HIGH_WATERMARK_COLUMN_NAME, club.highWatermark());
        values.put(SORT_ORDER_COLUMN_NAME,club.sortOrder());
        values.put(XML_ID_COLUMN_NAME,club.xmlId());
        values.put(TYPE_ID_COLUMN_NAME, club.typeId());
        // The boolean is stored as an integer, and populate treats any nonzero value as true.
        values.put(IS_IN_STANDARD_BAG_COLUMN_NAME, club.isInStandardBag());
        values.put(SHORT_NAME_COLUMN_NAME, club.shortName());
        values.put(LONG_NAME_COLUMN_NAME, club.longName());
        values.put(FIRST_NAME_COLUMN_NAME, club.firstName());
        values.put(LAST_NAME_COLUMN_NAME, club.lastName());
        values.put(ABBR_NAME_COLUMN_NAME, club.abbrName());
        values.put(LENGTH_COLUMN_NAME, club.length());
        values.put(LIE_COLUMN_NAME, club.lie());
        values.put(LOFT_COLUMN_NAME, club.loft());
        values.put(CENTER_OF_GRAVITY_Y_COLUMN_NAME, club.centerOfGravityY());
        values.put(HEAD_MASS_COLUMN_NAME, club.headMass());

        return values;
    }


    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected ClubSize populate(ClubSize club, Cursor cursor, AbstractCursorReader reader) {

        club.id(cursor.getInt(reader.getIndex(ID_COLUMN_NAME)));
        club.highWatermark(cursor.getInt(reader.getIndex(HIGH_WATERMARK_COLUMN_NAME)));
        club.sortOrder(cursor.getInt(reader.getIndex(SORT_ORDER_COLUMN_NAME)));
        club.xmlId(cursor.getInt(reader.getIndex(XML_ID_COLUMN_NAME)));
        club.typeId(cursor.getInt(reader.getIndex((TYPE_ID_COLUMN_NAME))));
        // A stored 0 reads as false and any other number as true.
        club.isInStandardBag(cursor.getInt(reader.getIndex(IS_IN_STANDARD_BAG_COLUMN_NAME)) != 0);
        club.shortName(cursor.getString(reader.getIndex(SHORT_NAME_COLUMN_NAME)));
        club.longName(cursor.getString(reader.getIndex(LONG_NAME_COLUMN_NAME)));
        club.firstName(cursor.getString(reader.getIndex(FIRST_NAME_COLUMN_NAME)));
        club.lastName(cursor.getString(reader.getIndex(LAST_NAME_COLUMN_NAME)));
        club.abbrName(cursor.getString(reader.getIndex(ABBR_NAME_COLUMN_NAME)));
        club.length(cursor.getDouble(reader.getIndex(LENGTH_COLUMN_NAME)));
        club.lie(cursor.getDouble(reader.getIndex(LIE_COLUMN_NAME)));
        club.loft(cursor.getDouble(reader.getIndex(LOFT_COLUMN_NAME)));
        // These two columns may be null, so they go through getNullableDouble rather than
        // getDouble, which would give 0 for a null.
        club.centerOfGravityY(getNullableDouble(cursor, reader.getIndex(CENTER_OF_GRAVITY_Y_COLUMN_NAME)));
        club.headMass(getNullableDouble(cursor, reader.getIndex(HEAD_MASS_COLUMN_NAME)));

        return club;
    }


    /** Returns the id column name of the table (ex  'id'), typically not needed.
     *  @return the id column name, for example: 'id'. */
    @Override
    public String idColumnName() {
        return ID_COLUMN_NAME;
    }


    /** Returns the table name.
     * @return the table name. */
    @Override
    protected String table() {
        return TABLE;
    }


    /**
     * Loads every ClubSize and filters in memory, so the cost grows with the whole table; the
     * result is a new list, empty when no size has the type.
     */
    @Override
    public List<ClubSize> getEntitiesWithType(int typeId) {

        List<ClubSize> types = new ArrayList<>();


        for (ClubSize clubSize : getAllEntities()) {
            if(clubSize.typeId() == typeId){
                types.add(clubSize);
            }
        }

        return types;
    }
}
