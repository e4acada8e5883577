/*
 * Adds queries for upload entities whose highWatermark is still NULL, either all at once or page
 * by page, plus lookup by UUID, all built on BaseFactory's BaseReader.
 */
package com.nortatra.Persistence;

import android.database.sqlite.SQLiteQueryBuilder;

import com.nortatra.Database.DBConnectionPool;
import com.nortatra.Interfaces.Persistence.Factories.IUploadEntityFactory;
import com.nortatra.Models.IUploadEntity;
import com.nortatra.Models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class UploadBaseFactory<T extends IUploadEntity> extends BaseFactory<T> implements IUploadEntityFactory<T> {
    @Override
    public List<T> getAllEntitiesWithoutHighWatermark(User user) {
        ArrayList<T> list = new ArrayList<T>();
        BaseReader reader = new BaseReader(list);
        DBConnectionPool.getReadableConnection().query(reader, "highWatermark IS NULL");
        return list;
    }

    @Override
    public List<T> getNextEntitiesWithoutHighWatermark(User user, int itemCount, int startIndex) {
        ArrayList<T> list = new ArrayList<T>();
        BaseReader reader = new BaseReader(list);
        DBConnectionPool.getReadableConnection().rawQuery(reader,
                SQLiteQueryBuilder.buildQueryString(false, reader.Table(), reader.Columns(), "highWatermark IS NULL", null, null, idColumnName() + " ASC", itemCount + "") + " OFFSET " + startIndex, new String[0]);
        return list;
    }

    @Override
    public T getEntity(UUID uuid) {
        T entity = createEmpty();
        BaseReader reader = new BaseReader(entity);
        DBConnectionPool.getReadableConnection().query(reader,
                uuidColumnName() + "=?", uuid + "");
        // As with the id lookup, a zero count means no row had this UUID and null is returned.
        return reader.count() == 0 ? null : entity;
    }
}
