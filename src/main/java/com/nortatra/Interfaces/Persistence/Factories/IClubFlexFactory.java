/*
 * Reads club flex entities and adds a lookup filtered by integer type.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Models.ClubFlex;

import java.util.List;

public interface IClubFlexFactory extends IEntityFactory<ClubFlex>
{
	List<ClubFlex> getEntitiesWithType(int type);

}
