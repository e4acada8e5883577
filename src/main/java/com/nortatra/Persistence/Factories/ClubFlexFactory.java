/*
 * Maps rows of the ClubFlexes table to ClubFlex models for BaseFactory. It adds one query,
 * getEntitiesWithType, which loads every flex and keeps those of one club type.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Interfaces.Persistence.Factories.IClubFlexFactory;
import com.nortatra.Models.ClubFlex;
import com.nortatra.Persistence.BaseFactory;

import java.util.ArrayList;
import java.util.List;

public class ClubFlexFactory extends BaseFactory<ClubFlex> implements IClubFlexFactory
{
    public static final String TABLE = "ClubFlexes";

    /**
     * Column names here start with capitals, unlike those of the Clubs table, except the four
     * shaft value columns.
     */
    public static final String ID_COLUMN_NAME = "Id";
    public static final String HIGH_WATERMARK_COLUMN_NAME = "HighWatermark";
    public static final String XML_ID_COLUMN_NAME = "XmlId";
    public static final String TYPE_ID_COLUMN_NAME = "TypeId";
    public static final String K_F_COLUMN_NAME = "kF";
    public static final String T_FLEX_COLUMN_NAME = "tFlex";
    public static final String C_FLEX_COLUMN_NAME = "cFlex";
    public static final String TORSION_COLUMN_NAME = "torsion";
    public static final String DESCRIPTION_COLUMN_NAME = "Description";

    @Override
    protected ClubFlex createEmpty()
    {
        return new ClubFlex();
    }

    @Override
    protected String[] columns()
    {
        return new String[] {
                ID_COLUMN_NAME,
                HIGH_WATERMARK_COLUMN_NAME,
                XML_ID_COLUMN_NAME,
                TYPE_ID_COLUMN_NAME,
                DESCRIPTION_COLUMN_NAME,
                T_FLEX_COLUMN_NAME,
                K_F_COLUMN_NAME,
                C_FLEX_COLUMN_NAME,
                TORSION_COLUMN_NAME
        };
    }

    @Override
    protected ContentValues contentValues(ClubFlex entity)
    {
        ContentValues values = new ContentValues();

        // The id is written along with the other values, so saving keeps the id the entity already
        // has.
        values.put(ID_COLUMN_NAME, entity.id());
        values.put(HIGH_WATERMARK_COLUMN_NAME, entity.highWatermark());
        values.put(XML_ID_COLUMN_NAME, entity.xmlId());
        values.put(TYPE_ID_COLUMN_NAME, entity.typeId());
        values.put(DESCRIPTION_COLUMN_NAME, entity.description());
        values.put(T_FLEX_COLUMN_NAME, entity.tFlex());
        values.put(K_F_COLUMN_NAME, entity.kF());
        values.put(C_FLEX_COLUMN_NAME, entity.cFlex());
        values.put(TORSION_COLUMN_NAME, entity.torsion());

        return values;
    }

    @Override
    protected ClubFlex populate(ClubFlex entity, Cursor cursor, AbstractCursorReader abstractCursorReader)
    {
        entity.id(cursor.getInt(abstractCursorReader.getIndex(ID_COLUMN_NAME)));
        // HighWatermark and the shaft values are read with plain getInt and getDouble, unlike the
        // nullable reads ClubFactory uses for its copies of the shaft values.
        entity.highWatermark(cursor.getInt(abstractCursorReader.getIndex(HIGH_WATERMARK_COLUMN_NAME)));
        entity.xmlId(cursor.getInt(abstractCursorReader.getIndex(XML_ID_COLUMN_NAME)));
        entity.typeId(cursor.getInt(abstractCursorReader.getIndex(TYPE_ID_COLUMN_NAME)));
        entity.description(cursor.getString(abstractCursorReader.getIndex(DESCRIPTION_COLUMN_NAME)));
        entity.tFlex(cursor.getDouble(abstractCursorReader.getIndex(T_FLEX_COLUMN_NAME)));
        entity.kF(cursor.getDouble(abstractCursorReader.getIndex(K_F_COLUMN_NAME)));
        entity.cFlex(cursor.getDouble(abstractCursorReader.getIndex(C_FLEX_COLUMN_NAME)));
        entity.torsion(cursor.getDouble(abstractCursorReader.getIndex(TORSION_COLUMN_NAME)));

        return entity;
    }

    @Override
    public List<ClubFlex> getEntitiesWithType(int typeId)
    {
        // Loads the whole table through getAllEntities and filters in memory, so each call costs a
        // full read. No match gives an empty list, never null, while ClubFactory.getClubFlex
        // expects at least one match.
        List<ClubFlex> entities = getAllEntities();
        List<ClubFlex> clubFlexes = new ArrayList<>();
        for (ClubFlex clubFlex : entities) {
            if(clubFlex.typeId() == typeId)
                clubFlexes.add(clubFlex);
        }

        return clubFlexes;
    }

    @Override
    public String idColumnName()
    {
        return ClubFlexFactory.ID_COLUMN_NAME;
    }

    @Override
    protected String table()
    {
        return ClubFlexFactory.TABLE;
    }
}
