/*
 * Reads club size entities and adds a lookup filtered by integer type.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Models.ClubSize;

import java.util.List;

public interface IClubSizeFactory extends IEntityFactory<ClubSize>
{
	List<ClubSize> getEntitiesWithType(int type);
}
