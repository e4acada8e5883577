/*
 * Maps SwingbyteUnit models to rows of the SwingbyteUnits table for the UploadBaseFactory
 * superclass, which builds and reads rows through the hooks defined here: createEmpty, columns,
 * populate, table and the id and uuid column names. Writes go through saveOrUpdate, which keys on
 * the unit's UUID rather than its numeric id. It reads any stored row with that UUID through
 * getUnitByUUID and then either inserts a new row or overwrites the one it found.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Database.DBConnectionPool;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteUnitFactory;
import com.nortatra.Models.SwingbyteUnit;
import com.nortatra.Persistence.BaseFactory;
import com.nortatra.Persistence.UploadBaseFactory;

import java.util.UUID;

public class SwingbyteUnitFactory extends UploadBaseFactory<SwingbyteUnit> implements ISwingbyteUnitFactory
{
    public static final String TABLE = "SwingbyteUnits";
    public static final String ID_COLUMN_NAME = "id";
    public static final String UUID_COLUMN_NAME = "uuid";
    public static final String SERIAL_NUMBER_WATERMARK_COLUMN_NAME = "serialNumber";
    public static final String HIGH_WATERMARK_COLUMN_NAME = "highWatermark";
    public static final String FIRMWARE_REV_COLUMN_NAME = "firmwareRev";
    public static final String HARDWARE_REV_COLUMN_NAME = "hardwareRev";
    public static final String MODEL_COLUMN_NAME = "model";
    public static final String UNIT_VERSION = "unitVersion";


    @Override
    protected SwingbyteUnit createEmpty() {
        return new SwingbyteUnit();
    }

    @Override
    protected String[] columns() {
        return new String[] {
        ID_COLUMN_NAME,
        UUID_COLUMN_NAME,
        HIGH_WATERMARK_COLUMN_NAME,
        SERIAL_NUMBER_WATERMARK_COLUMN_NAME,
        FIRMWARE_REV_COLUMN_NAME,
        HARDWARE_REV_COLUMN_NAME,
        MODEL_COLUMN_NAME,
        UNIT_VERSION
        };
    }



    /**
     * Synchronized on this factory, so the lookup-then-write pair cannot interleave with another
     * saveOrUpdate on the same instance, and two saves of one new UUID cannot both take the insert
     * branch; calls through a different instance are not covered by this lock. Returns the new row
     * id after an insert, or the existing row's id after an update.
     */
    @Override
    public synchronized long saveOrUpdate(SwingbyteUnit entity)
    {
        ContentValues values = contentValues(entity);

        SwingbyteUnit old = getUnitByUUID(entity.uuid());
        if (old == null)
            return DBConnectionPool.getWritableConnection().insertAndGetId(table(), values);

        // The update targets old.id(), the stored row found by uuid, so an entity built from the
        // uuid alone needs no id set.
        DBConnectionPool.getWritableConnection().update(table(), values, idColumnName() + "=?", String.valueOf(old.id()));
        return old.id();
    }

    /**
     * Fills a fresh unit from the row whose uuid column matches, using BaseReader, and returns
     * null when the query matched no rows, so null means the unit is not yet stored.
     */
    public SwingbyteUnit getUnitByUUID(UUID uuid) {

        SwingbyteUnit unit = createEmpty();
        BaseFactory.BaseReader reader = new BaseFactory.BaseReader(unit);
        DBConnectionPool.getReadableConnection().query(reader, uuidColumnName() + "=?", String.valueOf(uuid));
        if (reader.count() == 0)
            return null;

        return unit;
    }

    /**
     * The id column is left out, so an insert lets the database assign it and an update never
     * changes a stored id.
     */
    protected ContentValues contentValues(SwingbyteUnit entity)
    {
        ContentValues values = new ContentValues();
        values.put(UUID_COLUMN_NAME, entity.uuid().toString());
        values.put(HIGH_WATERMARK_COLUMN_NAME, entity.highWatermark());
        values.put(SERIAL_NUMBER_WATERMARK_COLUMN_NAME, entity.serialNumber());
        values.put(FIRMWARE_REV_COLUMN_NAME, entity.firmwareRev());
        values.put(HARDWARE_REV_COLUMN_NAME, entity.hardwareRev());
        values.put(MODEL_COLUMN_NAME, entity.model());
        values.put(UNIT_VERSION, entity.unitVersion());
        return values;
    }

    @Override
    protected SwingbyteUnit populate(SwingbyteUnit unit, Cursor cursor, AbstractCursorReader reader)
    {
        unit.id(cursor.getInt(reader.getIndex(ID_COLUMN_NAME)));
        // UUID.fromString throws IllegalArgumentException if the stored text is not a valid UUID.
        unit.uuid(UUID.fromString(cursor.getString(reader.getIndex(UUID_COLUMN_NAME))));
        // highWatermark goes through getNullableInteger so a NULL column can stay null, while
        // unitVersion below is read with plain getInt.
        unit.highWatermark(getNullableInteger(cursor, reader.getIndex(HIGH_WATERMARK_COLUMN_NAME)));
        unit.serialNumber(cursor.getString(reader.getIndex(SERIAL_NUMBER_WATERMARK_COLUMN_NAME)));
        unit.firmwareRev(cursor.getString(reader.getIndex(FIRMWARE_REV_COLUMN_NAME)));
        unit.hardwareRev(cursor.getString(reader.getIndex(HARDWARE_REV_COLUMN_NAME)));
        unit.model(cursor.getString(reader.getIndex(MODEL_COLUMN_NAME)));
        unit.unitVersion(cursor.getInt(reader.getIndex(UNIT_VERSION)));

        return unit;
    }

    @Override
    protected String table() {
        return TABLE;
    }

    @Override
     public String idColumnName() {
         return ID_COLUMN_NAME;
     }

    @Override
    public String uuidColumnName(){
        return UUID_COLUMN_NAME;}


}
