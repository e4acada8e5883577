/*
 * Full swing persistence that combines id-based access with UUID-based upload paging.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Models.FullSwing;

public interface IFullSwingFactory extends IEntityFactory<FullSwing>, IUploadEntityFactory<FullSwing> {
}
