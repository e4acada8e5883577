/*
 * Generic contract for reading by id, listing all, and saving, plus a high watermark that is
 * looked up per user.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Models.IEntity;
import com.nortatra.Models.User;

import java.util.List;

public interface IEntityFactory<T extends IEntity>
{
    T getEntity(int id);
    List<T> getAllEntities();
    long saveOrUpdate(T entity);
    Integer getHighWatermark(User user);
}
