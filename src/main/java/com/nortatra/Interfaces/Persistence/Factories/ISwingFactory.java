/*
 * Full swing persistence extended with lightweight swing reads, per-user day listings, deletion,
 * and two "single swing" selection slots. Each slot is exposed both as a SingleSwing object and as
 * a nullable Integer id.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Model.SingleSwing;
import com.nortatra.Model.SwingDay;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.LightweightSwing;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public interface ISwingFactory extends IFullSwingFactory
{
    List<LightweightSwing> getAllLightweightSwings(int userId);
    List<LightweightSwing> getLightweightSwings(Date date, int userId);
    LightweightSwing getLightweightSwing(int swingId);
    LightweightSwing getLightweightSwing(UUID swingUuid);
    FullSwing getLastSwing(Date recordDate, int userId);
    List<SwingDay> getSwingDays(int userId);

    /**
     * Unlike the inherited saveOrUpdate for FullSwing, which returns a long id, these lightweight
     * overloads return nothing. The second overload adds a vote flag.
     */
    void saveOrUpdate(LightweightSwing lightweightSwing);
    void saveOrUpdate(LightweightSwing lightweightSwing, boolean vote);

    void deleteAllSwings(int userId);
    /**
     * Deletes one group's swings for a user and returns a list of integers.
     */
    List<Integer> deleteAllSwingsInGroup(int groupId, int userId);
    boolean hasSwings(int userId);
    /**
     * Current and second slots each have an object getter and an Integer id getter and setter. The
     * id setters take Integer, so a slot can be set to null.
     */
    SingleSwing getCurrentSingleSwing();
    SingleSwing getSecondSingleSwing();

    Integer getCurrentSingleSwingId();

    Integer getSecondSingleSwingId();

    void setCurrentSingleSwingId(Integer currentSingleSwingId);

    void setSecondSingleSwingId(Integer secondSingleSwingId);

    void setCurrentSingleSwing(SingleSwing numberTwo);

    /**
     * Acts only when no current swing is selected.
     */
    void preselectSwingIfEmpty();
}
