/*
 * Builds the club and swing schema in one pass over the SQLiteDatabase handed to migrate. It
 * creates each club lookup table and fills it from hard-coded rows right away, then creates empty
 * SwingbyteUnits and SwingbyteSessions tables. Next it creates Clubs and fills it by copying
 * tblClubs rows joined against the ClubTypes, ClubSizes, ClubFlexes and ClubBrands rows just
 * seeded, and finally creates Swings and SwingSummaries on top of Clubs and the sessions. Small
 * private formatters turn each seed row's value list into an INSERT with a fixed column list, and
 * the seeding methods call them once per row. The class keeps no state between calls.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Interfaces.Persistence.IMigration;

/**
 * Has no fields, so the same instance can run migrate on any database; everything it needs is in
 * the statements and seed rows below.
 */
public class MigrationTo16 implements IMigration {
    /**
     * Sends every statement straight to execSQL and opens no transaction of its own, so a
     * statement that throws partway leaves the tables already made in place unless a transaction
     * is open around this call. Running it twice on one database fails at the first CREATE TABLE,
     * since none of them uses IF NOT EXISTS.
     */
    @Override
    public void migrate(SQLiteDatabase db) {
        // ClubTypes is keyed by Id, while XmlId holds the numbering used in tblClubs. The seeded
        // types run Id 1 to 5 against XmlId 0 to 4, so a stored type of 2 resolves to Id 3
        // (Wedge).
        db.execSQL("CREATE TABLE ClubTypes" +
                "(  Id               INTEGER  PRIMARY KEY        , HighWatermark    INTEGER                     , XmlId            INTEGER  NOT NULL           , Name             TEXT                        , ImageName        TEXT                        , IsShortSwing     INTEGER                     );"
        );
        // Filled before ClubSizes and ClubFlexes are created and seeded, so every typeId those
        // rows carry (1 to 5) already names a ClubTypes row when SQLite enforces the foreign keys
        // below.
        insertClubTypes(db);
        // ClubSizes uses camelCase column names where ClubTypes uses PascalCase. SQLite matches
        // identifiers without regard to case, so the later joins written as t.id or s.typeId still
        // resolve. Each size has default length, lie and loft, but the Clubs copy takes only its
        // name columns, centerOfGravityY and headMass.
        db.execSQL(
            "CREATE TABLE ClubSizes" +
                "( id                INTEGER  PRIMARY KEY, highWatermark    INTEGER             , xmlId            INTEGER  NOT NULL   , typeId           INTEGER  NOT NULL   , isInStandardBag  INTEGER             , shortName        TEXT                , longName         TEXT                , firstName        TEXT                , lastName         TEXT                , abbrName         TEXT                , length           REAL                , lie              REAL                , loft             REAL                , centerOfGravityY REAL                , headMass         REAL                ," +
                "FOREIGN KEY(typeId) REFERENCES ClubTypes(Id) );"
        );
        // Seeds 25 sizes with no repeated (xmlId, typeId) pair, so the copy's join on both columns
        // finds at most one size per club.
        insertClubSizes(db);
        // Flex rows are keyed like sizes: XmlId restarts at 0 under each TypeId, so neither XmlId
        // nor Description alone picks out one row.
        db.execSQL(
            "CREATE TABLE ClubFlexes" +
                "(  Id               INTEGER  PRIMARY KEY, HighWatermark    INTEGER             , XmlId            INTEGER  NOT NULL   , TypeId           INTEGER  NOT NULL   , Description      TEXT                , tFlex            REAL                , kF               REAL                , cFlex            REAL                , torsion          REAL                ," +
                "FOREIGN KEY(TypeId) REFERENCES ClubTypes(Id) );"
        );
        // Seeds XmlId 0 to 4 under each of types 1, 2, 3 and 5, 20 rows in all, so a club of one
        // of those types whose shaftFlex lies outside 0 to 4 has no flex to match.
        insertClubFlexes(db);
        // Brands have no type column, so brand XmlId alone has to be unique for the copy's brand
        // join; as seeded it runs 0 to 61 against Id 1 to 62.
        db.execSQL(
            "CREATE TABLE ClubBrands" +
                "(  Id                   INTEGER  PRIMARY KEY, HighWatermark        INTEGER             , XmlId                INTEGER  NOT NULL   , Name                 TEXT                );"
        );
        // Filled before any Clubs row exists, so the DEFAULT 1 on Clubs.brandId already points at
        // a real row (Id 1, 'Other').
        insertClubBrands(db);
        // The length and lie adjust tables have no XmlId, no foreign keys and no part in the Clubs
        // copy; this migration only creates and seeds them.
        db.execSQL(
            "CREATE TABLE ClubLengthAdjusts" +
                "(  Id               INTEGER  PRIMARY KEY, HighWatermark    INTEGER             , MaxHeight        REAL                , Wrist            REAL                , Adjust           REAL                );");
        insertClubLengthAdjusts(db);
        // Holds one Adjust per Gender value and is linked to no other table.
        db.execSQL(
            "CREATE TABLE ClubLengthGenderAdjusts" +
                "(  Id               INTEGER  PRIMARY KEY, HighWatermark    INTEGER             , Gender           INTEGER                , Adjust           REAL                );");
        // Seeded before ClubLieAdjusts is created. No other table references any of the three
        // adjust tables, so their order among themselves has no effect on what follows.
        insertClubLengthGenderAdjusts( db );
        // Same columns as ClubLengthAdjusts, but the seeded Adjust values are whole numbers and
        // the MaxHeight by Wrist grid is not complete (see insertClubLieAdjusts).
        db.execSQL(
            "CREATE TABLE ClubLieAdjusts" +
                "(  Id               INTEGER  PRIMARY KEY, HighWatermark    INTEGER             , MaxHeight        REAL                , Wrist            REAL                , Adjust           REAL                );");

        insertClubLieAdjusts(db);

        // GUID is not one of SQLite's type names, so under its affinity rules the uuid columns
        // here and in the tables below get NUMERIC affinity, and text that does not read as a
        // number is stored as TEXT. Neither this table nor SwingbyteSessions gets any rows from
        // this migration.
        db.execSQL(
                "CREATE TABLE SwingbyteUnits" +
                        "(  id               INTEGER  PRIMARY KEY AUTOINCREMENT, uuid             GUID          , highWatermark    INTEGER       , serialNumber     TEXT          , firmwareRev      TEXT          , hardwareRev      TEXT          , model            TEXT          );"
        );
        // Each session points at its unit through swingbyteUnitId. The BIGINT timestamp columns
        // contain "INT", which gives them INTEGER affinity in SQLite.
        db.execSQL(
                "CREATE TABLE SwingbyteSessions" +
                        "(  id                   INTEGER  PRIMARY KEY AUTOINCREMENT, uuid                 GUID         , highWatermark        INTEGER      , swingbyteUnitId      INT          , timestampStart       BIGINT       , timestampEnd         BIGINT       , chargeLevelStart     REAL          , chargeLevelEnd       REAL          , outOfSyncCount       INT          , connectionLostCount  INT          , initFailCount        INT          ," +
                        "FOREIGN KEY(swingbyteUnitId) REFERENCES SwingbyteUnits(id) );"
        );
        // Clubs combines values from tblClubs (ids, user, bag flags, length, lie, loft) with
        // values from the matched lookups: names, centerOfGravityY and headMass from the size row,
        // and tFlex, kf, cFlex and torsion from the flex row. Because these are copies, a later
        // change to a ClubSizes or ClubFlexes row does not touch existing clubs. id is
        // AUTOINCREMENT, so SQLite records the largest id the copy inserts, and clubs added
        // afterwards get ids above the highest carried-over localId. flexId is the only nullable
        // reference.
        db.execSQL(
               "CREATE TABLE Clubs" +
                       "(  id               INTEGER  PRIMARY KEY AUTOINCREMENT, " +
                       "uuid             GUID, " +
                       "highWatermark    INTEGER, " +
                       "userId           INTEGER NOT NULL REFERENCES tblUsers(LocalId), " +
                       "isInBag          INTEGER, " +
                       "isDefault        INTEGER, " +
                       "length           REAL, " +
                       "lie              REAL, " +
                       "loft             REAL, " +
                       "shortName        TEXT, " +
                       "longName         TEXT, " +
                       "firstName        TEXT, " +
                       "lastName         TEXT, " +
                       "abbrName         TEXT, " +
                       "brandId          INTEGER NOT NULL REFERENCES ClubBrands(Id) DEFAULT 1, " +
                       "typeId           INTEGER NOT NULL REFERENCES ClubTypes(Id) DEFAULT 1, " +
                       "sizeId           INTEGER NOT NULL REFERENCES ClubSizes(id) DEFAULT 1, " +
                       "flexId           INTEGER     NULL REFERENCES ClubFlexes(Id) DEFAULT 1, " +
                       "tFlex            REAL, " +
                       "kf               REAL, " +
                       "cFlex            REAL, " +
                       "centerOfGravityY REAL, " +
                       "headMass         REAL, " +
                       "torsion          REAL);"
        );

        // Ids are carried over, so tblClubs.localId becomes Clubs.id and tblClubs.id becomes uuid,
        // which keeps any row that points at a club by its local id valid. highWatermark starts as
        // NULL for every copied row. Sizes and flexes are matched on xmlId together with the
        // resolved type, because the same xmlId is reused under every type (size xmlId 0 is the
        // Driver under type 1 and the 1 Iron under type 2). No ClubFlexes rows exist for type 4
        // (Putter), so a club of that type is copied with NULL flex values. Stored length, lie and
        // loft are divided by 100, and the remainder modulo 5 adds 0.0025 per unit. For example,
        // 4575 becomes 45.75 + 0 * 0.0025 = 45.75, and 4573 becomes 45.73 + 3 * 0.0025 = 45.7375.
        // This statement must run after every lookup table above has been created and filled, or
        // the joins would match nothing.
        db.execSQL( // copy clubs from tblClubs; clubs whose brand, type, size or flex can't be resolved are dropped.
            "INSERT INTO Clubs(id, uuid, highWatermark, userId, isInBag, isDefault, " +
                "    length, lie, loft, " +
                "    shortName, longName, firstName, lastName, abbrName, " +
                "    brandId, typeId, sizeId, flexId, " +
                "       tFlex, kf, cFlex, centerOfGravityY, headMass, torsion)  " +
                "  SELECT c.localId, c.id, NULL, c.userLocalId, c.isInBag, c.isDefault, " +
                "   c.length/100.0 + (c.length % 5) * 0.0025, " +
                "       c.lie/100.0 + (c.lie % 5) * 0.0025, " +
                "       c.loft/100.0 + (c.loft % 5) * 0.0025, " +
                "        s.shortName, s.longName, s.firstName, s.lastName, s.abbrName, " +
                "        b.id, t.id, s.id, f.id, " +
                "           f.tFlex, f.kf, f.cFlex, s.centerOfGravityY, s.headMass, f.torsion " +
                "  FROM tblClubs c " +
                "  LEFT JOIN ClubBrands b ON c.brandId = b.xmlId " +
                "  LEFT JOIN ClubTypes t ON c.typeId = t.xmlId " +
                "  LEFT JOIN ClubSizes s ON c.sizeId = s.xmlId AND t.id = s.typeId " +
                "  LEFT JOIN ClubFlexes f ON c.shaftFlex = f.xmlId AND t.id = f.typeId " +
                "  WHERE b.id IS NOT NULL AND t.id IS NOT NULL AND s.id IS NOT NULL " +
                "    AND (f.id IS NOT NULL OR NOT EXISTS (SELECT 1 FROM ClubFlexes fx WHERE fx.TypeId = t.id))"
        );
        // Created after Clubs has been filled and left with no rows. Neither clubId nor
        // swingbyteSessionId is NOT NULL, so a swing may have no club or no session. recordDate is
        // declared LONG, which SQLite gives NUMERIC affinity, so whole-number timestamps are
        // stored as integers.
        db.execSQL(
                "CREATE TABLE Swings" +
                        "(  id                   INTEGER  PRIMARY KEY AUTOINCREMENT, uuid                 GUID        , highWatermark        INTEGER     , isDeleted            INT , raw                  BLOB, lat                  REAL, lon                  REAL, aimMagneticAngle     REAL, targetMagneticAngle  REAL, recordDate           LONG, swingDesc            TEXT, rating               INT , clubId               INT , swingbyteSessionId   INT ," +
                        "FOREIGN KEY(clubId) REFERENCES Clubs(id) ," +
                        "FOREIGN KEY(swingbyteSessionId) REFERENCES SwingbyteSessions(id) );"
        );

        // Each summary points back at its swing through the nullable swing column. That column has
        // no UNIQUE constraint, so the schema allows several summaries for one swing.
        db.execSQL(
                "CREATE TABLE SwingSummaries" +
                        "(  id INTEGER  PRIMARY KEY AUTOINCREMENT, uuid GUID          , highWatermark INTEGER       , swing INT           , shotShape REAL          , lie REAL          , open REAL          , loft REAL          , startOpen REAL          , startLie REAL          , startLoft REAL          , path REAL          , shaftLean REAL          , startShaftLean REAL          , faceToPath REAL          , attack REAL          , clubHeadSpeed REAL          , tempo REAL          , startTime REAL          , stopTime REAL          " +
                        ",FOREIGN KEY(swing) REFERENCES Swings(id) );");
    }

    /**
     * Each value list follows insertClubType's column order: Id, XmlId, Name, ImageName,
     * IsShortSwing, HighWatermark. Only the Putter row sets IsShortSwing to 1. In this method and
     * every other seeding method here, HighWatermark is set equal to Id.
     */
    private void insertClubTypes(SQLiteDatabase db) {
        db.execSQL(insertClubType("1, 0, 'Wood',      'wood',     0, 1"));
        db.execSQL(insertClubType("2, 1, 'Iron',      'iron',     0, 2"));
        db.execSQL(insertClubType("3, 2, 'Wedge',     'iron',     0, 3"));
        db.execSQL(insertClubType("4, 3, 'Putter',    'wedge',    1, 4"));
        db.execSQL(insertClubType("5, 4, 'Hybrid',    'wedge',    0, 5"));
    }

    /**
     * Values follow insertClubSize's column order, which differs from the table's: after abbrName
     * come isInStandardBag, then loft, lie and length. In the Driver row, 10.5 is the loft, 58.5
     * the lie and 45.75 the length. XmlId restarts at 0 under each typeId, giving woods 0 to 9,
     * irons 0 to 8, wedges 0 to 3, and a single size at 0 for both putter and hybrid. A wedge
     * stored in tblClubs with sizeId 4 therefore matches no size and is not copied. Fourteen rows
     * set isInStandardBag to 1.
     */
    private void insertClubSizes(SQLiteDatabase db) {
        db.execSQL(insertClubSize( "1 , 0,1,'Driver'  ,'Driver'    , 'Driver',''         ,'Dr'   ,1,  10.5, 58.5, 45.75, 1.16, 0.198, 1"));
        db.execSQL(insertClubSize( "2 , 1,1,'2'       ,'2 Wood'    , '2'     ,'Wood'     ,'2w'   ,0,  12.75,58,44.5,0.5665,0.198,2"));
        db.execSQL(insertClubSize( "3 , 2,1,'3'       ,'3 Wood'    , '3'     ,'Wood'     ,'3w'   ,1,  15,57.5,43,0.574,0.198,3"));
        db.execSQL(insertClubSize( "4 , 3,1,'4'       ,'4 Wood'    , '4'     ,'Wood'     ,'4w'   ,0,  17,58,42.5,0.5815,0.198,4"));
        db.execSQL(insertClubSize( "5 , 4,1,'5'       ,'5 Wood'    , '5'     ,'Wood'     ,'5w'   ,1,  18.5,58,42.5,0.589,0.198,5"));
        db.execSQL(insertClubSize( "6 , 5,1,'6'       ,'6 Wood'    , '6'     ,'Wood'     ,'6w'   ,0,  19.75,58.5,42.25,0.5965,0.198,6"));
        db.execSQL(insertClubSize( "7 , 6,1,'7'       ,'7 Wood'    , '7'     ,'Wood'     ,'7w'   ,0,  21,58.5,42,0.604,0.198,7"));
        db.execSQL(insertClubSize( "8 , 7,1,'9'       ,'9 Wood'    , '9'     ,'Wood'     ,'9w'   ,0,  23.5,58.5,41.5,0.6115,0.198,8"));
        db.execSQL(insertClubSize( "9 , 8,1,'11'      ,'11 Wood'   , '11'    ,'Wood'     ,'11w'  ,0,  24,59,41,0.619,0.198,9"));
        db.execSQL(insertClubSize( "10, 9,1,'13'      ,'13 Wood'   , '13'    ,'Wood'     ,'13w'  ,0,  24.5,59.5,40.5,0.6265,0.198,10"));
        db.execSQL(insertClubSize( "11, 0,2,'1'       ,'1 Iron'    , '1'     ,'Iron'     ,'1i'   ,0,  15,59,40,0.791,0.2295,11"));
        db.execSQL(insertClubSize( "12, 1,2,'2'       ,'2 Iron'    , '2'     ,'Iron'     ,'2i'   ,0,  18,59.5,39.5,0.791,0.2295,12"));
        db.execSQL(insertClubSize( "13, 2,2,'3'       ,'3 Iron'    , '3'     ,'Iron'     ,'3i'   ,0,  21,60,39,0.791,0.2295,13"));
        db.execSQL(insertClubSize( "14, 3,2,'4'       ,'4 Iron'    , '4'     ,'Iron'     ,'4i'   ,1,  24,60.625,38.5,0.776,0.2388,14"));
        db.execSQL(insertClubSize( "15, 4,2,'5'       ,'5 Iron'    , '5'     ,'Iron'     ,'5i'   ,1,  27,61.125,38,0.772,0.2465,15"));
        db.execSQL(insertClubSize( "16, 5,2,'6'       ,'6 Iron'    , '6'     ,'Iron'     ,'6i'   ,1,  30,61.875,37.5,0.757,0.2564,16"));
        db.execSQL(insertClubSize( "17, 6,2,'7'       ,'7 Iron'    , '7'     ,'Iron'     ,'7i'   ,1,  34,62.375,37,0.729,0.2642,17"));
        db.execSQL(insertClubSize( "18, 7,2,'8'       ,'8 Iron'    , '8'     ,'Iron'     ,'8i'   ,1,  38,63,36.5,0.753,0.274,18"));
        db.execSQL(insertClubSize( "19, 8,2,'9'       ,'9 Iron'    , '9'     ,'Iron'     ,'9i'   ,1,  42,63.5,36,0.744,0.2826,19"));
        db.execSQL(insertClubSize( "20, 0,3,'P'       ,'P Wedge'   , 'P'     ,'Wedge'    ,'PW'   ,1,  46,64,35.5,0.749,0.2875,20"));
        db.execSQL(insertClubSize( "21, 1,3,'G'       ,'G Wedge'   , 'G'     ,'Wedge'    ,'GW'   ,0,  50,64,35.5,0.731,0.2906,21"));
        db.execSQL(insertClubSize( "22, 2,3,'S'       ,'S Wedge'   , 'S'     ,'Wedge'    ,'SW'   ,1,  54,64,35.5,0.731,0.2906,22"));
        db.execSQL(insertClubSize( "23, 3,3,'L'       ,'L Wedge'   , 'L'     ,'Wedge'    ,'LW'   ,1,  58,64,35.5,0.731,0.2906,23"));
        // The putter row leaves centerOfGravityY and headMass NULL, and the Clubs copy takes both
        // values from here, so every copied putter stores NULL for them.
        db.execSQL(insertClubSize( "24, 0,4,'Standard','Putter'    , 'Putter',''         ,'P'    ,1,  3,71,35,NULL,NULL,24"));
        // The hybrid type (Id 5, XmlId 4) has only this size at XmlId 0, so a hybrid with any
        // other sizeId in tblClubs is not copied.
        db.execSQL(insertClubSize( "25, 0,5,'20'      ,'20* Hybrid', '20*'   ,'H'        ,'H'    ,1,  20,60,40,0.625,0.23,25"));
    }

    /**
     * Values follow insertClubFlex's order: Id, XmlId, TypeId, Description, tFlex, kF, cFlex,
     * torsion, HighWatermark. kF (0.1) and torsion (0.814323607) are the same in all 20 rows.
     * Types 1 and 5 share one set of tFlex and cFlex values, and types 2 and 3 share another. For
     * example, a tblClubs row with typeId 0 and shaftFlex 2 resolves to type Id 1 and then to flex
     * Id 3, so the copied club gets tFlex 25.02684667 and cFlex 0.060446.
     */
    private void insertClubFlexes(SQLiteDatabase db) {
        db.execSQL(insertClubFlex("1,0,1,'Extra',27.40068667,0.1,0.051044,0.814323607,1"));
        db.execSQL(insertClubFlex("2,1,1,'Stiff',26.07142,0.1,0.056289,0.814323607,2"));
        db.execSQL(insertClubFlex("3,2,1,'Regular',25.02684667,0.1,0.060446,0.814323607,3"));
        db.execSQL(insertClubFlex("4,3,1,'Senior',23.6756,0.1,0.066045,0.814323607,4"));
        // The apostrophe is doubled because the values are pasted inside an SQL string literal; a
        // single quote would end the literal early and the statement would fail to parse.
        db.execSQL(insertClubFlex("5,4,1,'Women''s',22.94293333,0.1,0.071391,0.814323607,5"));
        db.execSQL(insertClubFlex("6,0,2,'Extra',34.83027537,0.1,0.021084,0.814323607,6"));
        db.execSQL(insertClubFlex("7,1,2,'Stiff',31.19941173,0.1,0.034591,0.814323607,7"));
        db.execSQL(insertClubFlex("8,2,2,'Regular',29.72669715,0.1,0.035476,0.814323607,8"));
        db.execSQL(insertClubFlex("9,3,2,'Senior',28.36629092,0.1,0.04055,0.814323607,9"));
        db.execSQL(insertClubFlex("10,4,2,'Women''s',25.68077461,0.1,0.041422,0.814323607,10"));
        db.execSQL(insertClubFlex("11,0,3,'Extra',34.83027537,0.1,0.021084,0.814323607,11"));
        db.execSQL(insertClubFlex("12,1,3,'Stiff',31.19941173,0.1,0.034591,0.814323607,12"));
        db.execSQL(insertClubFlex("13,2,3,'Regular',29.72669715,0.1,0.035476,0.814323607,13"));
        db.execSQL(insertClubFlex("14,3,3,'Senior',28.36629092,0.1,0.04055,0.814323607,14"));
        db.execSQL(insertClubFlex("15,4,3,'Women''s',25.68077461,0.1,0.041422,0.814323607,15"));
        db.execSQL(insertClubFlex("16,0,5,'Extra',27.40068667,0.1,0.051044,0.814323607,16"));
        db.execSQL(insertClubFlex("17,1,5,'Stiff',26.07142,0.1,0.056289,0.814323607,17"));
        db.execSQL(insertClubFlex("18,2,5,'Regular',25.02684667,0.1,0.060446,0.814323607,18"));
        db.execSQL(insertClubFlex("19,3,5,'Senior',23.6756,0.1,0.066045,0.814323607,19"));
        db.execSQL(insertClubFlex("20,4,5,'Women''s',22.94293333,0.1,0.071391,0.814323607,20"));
    }

    /**
     * Values are Id, XmlId, Name, HighWatermark. XmlId is always Id minus 1, so a tblClubs brandId
     * of n is copied as brandId n + 1; for example, 8 becomes 9.
     */
    private void insertClubBrands(SQLiteDatabase db) {
        db.execSQL(insertClubBrand("1,0,'Other',1"));
        db.execSQL(insertClubBrand("2,1,'Adams Golf',2"));
        db.execSQL(insertClubBrand("3,2,'Adidas Golf',3"));
        db.execSQL(insertClubBrand("4,3,'Aserta Sports',4"));
        db.execSQL(insertClubBrand("5,4,'Ben Hogan Golf',5"));
        db.execSQL(insertClubBrand("6,5,'Bettinardi Golf',6"));
        db.execSQL(insertClubBrand("7,6,'Bobby Jones Golf',7"));
        db.execSQL(insertClubBrand("8,7,'Bridgestone Golf',8"));
        db.execSQL(insertClubBrand("9,8,'Callaway Golf',9"));
        db.execSQL(insertClubBrand("10,9,'Carbite Golf',10"));
        db.execSQL(insertClubBrand("11,10,'Cleveland Golf',11"));
        db.execSQL(insertClubBrand("12,11,'Cobra Golf',12"));
        db.execSQL(insertClubBrand("13,12,'Curv Golf',13"));
        db.execSQL(insertClubBrand("14,13,'Daito Golf',14"));
        db.execSQL(insertClubBrand("15,14,'Diamond Touch Golf',15"));
        db.execSQL(insertClubBrand("16,15,'Dogleg Right',16"));
        db.execSQL(insertClubBrand("17,16,'Dunlop Sports',17"));
        db.execSQL(insertClubBrand("18,17,'Feel Golf',18"));
        db.execSQL(insertClubBrand("19,18,'Gauge Design',19"));
        db.execSQL(insertClubBrand("20,19,'Golf Research In Play (GRIP)',20"));
        db.execSQL(insertClubBrand("21,20,'Hammy Putter',21"));
        db.execSQL(insertClubBrand("22,21,'Henry-Griffitts',22"));
        db.execSQL(insertClubBrand("23,22,'Hippo',23"));
        db.execSQL(insertClubBrand("24,23,'Honma Golf',24"));
        db.execSQL(insertClubBrand("25,24,'Infiniti Golf',25"));
        db.execSQL(insertClubBrand("26,25,'Innovex Golf',26"));
        db.execSQL(insertClubBrand("27,26,'Jazz Golf',27"));
        db.execSQL(insertClubBrand("28,27,'Kasco Golf',28"));
        db.execSQL(insertClubBrand("29,28,'Knight Golf',29"));
        db.execSQL(insertClubBrand("30,29,'KZG',30"));
        db.execSQL(insertClubBrand("31,30,'Louisville Golf',31"));
        db.execSQL(insertClubBrand("32,31,'MacGregor',32"));
        db.execSQL(insertClubBrand("33,32,'Maxfli',33"));
        db.execSQL(insertClubBrand("34,33,'Miura Golf',34"));
        db.execSQL(insertClubBrand("35,34,'Mitsushiba Golf',35"));
        db.execSQL(insertClubBrand("36,35,'Mizuno Golf',36"));
        db.execSQL(insertClubBrand("37,36,'Nakashima Golf',37"));
        db.execSQL(insertClubBrand("38,37,'Never Compromise',38"));
        db.execSQL(insertClubBrand("39,38,'Nickent',39"));
        db.execSQL(insertClubBrand("40,39,'Nicklaus Golf',40"));
        db.execSQL(insertClubBrand("41,40,'Nike Golf',41"));
        db.execSQL(insertClubBrand("42,41,'Orlimar',42"));
        db.execSQL(insertClubBrand("43,42,'Perfect Club',43"));
        db.execSQL(insertClubBrand("44,43,'Ping Golf',44"));
        db.execSQL(insertClubBrand("45,44,'Pinnacle',45"));
        db.execSQL(insertClubBrand("46,45,'Precept',46"));
        db.execSQL(insertClubBrand("47,46,'Prince Golf',47"));
        db.execSQL(insertClubBrand("48,47,'Puma Golf',48"));
        db.execSQL(insertClubBrand("49,48,'Ram',49"));
        db.execSQL(insertClubBrand("50,49,'Sonartec',50"));
        db.execSQL(insertClubBrand("51,50,'Square Two Golf',51"));
        db.execSQL(insertClubBrand("52,51,'Srixon',52"));
        db.execSQL(insertClubBrand("53,52,'STX',53"));
        db.execSQL(insertClubBrand("54,53,'TaylorMade Golf',54"));
        db.execSQL(insertClubBrand("55,54,'Thomas Golf',55"));
        db.execSQL(insertClubBrand("56,55,'Titleist',56"));
        db.execSQL(insertClubBrand("57,56,'Tommy Armour Golf',57"));
        db.execSQL(insertClubBrand("58,57,'Top-Flite / Strata',58"));
        db.execSQL(insertClubBrand("59,58,'Tour Edge Golf',59"));
        db.execSQL(insertClubBrand("60,59,'Vulcan Golf',60"));
        db.execSQL(insertClubBrand("61,60,'Wilson Golf',61"));
        db.execSQL(insertClubBrand("62,61,'Yonex',62"));
    }

    /**
     * Values follow Id, MaxHeight, Wrist, Adjust, HighWatermark. Rows come in blocks of nine
     * MaxHeight steps (5, 5.17, 5.33, 5.58, 6, 6.17, 6.33, 6.58, 6.75), one block for each Wrist
     * from 40 down to 28.5 in steps of 0.5: 24 blocks and 216 rows. Within each block Adjust never
     * rises as MaxHeight grows, and it falls from 2.25 in the first row to -1.5 in the last.
     */
    private void insertClubLengthAdjusts(SQLiteDatabase db) {
        // First cell of the grid, MaxHeight 5 with Wrist 40, and the largest Adjust in the table
        // (2.25, shared with the next two rows).
        db.execSQL(insertClubLengthAdjust("1,5,40,2.25,1"));
        db.execSQL(insertClubLengthAdjust("2,5.17,40,2.25,2"));
        db.execSQL(insertClubLengthAdjust("3,5.33,40,2.25,3"));
        db.execSQL(insertClubLengthAdjust("4,5.58,40,2,4"));
        db.execSQL(insertClubLengthAdjust("5,6,40,2,5"));
        db.execSQL(insertClubLengthAdjust("6,6.17,40,2,6"));
        db.execSQL(insertClubLengthAdjust("7,6.33,40,1.75,7"));
        db.execSQL(insertClubLengthAdjust("8,6.58,40,1.75,8"));
        db.execSQL(insertClubLengthAdjust("9,6.75,40,1.5,9"));
        db.execSQL(insertClubLengthAdjust("10,5,39.5,2,10"));
        db.execSQL(insertClubLengthAdjust("11,5.17,39.5,2,11"));
        db.execSQL(insertClubLengthAdjust("12,5.33,39.5,2,12"));
        db.execSQL(insertClubLengthAdjust("13,5.58,39.5,1.75,13"));
        db.execSQL(insertClubLengthAdjust("14,6,39.5,1.75,14"));
        db.execSQL(insertClubLengthAdjust("15,6.17,39.5,1.75,15"));
        db.execSQL(insertClubLengthAdjust("16,6.33,39.5,1.5,16"));
        db.execSQL(insertClubLengthAdjust("17,6.58,39.5,1.5,17"));
        db.execSQL(insertClubLengthAdjust("18,6.75,39.5,1.25,18"));
        db.execSQL(insertClubLengthAdjust("19,5,39,1.75,19"));
        db.execSQL(insertClubLengthAdjust("20,5.17,39,1.75,20"));
        db.execSQL(insertClubLengthAdjust("21,5.33,39,1.75,21"));
        db.execSQL(insertClubLengthAdjust("22,5.58,39,1.75,22"));
        db.execSQL(insertClubLengthAdjust("23,6,39,1.5,23"));
        db.execSQL(insertClubLengthAdjust("24,6.17,39,1.5,24"));
        db.execSQL(insertClubLengthAdjust("25,6.33,39,1.5,25"));
        db.execSQL(insertClubLengthAdjust("26,6.58,39,1.25,26"));
        db.execSQL(insertClubLengthAdjust("27,6.75,39,1.25,27"));
        db.execSQL(insertClubLengthAdjust("28,5,38.5,1.5,28"));
        db.execSQL(insertClubLengthAdjust("29,5.17,38.5,1.5,29"));
        db.execSQL(insertClubLengthAdjust("30,5.33,38.5,1.5,30"));
        db.execSQL(insertClubLengthAdjust("31,5.58,38.5,1.5,31"));
        db.execSQL(insertClubLengthAdjust("32,6,38.5,1.5,32"));
        db.execSQL(insertClubLengthAdjust("33,6.17,38.5,1.25,33"));
        db.execSQL(insertClubLengthAdjust("34,6.33,38.5,1.25,34"));
        db.execSQL(insertClubLengthAdjust("35,6.58,38.5,1,35"));
        db.execSQL(insertClubLengthAdjust("36,6.75,38.5,1,36"));
        db.execSQL(insertClubLengthAdjust("37,5,38,1.25,37"));
        db.execSQL(insertClubLengthAdjust("38,5.17,38,1.25,38"));
        db.execSQL(insertClubLengthAdjust("39,5.33,38,1.25,39"));
        db.execSQL(insertClubLengthAdjust("40,5.58,38,1,40"));
        db.execSQL(insertClubLengthAdjust("41,6,38,1,41"));
        db.execSQL(insertClubLengthAdjust("42,6.17,38,1,42"));
        db.execSQL(insertClubLengthAdjust("43,6.33,38,1,43"));
        db.execSQL(insertClubLengthAdjust("44,6.58,38,0.75,44"));
        db.execSQL(insertClubLengthAdjust("45,6.75,38,0.75,45"));
        db.execSQL(insertClubLengthAdjust("46,5,37.5,1,46"));
        db.execSQL(insertClubLengthAdjust("47,5.17,37.5,1,47"));
        db.execSQL(insertClubLengthAdjust("48,5.33,37.5,1,48"));
        db.execSQL(insertClubLengthAdjust("49,5.58,37.5,0.75,49"));
        db.execSQL(insertClubLengthAdjust("50,6,37.5,0.75,50"));
        db.execSQL(insertClubLengthAdjust("51,6.17,37.5,0.75,51"));
        db.execSQL(insertClubLengthAdjust("52,6.33,37.5,0.5,52"));
        db.execSQL(insertClubLengthAdjust("53,6.58,37.5,0.5,53"));
        db.execSQL(insertClubLengthAdjust("54,6.75,37.5,0.5,54"));
        db.execSQL(insertClubLengthAdjust("55,5,37,0.75,55"));
        db.execSQL(insertClubLengthAdjust("56,5.17,37,0.75,56"));
        db.execSQL(insertClubLengthAdjust("57,5.33,37,0.75,57"));
        db.execSQL(insertClubLengthAdjust("58,5.58,37,0.5,58"));
        db.execSQL(insertClubLengthAdjust("59,6,37,0.5,59"));
        db.execSQL(insertClubLengthAdjust("60,6.17,37,0.5,60"));
        db.execSQL(insertClubLengthAdjust("61,6.33,37,0.5,61"));
        db.execSQL(insertClubLengthAdjust("62,6.58,37,0.5,62"));
        db.execSQL(insertClubLengthAdjust("63,6.75,37,0.5,63"));
        db.execSQL(insertClubLengthAdjust("64,5,36.5,0.5,64"));
        db.execSQL(insertClubLengthAdjust("65,5.17,36.5,0.5,65"));
        db.execSQL(insertClubLengthAdjust("66,5.33,36.5,0.5,66"));
        db.execSQL(insertClubLengthAdjust("67,5.58,36.5,0.25,67"));
        db.execSQL(insertClubLengthAdjust("68,6,36.5,0.25,68"));
        db.execSQL(insertClubLengthAdjust("69,6.17,36.5,0.25,69"));
        db.execSQL(insertClubLengthAdjust("70,6.33,36.5,0.25,70"));
        db.execSQL(insertClubLengthAdjust("71,6.58,36.5,0.25,71"));
        db.execSQL(insertClubLengthAdjust("72,6.75,36.5,0.25,72"));
        db.execSQL(insertClubLengthAdjust("73,5,36,0.5,73"));
        db.execSQL(insertClubLengthAdjust("74,5.17,36,0.25,74"));
        db.execSQL(insertClubLengthAdjust("75,5.33,36,0.25,75"));
        db.execSQL(insertClubLengthAdjust("76,5.58,36,0.25,76"));
        db.execSQL(insertClubLengthAdjust("77,6,36,0.25,77"));
        db.execSQL(insertClubLengthAdjust("78,6.17,36,0.25,78"));
        db.execSQL(insertClubLengthAdjust("79,6.33,36,0,79"));
        db.execSQL(insertClubLengthAdjust("80,6.58,36,0,80"));
        db.execSQL(insertClubLengthAdjust("81,6.75,36,0,81"));
        db.execSQL(insertClubLengthAdjust("82,5,35.5,0.25,82"));
        db.execSQL(insertClubLengthAdjust("83,5.17,35.5,0.25,83"));
        db.execSQL(insertClubLengthAdjust("84,5.33,35.5,0.25,84"));
        db.execSQL(insertClubLengthAdjust("85,5.58,35.5,0,85"));
        db.execSQL(insertClubLengthAdjust("86,6,35.5,0,86"));
        db.execSQL(insertClubLengthAdjust("87,6.17,35.5,0,87"));
        db.execSQL(insertClubLengthAdjust("88,6.33,35.5,0,88"));
        db.execSQL(insertClubLengthAdjust("89,6.58,35.5,0,89"));
        db.execSQL(insertClubLengthAdjust("90,6.75,35.5,0,90"));
        db.execSQL(insertClubLengthAdjust("91,5,35,0,91"));
        db.execSQL(insertClubLengthAdjust("92,5.17,35,0,92"));
        db.execSQL(insertClubLengthAdjust("93,5.33,35,0,93"));
        db.execSQL(insertClubLengthAdjust("94,5.58,35,0,94"));
        db.execSQL(insertClubLengthAdjust("95,6,35,0,95"));
        db.execSQL(insertClubLengthAdjust("96,6.17,35,0,96"));
        db.execSQL(insertClubLengthAdjust("97,6.33,35,0,97"));
        db.execSQL(insertClubLengthAdjust("98,6.58,35,0,98"));
        db.execSQL(insertClubLengthAdjust("99,6.75,35,0,99"));
        db.execSQL(insertClubLengthAdjust("100,5,34.5,0,100"));
        db.execSQL(insertClubLengthAdjust("101,5.17,34.5,0,101"));
        db.execSQL(insertClubLengthAdjust("102,5.33,34.5,0,102"));
        db.execSQL(insertClubLengthAdjust("103,5.58,34.5,0,103"));
        db.execSQL(insertClubLengthAdjust("104,6,34.5,0,104"));
        db.execSQL(insertClubLengthAdjust("105,6.17,34.5,0,105"));
        db.execSQL(insertClubLengthAdjust("106,6.33,34.5,0,106"));
        db.execSQL(insertClubLengthAdjust("107,6.58,34.5,0,107"));
        db.execSQL(insertClubLengthAdjust("108,6.75,34.5,0,108"));
        db.execSQL(insertClubLengthAdjust("109,5,34,0,109"));
        db.execSQL(insertClubLengthAdjust("110,5.17,34,0,110"));
        db.execSQL(insertClubLengthAdjust("111,5.33,34,0,111"));
        db.execSQL(insertClubLengthAdjust("112,5.58,34,0,112"));
        db.execSQL(insertClubLengthAdjust("113,6,34,0,113"));
        db.execSQL(insertClubLengthAdjust("114,6.17,34,0,114"));
        db.execSQL(insertClubLengthAdjust("115,6.33,34,0,115"));
        db.execSQL(insertClubLengthAdjust("116,6.58,34,0,116"));
        db.execSQL(insertClubLengthAdjust("117,6.75,34,0,117"));
        db.execSQL(insertClubLengthAdjust("118,5,33.5,0,118"));
        db.execSQL(insertClubLengthAdjust("119,5.17,33.5,0,119"));
        db.execSQL(insertClubLengthAdjust("120,5.33,33.5,0,120"));
        db.execSQL(insertClubLengthAdjust("121,5.58,33.5,0,121"));
        db.execSQL(insertClubLengthAdjust("122,6,33.5,0,122"));
        db.execSQL(insertClubLengthAdjust("123,6.17,33.5,0,123"));
        // First negative Adjust in the table. From this Wrist down, the larger MaxHeight steps get
        // values below zero.
        db.execSQL(insertClubLengthAdjust("124,6.33,33.5,-0.25,124"));
        db.execSQL(insertClubLengthAdjust("125,6.58,33.5,-0.25,125"));
        db.execSQL(insertClubLengthAdjust("126,6.75,33.5,-0.25,126"));
        db.execSQL(insertClubLengthAdjust("127,5,33,0,127"));
        db.execSQL(insertClubLengthAdjust("128,5.17,33,0,128"));
        db.execSQL(insertClubLengthAdjust("129,5.33,33,0,129"));
        db.execSQL(insertClubLengthAdjust("130,5.58,33,-0.25,130"));
        db.execSQL(insertClubLengthAdjust("131,6,33,-0.25,131"));
        db.execSQL(insertClubLengthAdjust("132,6.17,33,-0.25,132"));
        db.execSQL(insertClubLengthAdjust("133,6.33,33,-0.5,133"));
        db.execSQL(insertClubLengthAdjust("134,6.58,33,-0.5,134"));
        db.execSQL(insertClubLengthAdjust("135,6.75,33,-0.5,135"));
        db.execSQL(insertClubLengthAdjust("136,5,32.5,-0.25,136"));
        db.execSQL(insertClubLengthAdjust("137,5.17,32.5,-0.25,137"));
        db.execSQL(insertClubLengthAdjust("138,5.33,32.5,-0.25,138"));
        db.execSQL(insertClubLengthAdjust("139,5.58,32.5,-0.5,139"));
        db.execSQL(insertClubLengthAdjust("140,6,32.5,-0.5,140"));
        db.execSQL(insertClubLengthAdjust("141,6.17,32.5,-0.5,141"));
        db.execSQL(insertClubLengthAdjust("142,6.33,32.5,-0.75,142"));
        db.execSQL(insertClubLengthAdjust("143,6.58,32.5,-0.75,143"));
        db.execSQL(insertClubLengthAdjust("144,6.75,32.5,-0.75,144"));
        db.execSQL(insertClubLengthAdjust("145,5,32,-0.5,145"));
        db.execSQL(insertClubLengthAdjust("146,5.17,32,-0.5,146"));
        db.execSQL(insertClubLengthAdjust("147,5.33,32,-0.5,147"));
        db.execSQL(insertClubLengthAdjust("148,5.58,32,-0.75,148"));
        db.execSQL(insertClubLengthAdjust("149,6,32,-0.75,149"));
        db.execSQL(insertClubLengthAdjust("150,6.17,32,-0.75,150"));
        db.execSQL(insertClubLengthAdjust("151,6.33,32,-0.75,151"));
        db.execSQL(insertClubLengthAdjust("152,6.58,32,-0.75,152"));
        db.execSQL(insertClubLengthAdjust("153,6.75,32,-0.75,153"));
        db.execSQL(insertClubLengthAdjust("154,5,31.5,-0.75,154"));
        db.execSQL(insertClubLengthAdjust("155,5.17,31.5,-0.75,155"));
        db.execSQL(insertClubLengthAdjust("156,5.33,31.5,-0.75,156"));
        db.execSQL(insertClubLengthAdjust("157,5.58,31.5,-0.75,157"));
        db.execSQL(insertClubLengthAdjust("158,6,31.5,-0.75,158"));
        db.execSQL(insertClubLengthAdjust("159,6.17,31.5,-0.75,159"));
        db.execSQL(insertClubLengthAdjust("160,6.33,31.5,-1,160"));
        db.execSQL(insertClubLengthAdjust("161,6.58,31.5,-1,161"));
        db.execSQL(insertClubLengthAdjust("162,6.75,31.5,-1,162"));
        db.execSQL(insertClubLengthAdjust("163,5,31,-0.75,163"));
        db.execSQL(insertClubLengthAdjust("164,5.17,31,-0.75,164"));
        db.execSQL(insertClubLengthAdjust("165,5.33,31,-0.75,165"));
        db.execSQL(insertClubLengthAdjust("166,5.58,31,-1,166"));
        db.execSQL(insertClubLengthAdjust("167,6,31,-1,167"));
        db.execSQL(insertClubLengthAdjust("168,6.17,31,-1,168"));
        db.execSQL(insertClubLengthAdjust("169,6.33,31,-1,169"));
        db.execSQL(insertClubLengthAdjust("170,6.58,31,-1,170"));
        db.execSQL(insertClubLengthAdjust("171,6.75,31,-1,171"));
        db.execSQL(insertClubLengthAdjust("172,5,30.5,-1,172"));
        db.execSQL(insertClubLengthAdjust("173,5.17,30.5,-1,173"));
        db.execSQL(insertClubLengthAdjust("174,5.33,30.5,-1,174"));
        db.execSQL(insertClubLengthAdjust("175,5.58,30.5,-1,175"));
        db.execSQL(insertClubLengthAdjust("176,6,30.5,-1,176"));
        db.execSQL(insertClubLengthAdjust("177,6.17,30.5,-1,177"));
        db.execSQL(insertClubLengthAdjust("178,6.33,30.5,-1.25,178"));
        db.execSQL(insertClubLengthAdjust("179,6.58,30.5,-1.25,179"));
        db.execSQL(insertClubLengthAdjust("180,6.75,30.5,-1.25,180"));
        db.execSQL(insertClubLengthAdjust("181,5,30,-1,181"));
        db.execSQL(insertClubLengthAdjust("182,5.17,30,-1,182"));
        db.execSQL(insertClubLengthAdjust("183,5.33,30,-1,183"));
        db.execSQL(insertClubLengthAdjust("184,5.58,30,-1.25,184"));
        db.execSQL(insertClubLengthAdjust("185,6,30,-1.25,185"));
        db.execSQL(insertClubLengthAdjust("186,6.17,30,-1.25,186"));
        db.execSQL(insertClubLengthAdjust("187,6.33,30,-1.25,187"));
        db.execSQL(insertClubLengthAdjust("188,6.58,30,-1.25,188"));
        db.execSQL(insertClubLengthAdjust("189,6.75,30,-1.25,189"));
        db.execSQL(insertClubLengthAdjust("190,5,29.5,-1.25,190"));
        db.execSQL(insertClubLengthAdjust("191,5.17,29.5,-1.25,191"));
        db.execSQL(insertClubLengthAdjust("192,5.33,29.5,-1.25,192"));
        db.execSQL(insertClubLengthAdjust("193,5.58,29.5,-1.25,193"));
        db.execSQL(insertClubLengthAdjust("194,6,29.5,-1.25,194"));
        db.execSQL(insertClubLengthAdjust("195,6.17,29.5,-1.25,195"));
        db.execSQL(insertClubLengthAdjust("196,6.33,29.5,-1.5,196"));
        db.execSQL(insertClubLengthAdjust("197,6.58,29.5,-1.5,197"));
        db.execSQL(insertClubLengthAdjust("198,6.75,29.5,-1.5,198"));
        db.execSQL(insertClubLengthAdjust("199,5,29,-1.25,199"));
        db.execSQL(insertClubLengthAdjust("200,5.17,29,-1.25,200"));
        db.execSQL(insertClubLengthAdjust("201,5.33,29,-1.5,201"));
        db.execSQL(insertClubLengthAdjust("202,5.58,29,-1.5,202"));
        db.execSQL(insertClubLengthAdjust("203,6,29,-1.5,203"));
        db.execSQL(insertClubLengthAdjust("204,6.17,29,-1.5,204"));
        db.execSQL(insertClubLengthAdjust("205,6.33,29,-1.5,205"));
        db.execSQL(insertClubLengthAdjust("206,6.58,29,-1.5,206"));
        db.execSQL(insertClubLengthAdjust("207,6.75,29,-1.5,207"));
        db.execSQL(insertClubLengthAdjust("208,5,28.5,-1.25,208"));
        db.execSQL(insertClubLengthAdjust("209,5.17,28.5,-1.5,209"));
        db.execSQL(insertClubLengthAdjust("210,5.33,28.5,-1.5,210"));
        db.execSQL(insertClubLengthAdjust("211,5.58,28.5,-1.5,211"));
        db.execSQL(insertClubLengthAdjust("212,6,28.5,-1.5,212"));
        db.execSQL(insertClubLengthAdjust("213,6.17,28.5,-1.5,213"));
        db.execSQL(insertClubLengthAdjust("214,6.33,28.5,-1.5,214"));
        db.execSQL(insertClubLengthAdjust("215,6.58,28.5,-1.5,215"));
        db.execSQL(insertClubLengthAdjust("216,6.75,28.5,-1.5,216"));
    }

    /**
     * Two rows: 'M' with Adjust 0 and 'F' with Adjust -1. Gender is declared INTEGER, but under
     * SQLite's type affinity a value that does not read as a number is kept as TEXT, so these rows
     * are found by comparing with the letters themselves.
     */
    private void insertClubLengthGenderAdjusts(SQLiteDatabase db) {
        db.execSQL(insertClubLengthGenderAdjust("1,'M',0,1"));
        db.execSQL(insertClubLengthGenderAdjust("2,'F',-1,2"));
    }

    /**
     * Values follow Id, MaxHeight, Wrist, Adjust, HighWatermark. Wrist runs from 39.2 down to 28.2
     * in steps of 0.5, with a varying number of rows per Wrist: 2, 3, 4 and 5 for the four highest
     * values, six (MaxHeight 5.17 to 6.5) for each from 37.2 to 29.7, then 5, 4 and 3. That makes
     * 122 rows. MaxHeight 5 never appears, and Adjust is a whole number from 3 down to -3.
     */
    private void insertClubLieAdjusts(SQLiteDatabase db) {
        db.execSQL(insertClubLieAdjust("1,6.25,39.2,3,1"));
        db.execSQL(insertClubLieAdjust("2,6.5,39.2,3,2"));
        db.execSQL(insertClubLieAdjust("3,6,38.7,3,3"));
        db.execSQL(insertClubLieAdjust("4,6.25,38.7,3,4"));
        db.execSQL(insertClubLieAdjust("5,6.5,38.7,3,5"));
        db.execSQL(insertClubLieAdjust("6,5.58,38.2,3,6"));
        db.execSQL(insertClubLieAdjust("7,6,38.2,3,7"));
        db.execSQL(insertClubLieAdjust("8,6.25,38.2,3,8"));
        db.execSQL(insertClubLieAdjust("9,6.5,38.2,2,9"));
        db.execSQL(insertClubLieAdjust("10,5.33,37.7,3,10"));
        db.execSQL(insertClubLieAdjust("11,5.58,37.7,3,11"));
        db.execSQL(insertClubLieAdjust("12,6,37.7,3,12"));
        db.execSQL(insertClubLieAdjust("13,6.25,37.7,2,13"));
        db.execSQL(insertClubLieAdjust("14,6.5,37.7,2,14"));
        db.execSQL(insertClubLieAdjust("15,5.17,37.2,3,15"));
        db.execSQL(insertClubLieAdjust("16,5.33,37.2,3,16"));
        db.execSQL(insertClubLieAdjust("17,5.58,37.2,3,17"));
        db.execSQL(insertClubLieAdjust("18,6,37.2,2,18"));
        db.execSQL(insertClubLieAdjust("19,6.25,37.2,2,19"));
        db.execSQL(insertClubLieAdjust("20,6.5,37.2,2,20"));
        db.execSQL(insertClubLieAdjust("21,5.17,36.7,3,21"));
        db.execSQL(insertClubLieAdjust("22,5.33,36.7,3,22"));
        db.execSQL(insertClubLieAdjust("23,5.58,36.7,2,23"));
        db.execSQL(insertClubLieAdjust("24,6,36.7,2,24"));
        db.execSQL(insertClubLieAdjust("25,6.25,36.7,2,25"));
        db.execSQL(insertClubLieAdjust("26,6.5,36.7,1,26"));
        db.execSQL(insertClubLieAdjust("27,5.17,36.2,3,27"));
        db.execSQL(insertClubLieAdjust("28,5.33,36.2,2,28"));
        db.execSQL(insertClubLieAdjust("29,5.58,36.2,2,29"));
        db.execSQL(insertClubLieAdjust("30,6,36.2,2,30"));
        db.execSQL(insertClubLieAdjust("31,6.25,36.2,1,31"));
        db.execSQL(insertClubLieAdjust("32,6.5,36.2,1,32"));
        db.execSQL(insertClubLieAdjust("33,5.17,35.7,2,33"));
        db.execSQL(insertClubLieAdjust("34,5.33,35.7,2,34"));
        db.execSQL(insertClubLieAdjust("35,5.58,35.7,2,35"));
        db.execSQL(insertClubLieAdjust("36,6,35.7,1,36"));
        db.execSQL(insertClubLieAdjust("37,6.25,35.7,1,37"));
        db.execSQL(insertClubLieAdjust("38,6.5,35.7,1,38"));
        db.execSQL(insertClubLieAdjust("39,5.17,35.2,2,39"));
        db.execSQL(insertClubLieAdjust("40,5.33,35.2,2,40"));
        db.execSQL(insertClubLieAdjust("41,5.58,35.2,1,41"));
        db.execSQL(insertClubLieAdjust("42,6,35.2,1,42"));
        db.execSQL(insertClubLieAdjust("43,6.25,35.2,1,43"));
        db.execSQL(insertClubLieAdjust("44,6.5,35.2,0,44"));
        db.execSQL(insertClubLieAdjust("45,5.17,34.7,2,45"));
        db.execSQL(insertClubLieAdjust("46,5.33,34.7,1,46"));
        db.execSQL(insertClubLieAdjust("47,5.58,34.7,1,47"));
        db.execSQL(insertClubLieAdjust("48,6,34.7,1,48"));
        db.execSQL(insertClubLieAdjust("49,6.25,34.7,0,49"));
        db.execSQL(insertClubLieAdjust("50,6.5,34.7,0,50"));
        db.execSQL(insertClubLieAdjust("51,5.17,34.2,1,51"));
        db.execSQL(insertClubLieAdjust("52,5.33,34.2,1,52"));
        db.execSQL(insertClubLieAdjust("53,5.58,34.2,1,53"));
        db.execSQL(insertClubLieAdjust("54,6,34.2,0,54"));
        db.execSQL(insertClubLieAdjust("55,6.25,34.2,0,55"));
        db.execSQL(insertClubLieAdjust("56,6.5,34.2,0,56"));
        db.execSQL(insertClubLieAdjust("57,5.17,33.7,1,57"));
        db.execSQL(insertClubLieAdjust("58,5.33,33.7,1,58"));
        db.execSQL(insertClubLieAdjust("59,5.58,33.7,0,59"));
        db.execSQL(insertClubLieAdjust("60,6,33.7,0,60"));
        db.execSQL(insertClubLieAdjust("61,6.25,33.7,0,61"));
        db.execSQL(insertClubLieAdjust("62,6.5,33.7,-1,62"));
        db.execSQL(insertClubLieAdjust("63,5.17,33.2,1,63"));
        db.execSQL(insertClubLieAdjust("64,5.33,33.2,0,64"));
        db.execSQL(insertClubLieAdjust("65,5.58,33.2,0,65"));
        db.execSQL(insertClubLieAdjust("66,6,33.2,0,66"));
        db.execSQL(insertClubLieAdjust("67,6.25,33.2,-1,67"));
        db.execSQL(insertClubLieAdjust("68,6.5,33.2,-1,68"));
        db.execSQL(insertClubLieAdjust("69,5.17,32.7,0,69"));
        db.execSQL(insertClubLieAdjust("70,5.33,32.7,0,70"));
        db.execSQL(insertClubLieAdjust("71,5.58,32.7,0,71"));
        db.execSQL(insertClubLieAdjust("72,6,32.7,-1,72"));
        db.execSQL(insertClubLieAdjust("73,6.25,32.7,-1,73"));
        db.execSQL(insertClubLieAdjust("74,6.5,32.7,-1,74"));
        db.execSQL(insertClubLieAdjust("75,5.17,32.2,0,75"));
        db.execSQL(insertClubLieAdjust("76,5.33,32.2,0,76"));
        db.execSQL(insertClubLieAdjust("77,5.58,32.2,-1,77"));
        db.execSQL(insertClubLieAdjust("78,6,32.2,-1,78"));
        db.execSQL(insertClubLieAdjust("79,6.25,32.2,-1,79"));
        db.execSQL(insertClubLieAdjust("80,6.5,32.2,-2,80"));
        db.execSQL(insertClubLieAdjust("81,5.17,31.7,0,81"));
        db.execSQL(insertClubLieAdjust("82,5.33,31.7,-1,82"));
        db.execSQL(insertClubLieAdjust("83,5.58,31.7,-1,83"));
        db.execSQL(insertClubLieAdjust("84,6,31.7,-1,84"));
        db.execSQL(insertClubLieAdjust("85,6.25,31.7,-2,85"));
        db.execSQL(insertClubLieAdjust("86,6.5,31.7,-2,86"));
        db.execSQL(insertClubLieAdjust("87,5.17,31.2,-1,87"));
        db.execSQL(insertClubLieAdjust("88,5.33,31.2,-1,88"));
        db.execSQL(insertClubLieAdjust("89,5.58,31.2,-1,89"));
        db.execSQL(insertClubLieAdjust("90,6,31.2,-2,90"));
        db.execSQL(insertClubLieAdjust("91,6.25,31.2,-2,91"));
        db.execSQL(insertClubLieAdjust("92,6.5,31.2,-2,92"));
        db.execSQL(insertClubLieAdjust("93,5.17,30.7,-1,93"));
        db.execSQL(insertClubLieAdjust("94,5.33,30.7,-1,94"));
        db.execSQL(insertClubLieAdjust("95,5.58,30.7,-2,95"));
        db.execSQL(insertClubLieAdjust("96,6,30.7,-2,96"));
        db.execSQL(insertClubLieAdjust("97,6.25,30.7,-2,97"));
        db.execSQL(insertClubLieAdjust("98,6.5,30.7,-3,98"));
        db.execSQL(insertClubLieAdjust("99,5.17,30.2,-1,99"));
        db.execSQL(insertClubLieAdjust("100,5.33,30.2,-2,100"));
        db.execSQL(insertClubLieAdjust("101,5.58,30.2,-2,101"));
        db.execSQL(insertClubLieAdjust("102,6,30.2,-2,102"));
        db.execSQL(insertClubLieAdjust("103,6.25,30.2,-3,103"));
        db.execSQL(insertClubLieAdjust("104,6.5,30.2,-3,104"));
        db.execSQL(insertClubLieAdjust("105,5.17,29.7,-2,105"));
        db.execSQL(insertClubLieAdjust("106,5.33,29.7,-2,106"));
        db.execSQL(insertClubLieAdjust("107,5.58,29.7,-2,107"));
        db.execSQL(insertClubLieAdjust("108,6,29.7,-3,108"));
        db.execSQL(insertClubLieAdjust("109,6.25,29.7,-3,109"));
        db.execSQL(insertClubLieAdjust("110,6.5,29.7,-3,110"));
        // From Wrist 29.2 down, each block loses its largest MaxHeight step, so there is no row
        // for MaxHeight 6.5 with Wrist 29.2.
        db.execSQL(insertClubLieAdjust("111,5.17,29.2,-2,111"));
        db.execSQL(insertClubLieAdjust("112,5.33,29.2,-2,112"));
        db.execSQL(insertClubLieAdjust("113,5.58,29.2,-3,113"));
        db.execSQL(insertClubLieAdjust("114,6,29.2,-3,114"));
        db.execSQL(insertClubLieAdjust("115,6.25,29.2,-3,115"));
        db.execSQL(insertClubLieAdjust("116,5.17,28.7,-2,116"));
        db.execSQL(insertClubLieAdjust("117,5.33,28.7,-3,117"));
        db.execSQL(insertClubLieAdjust("118,5.58,28.7,-3,118"));
        db.execSQL(insertClubLieAdjust("119,6,28.7,-3,119"));
        db.execSQL(insertClubLieAdjust("120,5.17,28.2,-3,120"));
        db.execSQL(insertClubLieAdjust("121,5.33,28.2,-3,121"));
        db.execSQL(insertClubLieAdjust("122,5.58,28.2,-3,122"));
    }

    /**
     * Pastes the caller's comma-separated text into VALUES unchanged through %s. The text must
     * already be valid SQL literals in the order of this column list, and a wrong value count
     * makes execSQL throw.
     */
    private String insertClubType(String typeValues) {
        return String.format("INSERT INTO ClubTypes(Id, XmlId, Name, ImageName, IsShortSwing, HighWatermark) VALUES(%s);",
                typeValues);
    }

    /**
     * This column list puts isInStandardBag, loft, lie and length in a different order from the
     * CREATE TABLE, which works because every column is named here; the value lists in
     * insertClubSizes must follow this list, not the table.
     */
    private String insertClubSize(String sizeValues) {
        return String.format("INSERT INTO ClubSizes(id, xmlId, typeId, shortName, longName, firstName, lastName, abbrName, isInStandardBag, loft, lie, length, centerOfGravityY, headMass, highWatermark ) VALUES(%s);",
                sizeValues);
    }

    /**
     * Names the column kF, as in the CREATE TABLE. The Clubs copy reads the same column as f.kf,
     * which SQLite accepts because it compares identifiers without regard to case.
     */
    private String insertClubFlex(String flexValues) {
        return String.format("INSERT INTO ClubFlexes(Id, XmlId, TypeId, Description, tFlex, kF, cFlex, torsion, HighWatermark ) VALUES(%s);",
                flexValues);
    }

    /**
     * Brand rows carry only four columns. XmlId has to stay unique among brands for the copy's
     * brand join to match at most one row.
     */
    private String insertClubBrand(String brandValues) {
        return String.format("INSERT INTO ClubBrands(Id, XmlId, Name, HighWatermark) VALUES(%s);",
                brandValues);
    }

    /**
     * Uses the same column list as insertClubLieAdjust with a different target table; both leave
     * out XmlId, which these two tables do not have.
     */
    private String insertClubLengthAdjust(String lengthAdjustValues) {
        return String.format("INSERT INTO ClubLengthAdjusts(Id, MaxHeight, Wrist, Adjust, HighWatermark ) VALUES(%s);", lengthAdjustValues);
    }

    /**
     * The Gender value arrives already quoted in each value list, so it goes in as text rather
     * than a number.
     */
    private String insertClubLengthGenderAdjust(String lengthGenderAdjustValues) {
        return String.format("INSERT INTO ClubLengthGenderAdjusts(Id, Gender, Adjust, HighWatermark) VALUES(%s);", lengthGenderAdjustValues);
    }

    /**
     * Column order matches insertClubLengthAdjust exactly, so a value list meant for one would
     * insert without error into the other table.
     */
    private String insertClubLieAdjust(String lieAdjustValues) {
        return String.format("INSERT INTO ClubLieAdjusts(Id, MaxHeight, Wrist, Adjust, HighWatermark ) VALUES(%s);", lieAdjustValues);
    }

}
