/*
 * Read-side access to lightweight swings, combined with a per-user registry of filters keyed by
 * FilterPredicate. Filters are added, queried and removed by predicate and user id. It also
 * exposes the distinct dates, clubs, ratings and shot shapes used to offer filter choices. Further
 * members cover averages, sort-ordered navigation between swings, paged selection for byte
 * replication, and raw Cursor access to swing history.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import android.database.Cursor;
import android.util.Pair;

import com.nortatra.Enums.Enums;
import com.nortatra.Models.AbstractSwing;
import com.nortatra.Models.AverageSwing;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.LightweightSwing;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ILightweightSwingFactory
        extends IEntityFactory<LightweightSwing>
{
    /**
     * The four kinds of filter a user can set; each is the key into the per-user filter map.
     */
    public static enum FilterPredicate {
        DATE,
        CLUB,
        SHOT_SHAPES,
        RATING
    }

    /**
     * Plain mutable holder for one club choice in the filter list, identified by type and size
     * plus two name strings.
     */
    public static class ClubFilterItem
    {
        public int type;
        public int size;
        public String firstName;
        public String lastName;
    }

    /**
     * Subclasses supply a test in two forms: getCondition returns it as a string, and isContains
     * applies it to one loaded swing. The title is only a label kept on the base class.
     */
    public abstract static class Filter
    {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public abstract String getCondition();
        public abstract boolean isContains(LightweightSwing lightweightSwing);
    }

    /**
     * Filters are keyed by predicate and user id. Because getFiltersForUser returns a Map, each
     * user has at most one filter per predicate.
     */
    void addFilter(FilterPredicate predicate, Filter filter, int userId);
    Map<FilterPredicate, Filter> getFiltersForUser(int userId);
    Filter getFilter(FilterPredicate predicate, int userId);
    boolean hasFilter(FilterPredicate predicate, int userId);
    boolean hasFilter(Filter filter, int userId);
    /**
     * The no-argument overload takes no user id, unlike the per-user overload below.
     */
    void removeAllFilters();
    void removeAllFilters(int userId);
    void removeFilter(FilterPredicate predicate, int userId);
    boolean hasFilters(int userId);

    List<LightweightSwing> getAllLightweightSwings(int userId);
    List<LightweightSwing> getLightweightSwings(Date date, int userId);

    AverageSwing getAverageSwing(Club club);
    AverageSwing getAverageSwing(int userId);
    /**
     * Pages through swings using page and count, narrowed by the given videoReplicationStatus
     * value.
     */
    List<LightweightSwing> nextSwingsForBytesReplication(int userId, int page, int count, int videoReplicationStatus);

    List<ClubFilterItem> getClubsForFilter(int userId);
    List<Date> getSwingDaysForFilters(int userId);

    List<Integer> getRatingsForFilter(int userId);
    List<Integer> getShotShapesForFilters(int userId);

    /**
     * Returns a boxed Integer that is found using the given sort order.
     */
    Integer nextSwingId(AbstractSwing swing, Enums.SortOrder sortOrder);
    int getIndexForSwings(LightweightSwing swing, int userId);
    /**
     * Returns a pair of integers computed from two full swings for one user.
     */
    Pair<Integer, Integer> getGroupForSwings(FullSwing swing1, FullSwing swing2, int userId);

    /**
     * Both methods return a raw Android Cursor keyed by group id; the caller is responsible for
     * closing it.
     */
    Cursor getSwingHistory(int groupId);
    Cursor getSwingHistoryDaysAndClubs(int groupId);

    void resetVideoFlags();
    void recalculateSwingsDays();
}
