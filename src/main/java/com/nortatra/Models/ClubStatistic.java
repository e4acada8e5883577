/*
 * Pairs a club id with a swing count through JavaBean get/set accessors, unlike the fluent
 * accessors of the entity models.
 */
package com.nortatra.Models;

public class ClubStatistic {
    private int clubId;
    private int countSwing;

    public int getClubId() { return clubId; }
    public void setClubId(int clubId) { this.clubId = clubId; }

    public int getCountSwing() { return countSwing; }
    public void setCountSwing(int countSwing) { this.countSwing = countSwing; }
}
