/*
 * UUID-based access for uploadable entities. Callers can fetch all of a user's entities without a
 * high watermark, or fetch them in pages, and uuidColumnName names the key column.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Models.IUploadEntity;
import com.nortatra.Models.User;

import java.util.List;
import java.util.UUID;

public interface IUploadEntityFactory<T extends IUploadEntity>
{
    String uuidColumnName();
    T getEntity(UUID uuid);

    List<T> getAllEntitiesWithoutHighWatermark(User user);

    /**
     * The paged variant of the query above, using page and count.
     */
    List<T> getNextEntitiesWithoutHighWatermark(User user, int page, int count);
}
