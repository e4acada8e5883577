/*
 * Club persistence that pairs id-based access with UUID-based upload paging. It adds per-user bag
 * membership, a selected club, and default clubs for a new user.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Models.Club;
import com.nortatra.Models.User;

import java.util.List;
import java.util.UUID;

public interface IClubFactory
        extends IEntityFactory<Club>,
                IUploadEntityFactory<Club>
{
    /**
     * Marked deprecated. clubsInBag takes the same userId and returns the same list type.
     */
    @Deprecated
    List<Club> getClubsForUser(int userId);
    List<Club> clubsInBag(int userId);
    Club getSelectedClub(int userId);
    void setSelectedClub(Club club);
    void clearSelectedClub(int userId);
    void addClubToBag(Club club);
    void removeClubFromBag(Club club);
    void removeAllClubsFromBag();
	void createDefaultClubsFor(User user);
    float getGripLength();
    String[] columns();
    /**
     * Has the same signature as IEntityFactory<Club>.saveOrUpdate, so one implementation serves
     * both.
     */
    long saveOrUpdate(Club club);

    public Club getClubData(UUID clubUuid);

    /**
     * Takes a filter type from ILightweightSwingFactory, so narrowing clubs by their swings
     * depends on that filter's contract.
     */
    public List<Club> getClubsForUserWithSwings(int userId, ILightweightSwingFactory.Filter customGoal);
}
