/*
 * Reads a user's golf swing records from the local SQLite database and turns them into lists, open
 * cursors, counts, positions and averages. Nearly every query joins Swings to Clubs, keeps only
 * that user's rows with isDeleted = 0 (most also need raw data), and adds one SQL condition for
 * each filter the user has set. Filters live in memory, per user and per predicate, and are read
 * through getFiltersForUser. Adding or removing a filter publishes a HistoryFiltersChangedEvent.
 * Two methods write instead of read: they reset the day field and the video and replication fields
 * of Swings.
 */
package com.nortatra.Persistence.Factories.SwingFactories;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Common.DateUtils;
import com.nortatra.Common.Logger;
import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Database.DBConnectionPool;
import com.nortatra.Database.DBReadableConnection;
import com.nortatra.Enums.Enums;
import com.nortatra.Events.HistoryFiltersChangedEvent;
import com.nortatra.Interfaces.Database.CursorReader;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteSessionFactory;
import com.nortatra.Interfaces.Persistence.Factories.IUploadEntityFactory;
import com.nortatra.Models.AbstractSwing;
import com.nortatra.Models.AverageSwing;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.Models.SwingHistoryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightweightSwingFactory extends AbstractSwingFactory<LightweightSwing>
        implements ILightweightSwingFactory, IUploadEntityFactory<LightweightSwing> {

    /**
     * Filters keyed first by user id and then by predicate, so a user holds at most one filter per
     * predicate. Each inner map is created lazily by getFiltersForUser. removeAllFilters() drops
     * every user's map.
     */
    private Map<Integer, Map<FilterPredicate, Filter>> filters = new HashMap<>();
    /**
     * Receives a HistoryFiltersChangedEvent after every change to a user's filters.
     */
    private IEventHub eventHub;

    /**
     * The club and session factories go to the base class; the event hub is kept for filter
     * notifications.
     */
    public LightweightSwingFactory(IClubFactory clubFactory, ISwingbyteSessionFactory sessionFactory, IEventHub hub) {
        super(clubFactory, sessionFactory);
        eventHub = hub;
    }

    @Override
    protected LightweightSwing createEmpty(){
        return new LightweightSwing();
    };

    @Override
    public List<LightweightSwing> getAllLightweightSwings(int userId) {
        List<LightweightSwing> result = new ArrayList<LightweightSwing>();
        BaseReader reader = new BaseReader(result);

        DBConnectionPool.getReadableConnection().rawQuery(reader,"select " + DBReadableConnection.createColumnsList("ss.", columns()) + " FROM Swings ss " +
                "INNER JOIN Clubs c2 ON c2.id = ss.clubId " +
                " where userId = ?" +
                " and isDeleted = 0", new String[]{String.valueOf(userId)});

        return result;
    }

    @Override
    public List<LightweightSwing> getLightweightSwings(Date date, int userId) {
        List<LightweightSwing> result = new ArrayList<LightweightSwing>();
        BaseReader reader = new BaseReader(result);

        DBConnectionPool.getReadableConnection().rawQuery(reader, "select " + DBReadableConnection.createColumnsList("ss.", columns()) + " FROM Swings ss " +
                        "INNER JOIN Clubs c2 ON c2.id = ss.clubId " +
                        " where  userId = ? and isDeleted = 0 and date(recordDate/1000, 'unixepoch', 'localtime') = date(?, 'unixepoch', 'localtime')",
                new String[]{String.valueOf(userId), String.valueOf(date.getTime() / 1000)});
        return result;
    }

    /**
     * Builds the SQL behind getSwingHistory: one row per swing, newest first, with that swing's
     * day count and club list attached. The WHERE text held in result is reused in three places:
     * the swing rows, the per-day count subquery and the per-day club-name subquery. All three
     * must therefore see the same filters.
     */
    private String getSwingHistoryQuery(int userId) {
        // The user id is written into the SQL as an integer, and each filter condition is appended
        // with " and ". With no filters, only the fixed conditions remain.
        String result = " WHERE Clubs.userId = " + userId + " AND Swings.isDeleted = 0 and raw is not null ";

        for (Filter filter : getFiltersForUser(userId).values()) {
            result += " and ";
            result += filter.getCondition();
        }

        String[] swingsColumns = columns();
        // Club columns that are copied beside the swing columns and later read back as
        // Clubs_<name>.
        String[] clubsColumns = new String[]{"firstName", "lastName", "shortName", "abbrName"};

        // The outer select renames the inner columns. swings_id becomes _id, and each swing and
        // club column keeps its prefixed alias, so populateHistoryItem can find them by name.
        String query = "SELECT Swings_id as _id, ";

        for (String column : swingsColumns) {
            query += "Swings_" + column + " as Swings_" + column + ", ";
        }

        for (String column : clubsColumns) {
            query += "Clubs_" + column + " as Clubs_" + column + ", ";
        }

        // rd, clubNames and swingsCount come from the two per-day subqueries joined below.
        query += "ClubSizes_abbrName as ClubSizes_abbrName, rd, clubNames, swingsCount from (";

        query += "SELECT Swings.id swings_id, ";

        for (String column : swingsColumns) {
            query += "Swings." + column + " as Swings_" + column + ", ";
        }

        for (String column : clubsColumns) {
            query += "Clubs." + column + " as Clubs_" + column + ", ";
        }

        query += "ClubSizes.abbrName as ClubSizes_abbrName, recordday as rd ";
        // Rows are joined on recordday. rd = rd2 adds the count of swings that day, and rd3 = rd
        // adds the distinct club abbreviations of that day, joined with ", ". For example, three
        // swings on one day with clubs 7i, 7i and PW each get swingsCount 3 and clubNames made of
        // 7i and PW. GROUP_CONCAT does not promise an order.
        query += " FROM  Swings  INNER JOIN Clubs ON Clubs.id = Swings. clubId  INNER JOIN ClubSizes ON ClubSizes.id = Clubs.sizeId " + result + " ORDER BY Swings.recordDate DESC) INNER join (select * from (select count(recordday) as swingsCount, recordday as rd2 from swings INNER JOIN Clubs ON Clubs.id = swings.clubId  " + result +
                " group by recordday)) on rd= rd2 inner join " +
                " (select  recordday as rd3, GROUP_CONCAT(abbrName ,  ', ') as clubNames" +
                " from (select distinct abbrName, recordday " +
                " from swings INNER JOIN Clubs ON Clubs.id = swings.clubId " +
                result + ")" +
                " group by recordday) on rd3 = rd";

        // Sorts the outer result again, because the inner ORDER BY does not fix the order of the
        // joined rows.
        query += " ORDER BY Swings_recordDate DESC";

        return query;
    }

    /**
     * Reads one day row from the cursor returned by getSwingHistoryDaysAndClubs, which names its
     * day column recordday. The cursor must already be on a row.
     */
    public static DayGroup populateSwingHistoryGroup(Cursor cursor) {

        final String RECORD_COUNT_COLUMN = "swingsCount";
        final String CLUB_NAMES_COLUMN = "clubNames";
        final String RECORD_DAY_COLUMN = "recordday";

        int count = cursor.getInt(cursor.getColumnIndex(RECORD_COUNT_COLUMN));
        String abbrNames = cursor.getString(cursor.getColumnIndex(CLUB_NAMES_COLUMN));
        int recordDay = cursor.getInt(cursor.getColumnIndex(RECORD_DAY_COLUMN));

        return new DayGroup(recordDay, count, abbrNames);
    }

    /**
     * Builds one history row from the columns produced by getSwingHistoryQuery, so each name here
     * must match an alias made there. The cursor must already be on a row.
     */
    public static SwingHistoryItem populateHistoryItem(Cursor cursor){
        SwingHistoryItem item = new SwingHistoryItem();

        item.id(cursor.getInt(cursor.getColumnIndex("Swings_id")));
        item.shotShape(cursor.getInt(cursor.getColumnIndex("Swings_shotShape")));
        item.lie(cursor.getDouble(cursor.getColumnIndex("Swings_lie")));
        item.open(cursor.getDouble(cursor.getColumnIndex("Swings_open")));
        item.loft(cursor.getDouble(cursor.getColumnIndex("Swings_loft")));
        item.startOpen(cursor.getDouble(cursor.getColumnIndex("Swings_startOpen")));
        item.startLie(cursor.getDouble(cursor.getColumnIndex("Swings_startLie")));
        item.startLoft(cursor.getDouble(cursor.getColumnIndex("Swings_startLoft")));
        item.path(cursor.getDouble(cursor.getColumnIndex("Swings_path")));
        item.shaftLean(cursor.getDouble(cursor.getColumnIndex("Swings_shaftLean")));
        item.startShaftLean(cursor.getDouble(cursor.getColumnIndex("Swings_startShaftLean")));
        item.faceToPath(cursor.getDouble(cursor.getColumnIndex("Swings_faceToPath")));
        item.attack(cursor.getDouble(cursor.getColumnIndex("Swings_attack")));
        item.clubHeadSpeed(cursor.getDouble(cursor.getColumnIndex("Swings_clubHeadSpeed")));
        item.tempo(cursor.getDouble(cursor.getColumnIndex("Swings_tempo")));
        item.startTime(cursor.getDouble(cursor.getColumnIndex("Swings_startTime")));
        item.stopTime(cursor.getDouble(cursor.getColumnIndex("Swings_stopTime")));
        item.clubFirstName(cursor.getString(cursor.getColumnIndex("Clubs_firstName")));
        item.clubLastName(cursor.getString(cursor.getColumnIndex("Clubs_lastName")));
        item.clubShortName(cursor.getString(cursor.getColumnIndex("Clubs_shortName")));
        // The abbreviation shown for the swing comes from ClubSizes, not from the Clubs column of
        // the same name.
        item.clubAbbrName(cursor.getString(cursor.getColumnIndex("ClubSizes_abbrName")));
        item.swingNumber(cursor.getInt(cursor.getColumnIndex("Swings_swingNumber")));
        item.rating(cursor.getInt(cursor.getColumnIndex("Swings_rating")));
        item.swingDesc(cursor.getString(cursor.getColumnIndex("Swings_swingDesc")));
        item.recordDate(cursor.getLong(cursor.getColumnIndex("Swings_recordDate")));
        // Only a stored value of exactly 1 counts as having video.
        item.hasVideo(cursor.getInt(cursor.getColumnIndex("Swings_hasVideo")) == 1);

        final String RECORD_COUNT_COLUMN = "swingsCount";
        final String CLUB_NAMES_COLUMN = "clubNames";
        final String RECORD_DAY_COLUMN = "rd";

        // The day fields are the same for every swing row of one day; this query names the day
        // column rd, not recordday.
        item.recordday(cursor.getInt(cursor.getColumnIndex(RECORD_DAY_COLUMN)));
        item.countInGroup(cursor.getInt(cursor.getColumnIndex(RECORD_COUNT_COLUMN)));
        item.abbrNames(cursor.getString(cursor.getColumnIndex(CLUB_NAMES_COLUMN)));

        return item;
    }

    @Override
    public Cursor getSwingHistoryDaysAndClubs(int userId) {
        List<String> args = new ArrayList<String>();

        // The two ? placeholders appear first in the club-name subquery and then in the inner
        // WHERE, and both take the user id in that order.
        args.add(String.valueOf(userId));
        args.add(String.valueOf(userId));

        // buildConditionsQuery fills both %s slots, so the club names and the counts are filtered
        // the same way.
        String query = String.format(
                "SELECT rd as recordday, " +
                        " ( select GROUP_CONCAT(abbrName ,  ', ') from(" +
                        "    select distinct abbrName " +
                        " from swings s " +
                        " INNER JOIN Clubs ON Clubs.id = s.clubId" +
                        " where recordday =  rd " +
                        " and Clubs.userId = ?" +
                        " AND s.isDeleted = 0" +
                        " AND s.raw IS NOT NULL %s " +
                        " )" +
                        " ) as clubNames , SUM(swingsCount) AS swingsCount FROM (\n" +
                        "  SELECT recordDate AS date, recordday as rd, Clubs.abbrName, count(*) AS swingsCount\n" +
                        "  FROM  Swings s\n" +
                        "  INNER JOIN Clubs ON Clubs.id = s.clubId\n" +
                        "  WHERE Clubs.userId = ? AND s.isDeleted = 0 AND s.raw IS NOT NULL %s\n" +
                        "  GROUP by recordDay\n" +
                        "  ORDER BY s.recordDate DESC\n" +
                        ")\n" +
                        "GROUP BY date\n" +
                        "ORDER BY date DESC",
                buildConditionsQuery(userId),
                buildConditionsQuery(userId));

        // The query runs on the raw database and not through a reader, so the cursor stays open
        // for the caller to walk.
        Cursor cursor = DBConnectionPool.getReadableConnection().getDatabase().rawQuery(query, args.toArray(new String[args.size()]));
        return cursor;
    }

    @Override
    public Integer nextSwingId(AbstractSwing swing, Enums.SortOrder order) {
        LightweightSwing resultSwing = new LightweightSwing();
        resultSwing.id(-1);

        // After a row whose id equals the given swing's id, the found flag is set and later rows
        // are returned. Rows before it give null.
        BaseReader reader = new BaseReader(resultSwing) {
            private boolean found = false;

            @Override
            public LightweightSwing populate(LightweightSwing existing, Cursor cursor) {
                LightweightSwing s = super.populate(existing, cursor);

                if (found) {
                    return s;
                }

                if (s.id() == swing.id()) {
                    found = true;
                }

                return null;
            }
        };

        String query = "";
        switch (order) {
            case ASCENDING:
                // ASCENDING looks at strictly later swings and DESCENDING at strictly earlier
                // ones, so the given recordDate itself is left out.
                query = "SELECT " + DBReadableConnection.createColumnsList("Swings.", reader.Columns()) +
                        " FROM Swings" +
                        " INNER JOIN Clubs ON Clubs.id = Swings.clubId" +
                        " WHERE Clubs.userId = ? AND recordDate > ?" +
                        " AND isDeleted = 0 and raw is not null ";
                break;
            case DESCENDING:
                query = "SELECT " + DBReadableConnection.createColumnsList("Swings.", reader.Columns()) +
                        " FROM Swings" +
                        " INNER JOIN Clubs ON Clubs.id = Swings.clubId" +
                        " WHERE Clubs.userId = ? AND recordDate < ?" +
                        " AND isDeleted = 0 " +
                        " and raw is not null ";
                break;
        }

        List<String> args = new ArrayList<String>();
        // The user id, both for the query and for the filters, comes from the swing's club, not
        // from a parameter.
        args.add(String.valueOf(swing.club().userLocalId()));
        args.add(String.valueOf(swing.recordDate()));

        for (Filter filter : getFiltersForUser(swing.club().userLocalId()).values()) {
            query += " and ";
            query += filter.getCondition();
        }

        // The sort direction follows the search direction, so the nearest swing comes first.
        switch (order) {
            case ASCENDING:
                query += " ORDER by recordDate ASC";
                break;
            case DESCENDING:
                query += " ORDER by recordDate DESC";
                break;
        }

        DBConnectionPool.getReadableConnection().rawQuery(reader, query, args.toArray(new String[args.size()]));

        if (resultSwing.id() == -1) {
            return null;
        }

        return resultSwing.id();
    }

    /**
     * Returns the zero-based position of the swing's day among the user's day groups, newest
     * first. It counts recordDay groups with swings later than the trimmed swing date. If that
     * date is the start of the swing's own day, that day is counted too. For example, the own day
     * plus two newer days gives 3, and the method returns 2.
     */
    private int getGroupPositionForCurrentSwing(FullSwing swing, int userId) {
        String query =  "select count(1) from (SELECT Swings.recordDate as Swings_recordDate\n" +
                " FROM  Swings" +
                "  INNER JOIN Clubs ON Clubs.id = Swings.clubId" +
                " WHERE Clubs.userId = "+userId+" AND Swings.isDeleted = 0 and raw is not null \n" +
                "and Swings.recordDate > "+ DateUtils.trimDate(swing.swingDate()).getTime();
        // A one-element array lets the anonymous reader write the count back to this method.
        final int result[] = {0};
        AbstractCursorReader reader = new AbstractCursorReader() {
            @Override
            public String Table() {
                return table();
            }

            @Override
            public String[] Columns() {
                return columns();
            }

            @Override
            public boolean processRow(Cursor cursor) {
                result[0] = cursor.getInt(0);
                return true;
            }
        };
        List<String> args = new ArrayList<String>();

        for (Filter filter : getFiltersForUser(userId).values()) {
            query += " and ";
            query += filter.getCondition();
        }

        // The closing parenthesis ends the subquery opened by "select count(1) from (", so the
        // outer count counts groups, not swings.
        query += " GROUP by recordDay ORDER BY Swings.recordDate DESC)";

        DBConnectionPool.getReadableConnection().rawQuery(reader, query, args.toArray(new String[args.size()]));

        // A count of 0 stays 0 so the position never falls below zero.
        if (result[0] == 0) {
            return 0;
        } else {
            return result[0] - 1;
        }
    }

    @Override
    public Pair<Integer, Integer> getGroupForSwings(FullSwing previousSwing, FullSwing currentSwing, int userId) {
        if (previousSwing == null) {
            return new Pair<Integer, Integer>(0, null);
        }

        if (currentSwing == null) {
            return new Pair<Integer, Integer>(getGroupPositionForCurrentSwing(previousSwing, userId), null);
        }

        // A template whose only %s is filled later with a trimmed date in milliseconds, once for
        // each swing.
        String query1 =  "select count(1) from (SELECT Swings.recordDate as Swings_recordDate\n" +
                " FROM  Swings" +
                "  INNER JOIN Clubs ON Clubs.id = Swings.clubId" +
                " WHERE Clubs.userId = "+userId+" AND Swings.isDeleted = 0 and raw is not null \n" +
                "and Swings.recordDate > %s";

        List<String> args = new ArrayList<String>();

        for (int i = 0; i < 2; i++) {
            for (Filter filter : getFiltersForUser(userId).values()) {
                query1 += " and ";
                query1 += filter.getCondition();
            }
        }

        query1 += " GROUP by recordDay  ORDER BY Swings.recordDate DESC)";

        // The two formatted copies become two columns of a single row, which the reader stores in
        // the order previous, then current.
        String query = "select ("+ String.format(query1, DateUtils.trimDate(previousSwing.swingDate()).getTime()) +"), ("+String.format(query1, DateUtils.trimDate(currentSwing.swingDate()).getTime())+")";

        final int result[] = {0, 0};

        AbstractCursorReader reader = new AbstractCursorReader() {
            @Override
            public String Table() {
                return table();
            }

            @Override
            public String[] Columns() {
                return columns();
            }

            @Override
            public boolean processRow(Cursor cursor) {
                result[0] = cursor.getInt(0);
                result[1] = cursor.getInt(1);

                return true;
            }
        };

        DBConnectionPool.getReadableConnection().rawQuery(reader, query, args.toArray(new String[args.size()]));

        // The same step as in getGroupPositionForCurrentSwing: a non-zero group count is lowered
        // by one to give a zero-based position, and zero stays zero.
        if (result[0] == 0) {
            result[0] = 0;
        } else {
            result[0] -= 1;
        }

        if (result[1] == 0) {
            result[1] = 0;
        } else {
            result[1] -= 1;
        }

        return new Pair<Integer, Integer>(result[0], result[1]);
    }

    @Override
    public int getIndexForSwings(LightweightSwing swing, int userId) {
        String query = String.format("select count(swings.id) from swings " +
                " INNER JOIN Clubs ON Clubs.id = Swings.clubId" +
                " WHERE Clubs.userId = "+userId+" and " +
                "recordDate > %s" +
                " AND Swings.isDeleted = 0 and raw is not null",
                swing.recordDate(), swing.recordDate());

        List<String> args = new ArrayList<String>();

        for (Filter filter : getFiltersForUser(userId).values()) {
            query += " and ";
            query += filter.getCondition();
        }

        final int result[] = {0};
        AbstractCursorReader reader = new AbstractCursorReader() {
            @Override
            public String Table() {
                return table();
            }

            @Override
            public String[] Columns() {
                return columns();
            }

            @Override
            public boolean processRow(Cursor cursor) {
                result[0] = cursor.getInt(0);
                return true;
            }
        };

        DBConnectionPool.getReadableConnection().rawQuery(reader, query, args.toArray(new String[args.size()]));

        return result[0];
    }

    @Override
    public Cursor getSwingHistory(int userId){
        String query = getSwingHistoryQuery(userId);

        Cursor cursor = DBConnectionPool.getReadableConnection().getDatabase().rawQuery(query, new String[0]);

        return cursor;
    }

    @Override
    public List<Date> getSwingDaysForFilters(int userId) {
        final List<Date> result = new ArrayList<Date>();

        List<Integer> ints = new ArrayList<Integer>();

        String query = "SELECT Swings.recordDate, count(Swings.recordDate)  from  Swings INNER JOIN Clubs on Swings.clubId = Clubs.id  where Swings.isDeleted = 0 and raw is not null and userId = ? ";

        for (FilterPredicate predicate : getFiltersForUser(userId).keySet()) {
            if (predicate != FilterPredicate.DATE) {
                Filter filter = getFiltersForUser(userId).get(predicate);

                query += " and ";
                query += filter.getCondition();
            }
        }

        query += " GROUP by recordday ORDER BY Swings.recordDate DESC";

        CursorReader reader = new CursorReader() {
            @Override
            public String Table() {
                return table();
            }

            @Override
            public String[] Columns() {
                return columns();
            }

            @Override
            public boolean processRow(Cursor cursor) {
                result.add(new Date(cursor.getLong(0)));

                return true;
            }

            // Only recordDate has a known position, which is column 0.
            @Override
            public int getIndex(String column) {
                if (column.equals("recordDate")) {
                    return 0;
                } else {
                    return -1;
                }
            }
        };

        DBConnectionPool.getReadableConnection().rawQuery(reader, query, new String[]{String.valueOf(userId)});

        return result;
    }

    @Override
    public List<ClubFilterItem> getClubsForFilter(int userId) {
        final List<ClubFilterItem> clubFilterItems = new ArrayList<ClubFilterItem>();
        String query = "SELECT DISTINCT Clubs.typeId, Clubs.sizeId, ClubSizes.firstName, ClubSizes.lastName FROM  Swings" +
                "  INNER JOIN Clubs ON Clubs.id = Swings.clubId " +
                " INNER JOIN ClubSizes ON ClubSizes.id = Clubs.sizeId WHERE Clubs.userId = "+userId+
                " AND Swings.isDeleted = 0 and raw is not null";

        List<String> args = new ArrayList<String>();

        for (FilterPredicate predicate : getFiltersForUser(userId).keySet()) {
            if (predicate != FilterPredicate.CLUB) {
                Filter filter = getFiltersForUser(userId).get(predicate);

                query += " and ";
                query += filter.getCondition();
            }
        }

        query += " order by Clubs.sortOrder";

        AbstractCursorReader reader = new AbstractCursorReader() {

            @Override
            public String Table() {
                return "Clubs";
            }

            @Override
            public String[] Columns() {
                return new String[]{"typeId", "sizeId"};
            }

            @Override
            public boolean processRow(Cursor cursor) {
                ClubFilterItem item = new ClubFilterItem();
                // Positions follow the SELECT order: typeId, sizeId, firstName, lastName.
                item.type = cursor.getInt(0);
                item.size = cursor.getInt(1);
                item.firstName = cursor.getString(2);
                item.lastName = cursor.getString(3);
                clubFilterItems.add(item);

                return true;
            }
        };

        DBConnectionPool.getReadableConnection().rawQuery(reader, query, args.toArray(new String[args.size()]));
        return clubFilterItems;
    }

    /**
     * Returns the distinct shotShape or rating values among the user's swings, using every filter
     * except the one being listed. Any other predicate throws IllegalStateException.
     */
    private List<Integer> getIntegerParameterForFilter(FilterPredicate predicate, int userId) {
        final List<Integer> result = new ArrayList<Integer>();

        if (!(predicate == FilterPredicate.SHOT_SHAPES || predicate == FilterPredicate.RATING)) {
            throw new IllegalStateException();
        }

        final String table = "Swings";

        String query = "SELECT DISTINCT " + (predicate == FilterPredicate.SHOT_SHAPES ? "shotShape" : "rating") + " FROM  " + table +
                " INNER JOIN Clubs ON " + table + ".clubId = Clubs.id  WHERE ";

        List<String> args = new ArrayList<String>();

        // Each condition is followed by " and ", and the fixed user clause comes last, so the
        // WHERE is complete with or without filters.
        for (FilterPredicate p : getFiltersForUser(userId).keySet()) {
            if (p != predicate) {
                Filter filter = getFiltersForUser(userId).get(p);
                query += filter.getCondition();
                query += " and ";
            }
        }

        query += "Clubs.userId = " + userId + " AND " + table + ".isDeleted = 0 and raw is not null GROUP BY  " + (predicate == FilterPredicate.SHOT_SHAPES ? "shotShape" : "rating");

        AbstractCursorReader reader = new AbstractCursorReader() {
            @Override
            public boolean processRow(Cursor cursor) {
                // ArrayList.add always returns true, so reading goes on through every row.
                return result.add(cursor.getInt(0));
            }

            @Override
            public String[] Columns() {
                return new String[0];
            }

            @Override
            public String Table() {
                return table;
            }
        };

        DBConnectionPool.getReadableConnection().rawQuery(reader, query, args.toArray(new String[args.size()]));

        // The values are copied into a new list before being returned.
        List<Integer> actualResult = new ArrayList<Integer>();

        for (Integer i : result) {
            actualResult.add(i);
        }

        return actualResult;
    }

    @Override
    public List<Integer> getShotShapesForFilters(int userId) {
        return getIntegerParameterForFilter(FilterPredicate.SHOT_SHAPES, userId);
    }

    @Override
    public List<Integer> getRatingsForFilter(int userId) {
        List<Integer> result = getIntegerParameterForFilter(FilterPredicate.RATING, userId);
        Collections.sort(result);
        Collections.reverse(result);
        return result;
    }

    @Override
    public void recalculateSwingsDays() {
        try {
            DBConnectionPool.getWritableConnection().getDatabase().execSQL("update Swings set recordday = 0", new String[0]);

        } catch (Exception ex) {
            Logger.error(getClass(), "recalculateSwingsDays", ex, true);
            BugSenseHandler.sendException(ex);
        }
    }

    @Override
    public void resetVideoFlags() {
        ContentValues swingValues = new ContentValues();
        swingValues.put("hasVideo", 0);
        // The (String) cast picks the put(String, String) overload, because a bare null would
        // match several ContentValues.put overloads.
        swingValues.put("highWatermark", (String) null);
        swingValues.put("replicationStatus", 4);
        try {
            DBConnectionPool.getWritableConnection().update("Swings", swingValues);
        } catch (Exception ex) {
            BugSenseHandler.sendException(ex);
        }
    }

    @Override
    public AverageSwing getAverageSwing(final Club club) {
        try {

        Map<FilterPredicate, Filter> fltr = new HashMap<FilterPredicate, Filter>();
        fltr.put(FilterPredicate.CLUB, new Filter() {
            @Override
            public String getCondition() {
                return new StringBuilder()
                        .append("Clubs.typeId = " + club.clubType().id()).append(" and ")
                        .append("sizeId").append(" = ").append(String.valueOf(club.clubSize().id()))
                        .toString();
            }

            @Override
            public boolean isContains(LightweightSwing swing) {
                // Only the SQL condition is used by the average query, so in-memory matching is
                // not supported.
                throw new UnsupportedOperationException();
            }
        });
        return getAverageSwing(fltr, club.userLocalId());
        } catch (Exception ex) {
            return new AverageSwing();
        }
    }

    @Override
    public AverageSwing getAverageSwing(int userId) {
        try {
        return getAverageSwing(getFiltersForUser(userId), userId);
        } catch (Exception ex) {
            return new AverageSwing();
        }
    }

    /**
     * Returns one row of aggregates: means as sum/count over non-null values, the swing count,
     * rating averages, the rating total and the most-used club id. The positive and negative
     * averages divide by all rated swings. For example, ratings 2, -1 and 1 give 3/3 = 1.0, |-1|/3
     * ≈ 0.333 and a total of 2. CAST to double keeps those divisions fractional.
     */
    public AverageSwing getAverageSwing(Map<FilterPredicate, Filter> filters, int userId) {
        String query = "SELECT " +
                "sum(Swings.tempo)/count(Swings.tempo), sum(Swings.faceToPath)/count(Swings.faceToPath), count(Swings.clubId), " +
                "sum(Swings.clubHeadSpeed)/count(Swings.clubHeadSpeed), abs(sum(CASE WHEN  Swings.rating > 0 THEN CAST (Swings.rating as double) ELSE 0 END))" +
                "/count(Swings.rating), abs(sum(CASE WHEN  Swings.rating < 0 THEN CAST (Swings.rating as double) ELSE 0 END))/count(Swings.rating), sum(Swings.rating)," +
                " sum(Swings.path)/count(Swings.path)," +
                " (select clubid " +
                " from   " +
                " (SELECT count(clubid) as _count, clubid " +
                " FROM  Swings ";
        List<String> args = new ArrayList<String>();

        // The filter conditions are added three times: to the count of each club, to the maximum
        // of those counts and to the main aggregate.
        query += " INNER JOIN clubs on clubs.id = swings.clubId where userid = "+userId;

        for (Filter f : filters.values()) {
            query += " and ";
            query += f.getCondition();
        }

        // The club whose count equals the largest count is chosen. On a tie, the scalar subquery
        // returns just one of the tied clubs.
        query += " GROUP BY clubid )  where _count =  " +
                " (select max(_count) from  (SELECT count(clubid) as _count, clubid " +
                " FROM  Swings" +
                " INNER JOIN clubs on clubs.id = swings.clubId where userid = "+userId;

        for (Filter f : filters.values()) {
            query += " and ";
            query += f.getCondition();
        }

        query += " GROUP BY clubid))) " +
                " FROM  Swings  INNER JOIN Clubs ON Clubs.id = Swings.clubId" +
                " WHERE Clubs.userId = "+userId+" AND Swings.isDeleted = 0";

        for (Filter f : filters.values()) {
            query += " and ";
            query += f.getCondition();
        }

        query += " ORDER BY Swings.recordDate DESC";

        final AverageSwing averageSwing = new AverageSwing();

        AbstractCursorReader reader = new AbstractCursorReader() {

                @Override
                public String Table() {
                    return table();
                }

                @Override
                public String[] Columns() {
                    return columns();
                }

                @Override
                public boolean processRow(Cursor cursor) {
                    // Indexes follow the order of the SELECT list, from tempo to the most-used
                    // club id.
                    averageSwing.setTime(cursor.getDouble(0));
                    averageSwing.setFaceToPath(cursor.getDouble(1));
                    averageSwing.setCountInStat(cursor.getInt(2));
                    averageSwing.setSpeed(cursor.getDouble(3));
                    averageSwing.setAvgOfPositive(cursor.getDouble(4));
                    averageSwing.setAvgOfNegative(cursor.getDouble(5));
                    averageSwing.setCommonRate(cursor.getInt(6));
                    averageSwing.setPath(cursor.getDouble(7));
                    averageSwing.setAvgClubID(cursor.getInt(8));
                    return true;
                }
            };

        DBConnectionPool.getReadableConnection().rawQuery(reader, query, args.toArray(new String[args.size()]));

        return averageSwing;
    }

    @Override
    public boolean hasFilter(FilterPredicate predicate, int userId) {
        return getFiltersForUser(userId).containsKey(predicate);
    }

    @Override
    public boolean hasFilter(Filter filter, int userId) {
        return getFiltersForUser(userId).containsValue(filter);
    }

    @Override
    public Filter getFilter(FilterPredicate predicate, int userId) {
        return getFiltersForUser(userId).get(predicate);
    }

    @Override
    public boolean hasFilters(int userId) {
        return !getFiltersForUser(userId).isEmpty();
    }

    @Override
    public void addFilter(FilterPredicate predicate, Filter filter, int userId) {
        if (filter == null) {
            getFiltersForUser(userId).remove(predicate);
        } else {
            getFiltersForUser(userId).put(predicate, filter);
        }

        eventHub.publishEvent(new HistoryFiltersChangedEvent(getFiltersForUser(userId)));
    }

    @Override
    public void removeFilter(FilterPredicate predicate, int userId) {
        getFiltersForUser(userId).remove(predicate);

        eventHub.publishEvent(new HistoryFiltersChangedEvent(getFiltersForUser(userId)));
    }

    @Override
    public void removeAllFilters() {
        filters.clear();
        eventHub.publishEvent(new HistoryFiltersChangedEvent(Collections.<FilterPredicate, Filter>emptyMap()));
    }

    @Override
    public void removeAllFilters(int userId) {
        getFiltersForUser(userId).clear();
        eventHub.publishEvent(new HistoryFiltersChangedEvent(getFiltersForUser(userId)));
    }

    @Override
    public List<LightweightSwing> nextSwingsForBytesReplication(int userId, int replicationFlag, int limit, int lastSwingId) {
        List<LightweightSwing> result = new ArrayList<>();
        BaseReader reader = new BaseReader(result);

        DBConnectionPool.getReadableConnection().rawQuery(reader, "SELECT " + DBReadableConnection.createColumnsList("Swings.", reader.Columns()) + " FROM Swings " +
                "INNER JOIN Clubs ON Clubs.id = Swings.clubId  WHERE isDeleted = 0 and " +
                "userId =" + userId + " and (Swings.replicationStatus& ?) > 0 AND Swings.id < ? ORDER BY Swings.recordDate DESC LIMIT " + limit, new String[]{"" + replicationFlag, "" + lastSwingId});

        return result;
    }

    @Override
    public Map<FilterPredicate, Filter> getFiltersForUser(int userId) {
        Map<FilterPredicate, Filter> res = filters.get(userId);
        if (res == null) {
            res = new HashMap<>();
            filters.put(userId, res);
        }

        return res;
    }

    private String buildConditionsQuery(int userId) {
        // Gives " AND <condition>" for each filter, or an empty string when there are none, so it
        // can go straight after fixed conditions through %s.
        StringBuilder conditionsQuery = new StringBuilder();

        for (Filter filter : getFiltersForUser(userId).values()) {
            conditionsQuery.append(" AND ");
            conditionsQuery.append(filter.getCondition());
        }

        return conditionsQuery.toString();
    }

    /**
     * An immutable holder for one history day: its record day, the number of swings and the
     * comma-joined club names.
     */
    public static class DayGroup {
        public final int recordDay, count;
        public final String clubNames;

        public DayGroup(int rd, int cnt, String names){
            recordDay = rd;
            this.count = cnt;
            this.clubNames = names;
        }
    }
}
