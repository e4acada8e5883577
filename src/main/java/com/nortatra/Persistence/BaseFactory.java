/*
 * Gives table-backed entities their common read and write operations; subclasses only supply the
 * table name, columns, row-to-entity mapping, entity-to-ContentValues mapping and id column. Every
 * query hands a BaseReader to a connection from DBConnectionPool, and the reader fills either one
 * caller-supplied entity or a list as rows arrive. saveOrUpdate chooses insert or update by first
 * looking the id up through getEntity.
 */
package com.nortatra.Persistence;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Database.DBConnectionPool;
import com.nortatra.Interfaces.Persistence.Factories.IEntityFactory;
import com.nortatra.Models.IEntity;
import com.nortatra.Models.User;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFactory<T extends IEntity> implements IEntityFactory<T>
{
    protected abstract String table();
    protected abstract String[] columns();
    protected abstract T populate(T e, Cursor c, AbstractCursorReader r);
    protected abstract T createEmpty();
    protected abstract ContentValues contentValues(T entity);
    public abstract String idColumnName();

    /**
     * Built with either a single target entity or a target list, and processRow picks the mode by
     * whether item is null.
     */
    public class BaseReader extends AbstractCursorReader
    {
        private T item = null;
        private List<T> list = new ArrayList<T>();

        /**
         * Counts rows passed to populate, so callers can tell a matched row from an entity that
         * was never filled.
         */
        private int count = 0;
        public BaseReader(T item) { this.item = item; }
        public BaseReader(List<T> list) { this.list = list; }
        @Override
        public String Table() { return table(); }
        @Override
        public String[] Columns() { return columns(); }
        public int count() { return count; }
        public T populate(T e, Cursor c)
        {
            BaseFactory.this.populate(e,c,this);
            count++;
            return e;
        }
        @Override
        public boolean processRow(Cursor cursor)
        {
            // In single-item mode the one entity is overwritten from the row and false is
            // returned; in list mode each row gets a fresh createEmpty instance and true is
            // returned.
            if(item != null)
            {
                populate(item, cursor);
                return false;
            }
            else
            {
                list.add(populate(createEmpty(), cursor));
                return true;
            }
        }
    }

    public List<T> getAllEntities()
    {
        ArrayList<T> list = new ArrayList<T>();
        BaseReader reader = new BaseReader(list);
        DBConnectionPool.getReadableConnection().query(reader, null);
        return list;
    }

    public synchronized T getEntity(int id)
    {
        T entity = createEmpty();
        BaseReader reader = new BaseReader(entity);
        DBConnectionPool.getReadableConnection().query(reader,
                idColumnName() + "=?", id + "");
        // The entity exists before the query runs, so count is the only sign that a row with this
        // id matched.
        return reader.count() == 0 ? null : entity;
    }

    public Integer getHighWatermark(User user)
    {
        T entity = createEmpty();
        BaseReader reader = new BaseReader(entity);
        DBConnectionPool.getReadableConnection().query(reader,
                "highWatermark=(SELECT MAX(highWatermark) FROM " + table() + " )");
        return reader.count() == 0 ? null : entity.highWatermark();
    }

    /**
     * This and getEntity both lock the factory instance, so the lookup and the following insert or
     * update are not interleaved with other synchronized calls on this factory.
     */
    public synchronized long saveOrUpdate(T entity) {
        ContentValues values = contentValues(entity);
        if(getEntity(entity.id()) == null) {
            return DBConnectionPool.getWritableConnection().insertAndGetId(table(), values);
        } else {
            DBConnectionPool.getWritableConnection().update(table(),
                    values,
                    idColumnName() + "=?",
                    entity.id() + "");

            return entity.id();
        }
    }


    protected Double getNullableDouble(Cursor c, int index) {
        return c.isNull(index) ? null : c.getDouble(index);
    }

    protected Integer getNullableInteger(Cursor c, int index) {
        return c.isNull(index) ? null : c.getInt(index);
    }
}
