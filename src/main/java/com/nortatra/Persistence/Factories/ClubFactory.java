/*
 * Maps Club models to rows of the Clubs SQLite table and back, and adds per-user queries on top of
 * BaseFactory: bag contents, the selected club, clubs that have swings, and rows still lacking a
 * high watermark. Reads go through a BaseReader fed by a connection from DBConnectionPool.
 * populate turns each row's brand, type, size and flex ids into models through the injected
 * factories. Writes that change bag membership or selection also publish events on the event hub,
 * and every saveOrUpdate publishes ClubCreatedOrDownloadedEvent. createDefaultClubsFor builds a
 * starting bag from the standard-bag sizes, fitting length and lie to the user through the
 * adjustment object.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import com.nortatra.Common.Collections2;
import com.nortatra.Common.Predicate;
import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Database.DBConnectionPool;
import com.nortatra.Database.DBReadableConnection;
import com.nortatra.Database.DBWritableConnection;
import com.nortatra.Events.ClubCreatedOrDownloadedEvent;
import com.nortatra.Events.CurrentClubSelectedEvent;
import com.nortatra.Events.DefaultClubsCreatedEvent;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.IClubAdjustment;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.IClubFlexFactory;
import com.nortatra.Interfaces.Persistence.Factories.IClubSizeFactory;
import com.nortatra.Interfaces.Persistence.Factories.IEntityFactory;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Models.Club;
import com.nortatra.Models.ClubBrand;
import com.nortatra.Models.ClubFlex;
import com.nortatra.Models.ClubSize;
import com.nortatra.Models.ClubType;
import com.nortatra.Models.ClubTypeEnum;
import com.nortatra.Models.User;
import com.nortatra.Persistence.BaseFactory;
import com.nortatra.SwingbyteUtils.CommonClubData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClubFactory extends BaseFactory<Club> implements IClubFactory
{
    /**
     * Besides table(), the join in getClubsForUserWithSwings writes this name and Clubs.id
     * literally, so renaming the table means changing that SQL as well.
     */
    public static final String TABLE = "Clubs";

    public static final String UUID_COLUMN_NAME="uuid";
    public static final String ID_COLUMN_NAME="id";
    public static final String HIGH_WATERMARK_COLUMN_NAME="highWatermark";
    public static final String APP_VERSION_CODE_COLUMN_NAME="appVersionCode";
    public static final String SORT_ORDER_COLUMN_NAME="sortOrder";
    public static final String USER_ID_COLUMN_NAME="userId";
    public static final String IS_IN_BAG_COLUMN_NAME="isInBag";
    public static final String IS_DEFAULT_COLUMN_NAME="isDefault";
    public static final String LENGTH_COLUMN_NAME="length";
    public static final String LOFT_COLUMN_NAME="loft";
    public static final String LIE_COLUMN_NAME="lie";
    public static final String SHORT_NAME_COLUMN_NAME="shortName";
    public static final String LONG_NAME_COLUMN_NAME="longName";
    public static final String FIRST_NAME_COLUMN_NAME="firstName";
    public static final String LAST_NAME_COLUMN_NAME="lastName";
    public static final String ABBR_NAME_COLUMN_NAME="abbrName";
    public static final String BRAND_ID_COLUMN_NAME="brandId";
    public static final String TYPE_ID_COLUMN_NAME="typeId";
    public static final String SIZE_ID_COLUMN_NAME="sizeId";
    public static final String FLEX_ID_COLUMN_NAME="flexId";
    public static final String T_FLEX_COLUMN_NAME="tFlex";
    public static final String KF_COLUMN_NAME="kf";
    public static final String C_FLEX_COLUMN_NAME="cFlex";
    public static final String CENTER_OF_GRAVITY_COLUMN_NAME="centerOfGravityY";
    public static final String HEADMASS_COLUMN_NAME="headMass";
    public static final String TORSION_COLUMN_NAME="torsion";

    /**
     * These are set once in the constructor. populate resolves stored ids through the four entity
     * factories, and createDefaultClubsFor and createClub use the size, flex, type and brand
     * factories plus the adjustment object. Each write path publishes through eventHub.
     */
    private IEntityFactory<ClubType> clubTypeFactory;
    private IClubSizeFactory clubSizeFactory;
    private IClubFlexFactory clubFlexFactory;
    private IEntityFactory<ClubBrand> clubBrandFactory;
    private IClubAdjustment IClubAdjustment;
    private IEventHub eventHub;

    public ClubFactory(IEntityFactory<ClubType> clubTypeFactory,
                       IClubSizeFactory clubSizeFactory,
                       IClubFlexFactory clubFlexFactory,
                       IEntityFactory<ClubBrand> clubBrandFactory,
                       IClubAdjustment IClubAdjustment, IEventHub eventHub)
    {
        this.clubTypeFactory = clubTypeFactory;
        this.clubSizeFactory = clubSizeFactory;
        this.clubFlexFactory = clubFlexFactory;
        this.clubBrandFactory = clubBrandFactory;
        this.IClubAdjustment = IClubAdjustment;
        this.eventHub = eventHub;
    }

    @Override
    protected Club createEmpty()
    {
        return new Club();
    }

    @Override
    public String[] columns()
    {
        // This is the read projection, and getClubsForUserWithSwings passes it, prefixed with
        // Clubs., into its join. populate finds each column by name through getIndex, so the order
        // here does not matter, but any column populate reads must be listed.
        return new String[] {
                ID_COLUMN_NAME,
                UUID_COLUMN_NAME,
                HIGH_WATERMARK_COLUMN_NAME,
                APP_VERSION_CODE_COLUMN_NAME,
                SORT_ORDER_COLUMN_NAME,
                USER_ID_COLUMN_NAME,
                IS_IN_BAG_COLUMN_NAME,
                IS_DEFAULT_COLUMN_NAME,
                LENGTH_COLUMN_NAME,
                LIE_COLUMN_NAME,
                LOFT_COLUMN_NAME,
                SHORT_NAME_COLUMN_NAME,
                LONG_NAME_COLUMN_NAME,
                FIRST_NAME_COLUMN_NAME,
                LAST_NAME_COLUMN_NAME,
                ABBR_NAME_COLUMN_NAME,
                BRAND_ID_COLUMN_NAME,
                TYPE_ID_COLUMN_NAME,
                SIZE_ID_COLUMN_NAME,
                FLEX_ID_COLUMN_NAME,
                T_FLEX_COLUMN_NAME,
                KF_COLUMN_NAME,
                C_FLEX_COLUMN_NAME,
                CENTER_OF_GRAVITY_COLUMN_NAME,
                HEADMASS_COLUMN_NAME,
                TORSION_COLUMN_NAME
        };
    }

    @Override
    protected ContentValues contentValues(Club entity)
    {
        // Neither id nor isDefault is written, so a save never changes which club is selected. The
        // default flag moves only through setSelectedClub, clearSelectedClub and removing the
        // selected club from the bag.
        ContentValues values = new ContentValues();

        values.put(UUID_COLUMN_NAME, entity.uuid().toString());
        values.put(HIGH_WATERMARK_COLUMN_NAME, entity.highWatermark());
        values.put(APP_VERSION_CODE_COLUMN_NAME, entity.appVersionCode());
        values.put(SORT_ORDER_COLUMN_NAME, entity.sortOrder());
        values.put(USER_ID_COLUMN_NAME, entity.userLocalId());
        // Booleans are stored as 1 or 0, and populate turns any non-zero value back into true.
        values.put(IS_IN_BAG_COLUMN_NAME, entity.isInBag()? 1:0);
        values.put(LENGTH_COLUMN_NAME, entity.length());
        values.put(LOFT_COLUMN_NAME, entity.loft());
        values.put(LIE_COLUMN_NAME, entity.lie());
        values.put(SHORT_NAME_COLUMN_NAME, entity.shortName());
        values.put(LONG_NAME_COLUMN_NAME, entity.longName());
        values.put(FIRST_NAME_COLUMN_NAME, entity.firstName());
        values.put(LAST_NAME_COLUMN_NAME, entity.lastName());
        values.put(ABBR_NAME_COLUMN_NAME, entity.abbrName());
        // Brand, type and size are dereferenced without a null check, so a club must carry all
        // three before it is saved. Only flex may be absent, as for the putters built by
        // createDefaultClubsFor, and it is then stored as NULL.
        values.put(BRAND_ID_COLUMN_NAME, entity.clubBrand().id());
        values.put(TYPE_ID_COLUMN_NAME, entity.clubType().id());
        values.put(SIZE_ID_COLUMN_NAME, entity.clubSize().id());
        values.put(FLEX_ID_COLUMN_NAME, entity.clubFlex() == null ? null : entity.clubFlex().id());
        values.put(T_FLEX_COLUMN_NAME, entity.tFlex());
        values.put(KF_COLUMN_NAME, entity.kF());
        values.put(C_FLEX_COLUMN_NAME, entity.cFlex());
        values.put(CENTER_OF_GRAVITY_COLUMN_NAME, entity.centerOfGravityY());
        values.put(HEADMASS_COLUMN_NAME, entity.headMass());
        values.put(TORSION_COLUMN_NAME, entity.torsion());

        return values;
    }

    @Override
    public Club populate(Club entity, Cursor cursor, AbstractCursorReader abstractCursorReader)
    {
        entity.id(cursor.getInt(abstractCursorReader.getIndex(ID_COLUMN_NAME)));
        // UUID.fromString throws on a NULL or malformed value, so every row read here needs a
        // well-formed uuid string.
        entity.uuid(UUID.fromString(cursor.getString(abstractCursorReader.getIndex(UUID_COLUMN_NAME))));
        // This is read through getNullableInteger, unlike the plain getInt columns. The
        // unsynced-row queries below select rows by this column being NULL, and createClub leaves
        // it null on new clubs.
        entity.highWatermark(this.getNullableInteger(cursor, abstractCursorReader.getIndex(HIGH_WATERMARK_COLUMN_NAME)));
        entity.appVersionCode(cursor.getString(abstractCursorReader.getIndex(APP_VERSION_CODE_COLUMN_NAME)));
        entity.sortOrder(cursor.getInt(abstractCursorReader.getIndex(SORT_ORDER_COLUMN_NAME)));
        entity.userLocalId(cursor.getInt(abstractCursorReader.getIndex(USER_ID_COLUMN_NAME)));
        entity.isInBag(cursor.getInt(abstractCursorReader.getIndex(IS_IN_BAG_COLUMN_NAME)) != 0);
        entity.length(cursor.getDouble(abstractCursorReader.getIndex(LENGTH_COLUMN_NAME)));
        entity.loft(cursor.getDouble(abstractCursorReader.getIndex(LOFT_COLUMN_NAME)));
        entity.lie(cursor.getDouble(abstractCursorReader.getIndex(LIE_COLUMN_NAME)));
        entity.shortName(cursor.getString(abstractCursorReader.getIndex(SHORT_NAME_COLUMN_NAME)));
        entity.longName(cursor.getString(abstractCursorReader.getIndex(LONG_NAME_COLUMN_NAME)));
        entity.firstName(cursor.getString(abstractCursorReader.getIndex(FIRST_NAME_COLUMN_NAME)));
        entity.lastName(cursor.getString(abstractCursorReader.getIndex(LAST_NAME_COLUMN_NAME)));
        entity.abbrName(cursor.getString(abstractCursorReader.getIndex(ABBR_NAME_COLUMN_NAME)));

        // Each foreign key is resolved by a separate getEntity call on the matching factory, so
        // every row read costs four lookups on top of the main query.
        entity.clubType(clubTypeFactory.getEntity(cursor.getInt(abstractCursorReader.getIndex(TYPE_ID_COLUMN_NAME))));
        entity.clubSize(clubSizeFactory.getEntity(cursor.getInt(abstractCursorReader.getIndex(SIZE_ID_COLUMN_NAME))));
        entity.clubFlex(clubFlexFactory.getEntity(cursor.getInt(abstractCursorReader.getIndex(FLEX_ID_COLUMN_NAME))));
        entity.clubBrand(clubBrandFactory.getEntity(cursor.getInt(abstractCursorReader.getIndex(BRAND_ID_COLUMN_NAME))));
        // The shaft values are read as nullable because createClub copies them from the flex only
        // when one is given and the type id is not 4; otherwise they are left unset.
        entity.tFlex(getNullableDouble(cursor, abstractCursorReader.getIndex(T_FLEX_COLUMN_NAME)));
        entity.kF(getNullableDouble(cursor, abstractCursorReader.getIndex(KF_COLUMN_NAME)));
        entity.cFlex(getNullableDouble(cursor, abstractCursorReader.getIndex(C_FLEX_COLUMN_NAME)));
        entity.centerOfGravityY(getNullableDouble(cursor, abstractCursorReader.getIndex(CENTER_OF_GRAVITY_COLUMN_NAME)));
        entity.headMass(getNullableDouble(cursor, abstractCursorReader.getIndex(HEADMASS_COLUMN_NAME)));
        entity.torsion(getNullableDouble(cursor, abstractCursorReader.getIndex(TORSION_COLUMN_NAME)));

        return entity;
    }

    @Override
    public List<Club> getAllEntitiesWithoutHighWatermark(User forUser)
    {
        // Returns every club of the user whose high watermark is NULL, in ascending id order. The
        // user's local id is bound as a string to the single placeholder, and an empty list means
        // no such row exists.
        final List<Club> clubs = new ArrayList<>();

        BaseReader reader = new BaseReader(clubs);
        DBReadableConnection readableConnection = DBConnectionPool.getReadableConnection();
        readableConnection.orderedQuery(reader, USER_ID_COLUMN_NAME + " = ? AND " + HIGH_WATERMARK_COLUMN_NAME + " IS NULL", ID_COLUMN_NAME + " ASC", forUser.localId() + "");

        return clubs;
    }

    @Override
    public List<Club> getNextEntitiesWithoutHighWatermark(User forUser, int count, int offset) {
        final List<Club> clubs = new ArrayList<>();
        BaseReader reader = new BaseReader(clubs);
        DBReadableConnection readableConnection = DBConnectionPool.getReadableConnection();
        // This uses the same selection as getAllEntitiesWithoutHighWatermark, but paged.
        // buildQueryString ends the statement with LIMIT count, and appending OFFSET after it
        // skips the first offset rows. With count 20 and offset 40 the result is the 41st to 60th
        // matching clubs by id. The fixed id order keeps pages from overlapping as long as the
        // rows do not change between calls.
        String  query = SQLiteQueryBuilder.buildQueryString(false, reader.Table(), reader.Columns(), USER_ID_COLUMN_NAME + " = ? AND " + HIGH_WATERMARK_COLUMN_NAME + " IS NULL", null, null, ID_COLUMN_NAME +" ASC", String.valueOf(count));
        query += " OFFSET " + offset;
        readableConnection.rawQuery(reader,query,new String[]{forUser.localId() + ""});
        return clubs;
    }

    @Override
    public Club getEntity(UUID uuid)
    {
        return getClubData(uuid);
    }

    @Override
    public Club getClubData(UUID clubId) {
        // A null id yields null without touching the database.
        if (clubId == null)
            return null;

        Club clubData = createEmpty();

        BaseReader reader = new BaseReader(clubData);
        DBReadableConnection readableConnection = DBConnectionPool.getReadableConnection();
        readableConnection.query(reader, UUID_COLUMN_NAME + "=?", clubId.toString());

        // BaseReader fills clubData from the matching row. A zero count means no row matched, and
        // null is returned instead of the blank Club.
        return reader.count() == 0 ? null : clubData;
    }

    @Override
    public Club getSelectedClub(int userId) {
        Club clubData = createEmpty();

        BaseReader reader = new BaseReader(clubData);
        DBReadableConnection readableConnection = DBConnectionPool.getReadableConnection();
        // A club counts as selected only when isDefault is 1 and it is also in the bag, so a
        // default club taken out of the bag is not returned. The result is null when no row
        // matches.
        readableConnection.query(reader, IS_DEFAULT_COLUMN_NAME + "=1" + " AND " + USER_ID_COLUMN_NAME + "=?" + " AND " + IS_IN_BAG_COLUMN_NAME + "=1", java.lang.Integer.toString(userId));

        return reader.count() == 0 ? null : clubData;
    }

    @Override
    public synchronized long saveOrUpdate(Club entity)
    {
        // synchronized serializes saves on this factory instance. The event follows every save,
        // including each club built by createDefaultClubsFor.
        long id = super.saveOrUpdate(entity);

        eventHub.publishEvent(new ClubCreatedOrDownloadedEvent());

        return id;
    }

    @Override
    public List<Club> getClubsForUser(int userLocalId)
    {
        final List<Club> clubs = new ArrayList<>();

        BaseReader reader = new BaseReader(clubs);
        DBReadableConnection readableConnection = DBConnectionPool.getReadableConnection();
        // Returns the user's in-bag clubs in whatever order the database gives; clubsInBag selects
        // the same rows with a defined order.
        readableConnection.query(reader, USER_ID_COLUMN_NAME + " = ? and " + IS_IN_BAG_COLUMN_NAME + " = 1", java.lang.Integer.toString(userLocalId));

        return clubs;
    }

    @Override
    public List<Club> getClubsForUserWithSwings(int userLocalId, ILightweightSwingFactory.Filter filter)
    {
        final List<Club> clubs = new ArrayList<>();

        BaseReader reader = new BaseReader(clubs);
        DBReadableConnection readableConnection = DBConnectionPool.getReadableConnection();
        // The filter's optional extra condition is spliced into the SQL text through %s, joined
        // with and. When filter is null, nothing is added.
        String where = filter == null ? "" : " and " + filter.getCondition();

        // The inner join keeps only clubs with at least one non-deleted swing. GROUP BY
        // typeId,sizeId collapses them to one row per type and size pair, so two clubs of the same
        // type and size yield a single Club. Unlike getClubsForUser, bag membership is not
        // checked.
        String sql = String.format("SELECT " + DBReadableConnection.createColumnsList("Clubs.", columns())
                                   + " FROM Clubs INNER JOIN Swings on Clubs.id = Swings.clubId where userId=? " +
                                   "and Swings.isDeleted = 0 %s GROUP BY typeId,sizeId", where);


        List<String> whereArgs = new ArrayList<>();
        whereArgs.add(String.valueOf(userLocalId));

        // In both branches the array holds just the user's local id, which fills the only
        // placeholder in the SQL.
        readableConnection.rawQuery(reader, sql, filter == null ? new String [] {java.lang.Integer.toString(userLocalId)} : whereArgs.toArray(new String[whereArgs.size()]));

        return clubs;
    }

    @Override
    public Integer getHighWatermark(User user)
    {
        Club clubData = createEmpty();

        BaseReader reader = new BaseReader(clubData);
        DBReadableConnection readableConnection = DBConnectionPool.getReadableConnection();
        // Selects a row whose highWatermark equals the largest one among the user's clubs and
        // returns that value. If the user has no clubs, or all their watermarks are NULL, MAX
        // gives NULL. The equality then matches nothing, and the method returns null.
        readableConnection.query(reader,  HIGH_WATERMARK_COLUMN_NAME+"=(SELECT MAX("+table()+"."+HIGH_WATERMARK_COLUMN_NAME+") FROM "+table()+" WHERE "+USER_ID_COLUMN_NAME+" = ?)", user.localId() + "");

        return reader.count() == 0 ? null : clubData.highWatermark();
    }

    @Override
    public void removeAllClubsFromBag() {
        ContentValues values = new ContentValues();
        // No selection is passed, so every row in the table leaves the bag. Each high watermark is
        // also nulled, so afterwards every row counts as lacking one.
        values.put(IS_IN_BAG_COLUMN_NAME, false);
        values.put(HIGH_WATERMARK_COLUMN_NAME, (String) null);


        DBConnectionPool.getWritableConnection().update(ClubFactory.TABLE,  values);
        eventHub.publishEvent(new ClubCreatedOrDownloadedEvent());
    }

    @Override
    public void removeClubFromBag(Club club) {
        addRemoveClubFromBag(club, 0);
    }

    @Override
    public void addClubToBag(Club club) {
        addRemoveClubFromBag(club, 1);
    }

    private void addRemoveClubFromBag(Club club, int addRemove) {
        ContentValues values = new ContentValues();
        // Shared by addClubToBag with 1 and removeClubFromBag with 0; the row is matched by uuid.
        values.put(IS_IN_BAG_COLUMN_NAME, addRemove);
        //if we remove default club from bag then it will clear the default club
        if(addRemove == 0)
        {
            // This lookup must run before the update, because once isInBag becomes 0
            // getSelectedClub no longer finds the club. The null selection event is published
            // before the row is written.
            Club selectedClub = getSelectedClub(club.userLocalId());
            if(selectedClub != null && selectedClub.id() == club.id())
            {
                values.put(IS_DEFAULT_COLUMN_NAME, 0);
                eventHub.publishEvent(new CurrentClubSelectedEvent(null));
            }
        }

        // A club whose watermark is null or -1 is written with -1, which keeps it out of the IS
        // NULL queries. Any other watermark, say 17, is replaced by NULL, so the changed club
        // shows up in getAllEntitiesWithoutHighWatermark.
        values.put(HIGH_WATERMARK_COLUMN_NAME,
                club.highWatermark()  == null || club.highWatermark() == -1 ? "-1" : null);

        DBConnectionPool.getWritableConnection().update(ClubFactory.TABLE, values, UUID_COLUMN_NAME + "=?", club.uuid().toString());

        eventHub.publishEvent(new ClubCreatedOrDownloadedEvent());
    }

    @Override
    public List<Club> clubsInBag(int userId)
    {
        final List<Club> clubs = new ArrayList<>();

        BaseReader reader = new BaseReader(clubs);
        DBReadableConnection readableConnection = DBConnectionPool.getReadableConnection();
        // Selects the same rows as getClubsForUser, ordered by sortOrder, then sizeId, then loft,
        // so clubs with equal sort order fall back to size and loft. The null limit returns all
        // rows.
        String sql = SQLiteQueryBuilder.buildQueryString(false, reader.Table(), reader.Columns(),
                USER_ID_COLUMN_NAME + " = ? and " + IS_IN_BAG_COLUMN_NAME + " = 1",
                null, null,
                SORT_ORDER_COLUMN_NAME + ", " + SIZE_ID_COLUMN_NAME + " , " + LOFT_COLUMN_NAME,
                null);
        readableConnection.rawQuery(reader, sql, new String[] {String.valueOf(userId)});

        return clubs;
    }

    @Override
    public void clearSelectedClub(int userId)
    {
        DBWritableConnection writableConnection = DBConnectionPool.getWritableConnection();

        // Resets isDefault on all the user's clubs inside a transaction. If the update throws,
        // commitTransaction is skipped and endTransaction still runs from finally.
        writableConnection.beginTransaction();

        try
        {
            ContentValues values = new ContentValues();
            values.put(IS_DEFAULT_COLUMN_NAME, 0);

            writableConnection.update(ClubFactory.TABLE, values, USER_ID_COLUMN_NAME + "=?", java.lang.Integer.toString(userId));

            writableConnection.commitTransaction();

            eventHub.publishEvent(new CurrentClubSelectedEvent(null));
        }
        finally
        {
            writableConnection.endTransaction();
        }
        eventHub.publishEvent(new CurrentClubSelectedEvent(null));
    }

    @Override
    public void setSelectedClub(Club club)
    {
        // The event carries the club object passed in and is published after the transaction has
        // ended.
        setSelectedClub(club.uuid(), club.userLocalId());
        eventHub.publishEvent(new CurrentClubSelectedEvent(club));
    }

    /**
     * Two updates run in one transaction: first every club of the user is cleared, then the club
     * with this uuid is set. Afterwards, among this user's clubs, only the given one can be
     * default, and if the uuid matches no row the user has none. If either update throws, the
     * commit is skipped.
     */
    private void setSelectedClub(UUID clubId, int userId)
    {
        DBWritableConnection writableConnection = DBConnectionPool.getWritableConnection();

        writableConnection.beginTransaction();

        try
        {
            ContentValues values = new ContentValues();
            values.put(IS_DEFAULT_COLUMN_NAME, 0);

            writableConnection.update(ClubFactory.TABLE, values, USER_ID_COLUMN_NAME + "=?", java.lang.Integer.toString(userId));

            values.clear();
            values.put(IS_DEFAULT_COLUMN_NAME, 1);

            writableConnection.update(ClubFactory.TABLE, values, UUID_COLUMN_NAME + "=?", clubId.toString());

            writableConnection.commitTransaction();
        }
        finally
        {
            writableConnection.endTransaction();
        }
    }

    @Override
    public void createDefaultClubsFor(User us)
    {
        // Builds one club for each size flagged isInStandardBag, each saved through saveOrUpdate,
        // which publishes a ClubCreatedOrDownloadedEvent per club. DefaultClubsCreatedEvent
        // follows once after the loop. Calling this twice creates a second set, since each club
        // gets a fresh uuid.
        List<ClubSize> clubSizes = clubSizeFactory.getAllEntities();
        for (ClubSize clubSize : clubSizes) {

            if (clubSize.isInStandardBag()) {
                // Every default club takes the brand with id 1, fetched again on each pass.
                ClubBrand brand = clubBrandFactory.getEntity(1);
                ClubType type = clubTypeFactory.getEntity(clubSize.typeId());
                ClubSize size = clubSize;
                ClubFlex  clubFlex = null;
                // Putter sizes get no flex, so their flexId is stored as NULL. Every other type
                // takes the flex of that type with xmlId 2.
                if(clubSize.typeId() != ClubTypeEnum.Putter) {
                    clubFlex = getClubFlex((clubSize.typeId()), 2);
                }
                createClub(us, brand, type, size, clubFlex);
            }
        }
        eventHub.publishEvent(new DefaultClubsCreatedEvent());
    }

    private ClubFlex getClubFlex(int typeId, final int xmlId)
    {
        // Keeps the flexes of this type whose xmlId equals the given value and returns the first
        // in getEntitiesWithType's order. When none matches, get(0) throws
        // IndexOutOfBoundsException, and createDefaultClubsFor stops partway with its earlier
        // clubs already saved.
        List<ClubFlex> clubFlexData = clubFlexFactory.getEntitiesWithType(typeId);

        List<ClubFlex> clubFlexList = Collections2.filter(clubFlexData, new Predicate<ClubFlex>() {

            @Override
            public boolean apply(ClubFlex objectToRemove) {
                return objectToRemove.xmlId() == xmlId;
            }
        });
        return clubFlexList.get(0);
    }

    private void createClub(User user, ClubBrand brand, ClubType type, ClubSize size, ClubFlex flex) {
        // Each call builds a club with a new random uuid, so repeated calls produce distinct
        // clubs.
        Club club = new Club();

        club.uuid(UUID.randomUUID());
        club.highWatermark(null);//to insure that it will be get uploaded to the server during first sync
        club.appVersionCode(null); //for that it shouldn't be set
        club.isInBag(true);
        club.userLocalId(user.localId());
        club.clubType(type);
        club.clubSize(size);
        club.clubBrand(brand);

        // Center of gravity, head mass and the flex's shaft values are copied only when the type
        // id is not 4.
        if(type.id() != 4) {
            club.centerOfGravityY(size.centerOfGravityY());

            club.headMass(size.headMass());
            if (flex != null) {
                club.clubFlex(flex);
                club.tFlex(club.clubFlex().tFlex());
                club.kF(club.clubFlex().kF());
                club.cFlex(club.clubFlex().cFlex());
                club.torsion(club.clubFlex().torsion());
            }
        }

        // Both adjustment tables are keyed by height in feet: the user's inches are divided by 12
        // (72 becomes 6.0).
        double lengthAdjust = IClubAdjustment.lengthAdjustment(user.height() / (double)12, user.isFemale(), user.wrist());
        double lieAddjust = IClubAdjustment.lieAdjustment(user.height() / (double)12, user.wrist());

        // Length and lie are the size's values plus the user-specific offsets, while loft is taken
        // unchanged. For a size length of 45.0 and an adjustment of 0.5, the club is saved with
        // 45.5.
        double length = size.length() + lengthAdjust;
        club.length(length);

        double lie = size.lie() + lieAddjust;
        club.lie(lie);
        club.loft(size.loft());

        // The names are derived from the size and the loft already set, so loft must be assigned
        // before these calls.
        club.shortName(CommonClubData.shortName(club.clubSize(), club.loft()));
        club.longName(CommonClubData.longName(club.clubSize(), club.loft()));
        club.firstName(CommonClubData.firstName(club.clubSize(), club.loft()));
        club.lastName(CommonClubData.lastName(club.clubSize(), club.loft()));
        club.abbrName(CommonClubData.abbrName(club.clubSize(), club.loft()));

        // Saving goes through this class's saveOrUpdate, so the creation event fires for each
        // club.
        saveOrUpdate(club);
    }

    @Override
    public float getGripLength() {
        // A fixed value, not read from the table or the user.
        return 10.5f;
    }

    @Override
    public String idColumnName()
    {
        return ClubFactory.ID_COLUMN_NAME;
    }

    @Override
    protected String table()
    {
        return ClubFactory.TABLE;
    }

    /**
     * Overridden here but not in ClubFlexFactory or ClubLengthAdjustFactory, whose column lists
     * have no uuid column.
     */
    @Override
    public String uuidColumnName()
    {
        return ClubFactory.UUID_COLUMN_NAME;
    }
}
