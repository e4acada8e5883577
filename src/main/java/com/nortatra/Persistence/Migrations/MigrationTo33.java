/*
 * Fills a club database with fixed lookup rows for brands, flexes, sizes and types. It then writes
 * 48 Clubs rows for the user whose local id is 1000000 and runs the lines of the bundled asset
 * pro_swings/sql_pro_swings one at a time as SQL statements. Last, it writes the tblUsers row with
 * that same local id. All database writes go through the one SQLiteDatabase handed to migrate, and
 * no state is kept between calls. Every literal statement uses INSERT OR REPLACE, so a row whose
 * key clashes with an existing row overwrites it rather than failing. Asset lines that fail are
 * logged and skipped, but a failure to read the asset aborts the migration before the user row is
 * written.
 */
package com.nortatra.Persistence.Migrations;

import android.database.sqlite.SQLiteDatabase;

import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Interfaces.Persistence.IMigration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 *
 * Migration to generate new Pro library
 */
public class MigrationTo33 implements IMigration
{

    /**
     * migrate works in a fixed order: first the four lookup tables (ClubBrands, ClubFlexes,
     * ClubSizes, ClubTypes), then Clubs, then the asset script, then tblUsers. None of the literal
     * statements is wrapped in a try here. If one of them throws, the SQLException from execSQL
     * leaves migrate at that point and none of the later statements run. Nothing is returned; the
     * only result is the changed contents of db.
     */
    @Override
    public void migrate(SQLiteDatabase db)
    {

        // ClubBrands receives 72 rows, each holding Id, HighWatermark, XmlId, Name and Status. For
        // Ids 1 through 70, XmlId is exactly Id minus one, so Id 1 pairs with XmlId 0 and Id 70
        // with XmlId 69. For Ids 1 through 20, HighWatermark is Id plus 147, so this row gets 148.
        // Names are single-quoted SQL literals, so any apostrophe added to a name must be doubled
        // or the statement will not parse.
        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(1,148,0,'Other',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(2,149,1,'Adams',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(3,150,2,'Adidas',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(4,151,3,'Aserta Sports',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(5,152,4,'Ben Hogan',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(6,153,5,'Bettinardi',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(7,154,6,'Bobby Jones',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(8,155,7,'Bridgestone',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(9,156,8,'Callaway',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(10,157,9,'Carbite',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(11,158,10,'Cleveland',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(12,159,11,'Cobra',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(13,160,12,'Curv',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(14,161,13,'Daito',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(15,162,14,'Diamond Touch',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(16,163,15,'Dogleg Right',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(17,164,16,'Dunlop Sports',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(18,165,17,'Feel',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(19,166,18,'Gauge Design',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(20,167,19,'Golf Research In Play (GRIP)',0)");

        // Id 21 is one of four brand rows with Status 1, namely Ids 21, 64, 66 and 68; every other
        // brand row is written with Status 0. Its HighWatermark of 147 is the only one below the
        // 148 on Id 1, so HighWatermark does not rise with Id across the whole table.
        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(21,147,20,'Hammy',1)");

        // From Id 22 to Id 63, HighWatermark is Id plus 146 rather than plus 147, because value
        // 147 went to Id 21 above. For example, Id 22 gets 168 here and Id 63 gets 209 further
        // down. XmlId keeps following Id minus one, so this row gets 21.
        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(22,168,21,'Henry-Griffitts',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(23,169,22,'Hippo',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(24,170,23,'Honma',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(25,171,24,'Infiniti',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(26,172,25,'Innovex',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(27,173,26,'Jazz',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(28,174,27,'Kasco',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(29,175,28,'Knight',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(30,176,29,'KZG',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(31,177,30,'Louisville',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(32,178,31,'MacGregor',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(33,179,32,'Maxfli',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(34,180,33,'Miura',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(35,181,34,'Mitsushiba',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(36,182,35,'Mizuno',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(37,183,36,'Nakashima',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(38,184,37,'Never Compromise',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(39,185,38,'Nickent',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(40,186,39,'Nicklaus',0)");

        // A mid-table check of both patterns: Id 41 gets XmlId 40 (Id minus one) and HighWatermark
        // 187 (Id plus 146). Anyone inserting a brand between existing rows has to choose these
        // values by hand, because they are literals and nothing here computes them.
        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(41,187,40,'Nike',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(42,188,41,'Orlimar',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(43,189,42,'Perfect Club',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(44,190,43,'Ping',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(45,191,44,'Pinnacle',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(46,192,45,'Precept',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(47,193,46,'Prince',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(48,194,47,'Puma',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(49,195,48,'Ram',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(50,196,49,'Sonartec',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(51,197,50,'Square Two',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(52,198,51,'Srixon',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(53,199,52,'STX',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(54,200,53,'TaylorMade',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(55,201,54,'Thomas',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(56,202,55,'Titleist',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(57,203,56,'Tommy Armour',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(58,204,57,'Top-Flite / Strata',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(59,205,58,'Tour Edge',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(60,206,59,'Vulcan',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(61,207,60,'Wilson',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(62,208,61,'Yonex',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(63,209,62,'Walk',0)");

        // Id 64 carries Status 1 and HighWatermark 216. The surrounding Status 0 rows take the run
        // 210 to 215: Ids 65, 67, 69, 70, 72 and 74 get 210, 211, 212, 213, 214 and 215. The
        // Status 1 rows at Ids 64, 66 and 68 get 216, 218 and 217.
        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(64,216,63,'Yes!',1)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(65,210,64,'Odyssey',0)");

        // Id 66 is the second Status 1 row in this tail. Its HighWatermark 218 is the largest
        // value written to ClubBrands, even though Id 74 comes later in both Id and insertion
        // order.
        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(66,218,65,'Scotty Cameron',1)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(67,211,66,'MD',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(68,217,67,'SeeMore',1)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(69,212,68,'Prowinn',0)");

        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(70,213,69,'Scor',0)");

        // Id jumps from 70 to 72 here, while XmlId keeps counting from 69 to 70. From this row on,
        // XmlId is Id minus two. No statement targets Id 71 or Id 73, so whatever those keys
        // already hold in the table, if anything, is not touched by this migration.
        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(72,214,70,'Maltby',0)");

        // Id 74 with XmlId 71 is the last brand. XmlId runs from 0 to 71 without gaps, giving 72
        // distinct values for 72 rows, while Id reaches 74 because of the two skipped keys.
        db.execSQL("insert or replace INTO ClubBrands(  Id                   , HighWatermark                   , XmlId                   , Name                                 , Status ) VALUES(74,215,71,'Wishon',0)");

        // ClubFlexes receives 20 rows, five for each of TypeId 1, 2, 3 and 5. Within each type,
        // XmlId runs 0 to 4 in the order Extra, Stiff, Regular, Senior, Women's, and Id equals
        // HighWatermark on every row. kF is 0.1 and torsion is 0.814323607 on all 20 rows, so only
        // tFlex and cFlex differ. Within type 1, tFlex falls from 27.40068667 to 22.94293333 while
        // cFlex rises from 0.051044 to 0.071391.
        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(1,1,0,1,'Extra',27.40068667,0.1,0.051044,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(2,2,1,1,'Stiff',26.07142,0.1,0.056289,0.814323607)");

        // Flex 3 (type 1, Regular) is the flex most wood clubs below point to. Clubs 2, 3, 7, 8,
        // 12 and 15 have flexId 3, and each repeats tFlex 25.02684667, kf 0.1, cFlex 0.060446 and
        // torsion 0.814323607 as literals in its own columns. Changing a number in this statement
        // therefore leaves the values written into those Clubs rows as they are.
        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(3,3,2,1,'Regular',25.02684667,0.1,0.060446,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(4,4,3,1,'Senior',23.6756,0.1,0.066045,0.814323607)");

        // Inside a single-quoted SQL literal, two apostrophes stand for one, so the stored
        // Description reads Women's. A lone apostrophe would end the literal early, and execSQL
        // would throw on the syntax error. The same doubling appears in the other four Women's
        // rows.
        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(5,5,4,1,'Women''s',22.94293333,0.1,0.071391,0.814323607)");

        // TypeId 2 begins here, and XmlId restarts at 0. XmlId is therefore unique only within a
        // TypeId: XmlId 0 matches four rows in this table (Ids 1, 6, 11 and 16), one for each
        // type. A lookup by XmlId must include TypeId to get a single row.
        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(6,6,0,2,'Extra',34.83027537,0.1,0.021084,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(7,7,1,2,'Stiff',31.19941173,0.1,0.034591,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(8,8,2,2,'Regular',29.72669715,0.1,0.035476,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(9,9,3,2,'Senior',28.36629092,0.1,0.04055,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(10,10,4,2,'Women''s',25.68077461,0.1,0.041422,0.814323607)");

        // The TypeId 3 rows, Ids 11 to 15, repeat the TypeId 2 numbers exactly. For example,
        // Regular has tFlex 29.72669715 and cFlex 0.035476 in both Id 8 and Id 13. Iron clubs
        // below reference flex 8 and wedge clubs reference flex 13, so only flexId tells those
        // clubs apart; their stored numbers cannot.
        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(11,11,0,3,'Extra',34.83027537,0.1,0.021084,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(12,12,1,3,'Stiff',31.19941173,0.1,0.034591,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(13,13,2,3,'Regular',29.72669715,0.1,0.035476,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(14,14,3,3,'Senior',28.36629092,0.1,0.04055,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(15,15,4,3,'Women''s',25.68077461,0.1,0.041422,0.814323607)");

        // The TypeId 5 rows, Ids 16 to 20, repeat the TypeId 1 numbers. Id 16 Extra has tFlex
        // 27.40068667 and cFlex 0.051044, the same as Id 1. No flex row carries TypeId 4, and the
        // two type 4 clubs below (clubs 1 and 32) store NULL for flexId and for every flex value.
        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(16,16,0,5,'Extra',27.40068667,0.1,0.051044,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(17,17,1,5,'Stiff',26.07142,0.1,0.056289,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(18,18,2,5,'Regular',25.02684667,0.1,0.060446,0.814323607)");

        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(19,19,3,5,'Senior',23.6756,0.1,0.066045,0.814323607)");

        // Id 20 closes the flex list. The TypeId 5 rows are the ones the hybrid clubs use: clubs
        // 17 and 39 reference flex 17, Stiff, and copy its tFlex 26.07142 and cFlex 0.056289.
        db.execSQL("insert or replace INTO ClubFlexes(  Id               , HighWatermark               , XmlId               , TypeId              , Description                      , tFlex                          , kF                             , cFlex                          , torsion                         ) VALUES(20,20,4,5,'Women''s',22.94293333,0.1,0.071391,0.814323607)");

        // ClubSizes receives 25 rows. Its column names are written in lower camel case, unlike the
        // other tables, which is harmless because SQLite matches column names without regard to
        // case. typeId groups the rows: type 1 is ids 1 to 10, type 2 is ids 11 to 19, type 3 is
        // ids 20 to 23, type 4 is id 24 and type 5 is id 25. isInStandardBag is 1 on 14 rows: ids
        // 1, 3, 5, 14 to 20, and 22 to 25.
        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(1,26,0,1,1,'Driver','Driver','Driver','','Dr',45.75,58.5,10.5,1.16,0.198,1)");

        // Size 2 is the first row with isInStandardBag 0. Its highWatermark of 2 equals its id,
        // whereas the standard-bag sizes 1, 3 and 5 carry 26, 27 and 28. Like the other columns,
        // highWatermark is a literal here and is not computed from id.
        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(2,2,1,1,0,'2','2 Wood','2','Wood','2w',44.5,58,12.75,0.5665,0.198,2)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(3,27,2,1,1,'3','3 Wood','3','Wood','3w',43,57.5,15,0.574,0.198,3)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(4,4,3,1,0,'4','4 Wood','4','Wood','4w',42.5,58,17,0.5815,0.198,4)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(5,28,4,1,1,'5','5 Wood','5','Wood','5w',42.5,58,18.5,0.589,0.198,5)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(6,6,5,1,0,'6','6 Wood','6','Wood','6w',42.25,58.5,19.75,0.5965,0.198,6)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(7,7,6,1,0,'7','7 Wood','7','Wood','7w',42,58.5,21,0.604,0.198,7)");

        // Size 8 has shortName '9' and xmlId 7, because the wood numbers skip from 7 to 9. The
        // number in a wood's name cannot be derived from xmlId or id beyond this point: xmlId 7
        // pairs with '9', xmlId 8 with '11' and xmlId 9 with '13'.
        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(8,8,7,1,0,'9','9 Wood','9','Wood','9w',41.5,58.5,23.5,0.6115,0.198,8)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(9,9,8,1,0,'11','11 Wood','11','Wood','11w',41,59,24,0.619,0.198,9)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(10,10,9,1,0,'13','13 Wood','13','Wood','13w',40.5,59.5,24.5,0.6265,0.198,10)");

        // The iron block begins with xmlId restarting at 0 under typeId 2. sortOrder starts at 12,
        // not 11, because value 11 goes to the hybrid at id 25. Along sizes 11 to 19, length falls
        // by 0.5 per step from 40 to 36, while loft climbs 15, 18, 21, 24, 27, 30, 34, 38, 42.
        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(11,11,0,2,0,'1','1 Iron','1','Iron','1i',40,59,15,0.791,0.2295,12)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(12,12,1,2,0,'2','2 Iron','2','Iron','2i',39.5,59.5,18,0.791,0.2295,13)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(13,13,2,2,0,'3','3 Iron','3','Iron','3i',39,60,21,0.791,0.2295,14)");

        // Size 14, the 4 Iron, is the first iron with isInStandardBag 1. Its lie of 60.625 shows
        // that lie is stored as a real number rather than whole degrees. headMass here moves from
        // 0.2295, shared by irons 1 to 3, to 0.2388, and it keeps growing up to 0.2826 on the 9
        // Iron.
        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(14,14,3,2,1,'4','4 Iron','4','Iron','4i',38.5,60.625,24,0.776,0.2388,15)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(15,29,4,2,1,'5','5 Iron','5','Iron','5i',38,61.125,27,0.772,0.2465,16)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(16,30,5,2,1,'6','6 Iron','6','Iron','6i',37.5,61.875,30,0.757,0.2564,17)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(17,31,6,2,1,'7','7 Iron','7','Iron','7i',37,62.375,34,0.729,0.2642,18)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(18,32,7,2,1,'8','8 Iron','8','Iron','8i',36.5,63,38,0.753,0.274,19)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(19,33,8,2,1,'9','9 Iron','9','Iron','9i',36,63.5,42,0.744,0.2826,20)");

        // The wedges, typeId 3, all share length 35.5 and lie 64. Only their loft changes, in
        // steps of four: 46, 50, 54 and 58. Their one-letter shortName (P, G, S, L) is what the
        // wedge clubs below copy into their own shortName column.
        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(20,34,0,3,1,'P','P Wedge','P','Wedge','PW',35.5,64,46,0.749,0.2875,21)");

        // Size 21, the G Wedge, is the only wedge with isInStandardBag 0. Its centerOfGravityY of
        // 0.731 and headMass of 0.2906 match sizes 22 and 23, and the S and L wedge clubs below
        // copy those same two values.
        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(21,35,1,3,0,'G','G Wedge','G','Wedge','GW',35.5,64,50,0.731,0.2906,22)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(22,22,2,3,1,'S','S Wedge','S','Wedge','SW',35.5,64,54,0.731,0.2906,23)");

        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(23,23,3,3,1,'L','L Wedge','L','Wedge','LW',35.5,64,58,0.731,0.2906,24)");

        // The putter size is the only row that stores NULL for centerOfGravityY and headMass. Code
        // reading these columns for size 24 gets SQL NULL, which Cursor.isNull can detect. Its
        // sortOrder of 25 is the highest in the table, so it comes last in any ordering by
        // sortOrder.
        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(24,36,0,4,1,'Standard','Putter','Putter','','P',35,71,3,NULL,NULL,25)");

        // The hybrid size, typeId 5, takes sortOrder 11, which places it between the last wood
        // (10) and the first iron (12). Its name uses an asterisk, whereas the hybrid clubs below
        // store their own names, so none of this row's text is guaranteed to appear on a club of
        // this size.
        db.execSQL("insert or replace INTO ClubSizes( id                , highWatermark               , xmlId               , typeId              , isInStandardBag             , shortName                        , longName                         , firstName                        , lastName                         , abbrName                         , length                         , lie                            , loft                           , centerOfGravityY               , headMass                       , sortOrder ) VALUES(25,38,0,5,1,'20','20* Hybrid','20*','Hybrid','H',40,60,20,0.625,0.23,11)");

        // ClubTypes receives five rows, with XmlId equal to Id minus one throughout. The SortOrder
        // values are Wood 1, Hybrid 2, Iron 3, Wedge 4 and Putter 5. This is the same grouping
        // ClubSizes.sortOrder follows: woods 1 to 10, hybrid 11, irons 12 to 20, wedges 21 to 24,
        // putter 25.
        db.execSQL("insert or replace INTO ClubTypes(  Id                       , HighWatermark                       , XmlId                       , Name                                     , ImageName                                , IsShortSwing                        , SortOrder ) VALUES(1,1,0,'Wood','wood',0,1)");

        db.execSQL("insert or replace INTO ClubTypes(  Id                       , HighWatermark                       , XmlId                       , Name                                     , ImageName                                , IsShortSwing                        , SortOrder ) VALUES(2,2,1,'Iron','iron',0,3)");

        // ImageName does not always equal Name. Wood and Hybrid both use 'wood', Iron and Wedge
        // both use 'iron', and Putter uses 'wedge'. Only the three strings wood, iron and wedge
        // appear in this column, so anything that maps an ImageName to an image needs just those
        // three.
        db.execSQL("insert or replace INTO ClubTypes(  Id                       , HighWatermark                       , XmlId                       , Name                                     , ImageName                                , IsShortSwing                        , SortOrder ) VALUES(3,3,2,'Wedge','iron',0,4)");

        // Putter is the only type written with IsShortSwing 1; the other four get 0. Its Id 4 is
        // the typeId that both the putter size (24) and the putter clubs (1 and 32) reference.
        db.execSQL("insert or replace INTO ClubTypes(  Id                       , HighWatermark                       , XmlId                       , Name                                     , ImageName                                , IsShortSwing                        , SortOrder ) VALUES(4,4,3,'Putter','wedge',1,5)");

        // Hybrid is inserted last even though its SortOrder is 2, so order of insertion has no
        // bearing on SortOrder. Its HighWatermark is 6 while its Id is 5, which makes it the one
        // type whose two values differ.
        db.execSQL("insert or replace INTO ClubTypes(  Id                       , HighWatermark                       , XmlId                       , Name                                     , ImageName                                , IsShortSwing                        , SortOrder ) VALUES(5,6,4,'Hybrid','wood',0,2)");

        // Clubs receives 48 rows, ids 1 to 48, all with userId 1000000, the LocalId of the
        // tblUsers row written at the end. appVersionCode is the quoted four-letter text 'null',
        // not SQL NULL, so an IS NULL test does not match it. Club 1 is a putter: length 32.5, lie
        // 69 and loft 0, against size 24's 35, 71 and 3.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(1,'cf56f62e-057a-4ab3-94e1-afad9dded043',1779,1000000,0,0,32.5,69,0,'Standard','Putter','Putter','','P',1,4,24,NULL,NULL,NULL,NULL,NULL,NULL,NULL,'null',25)");

        // Worked example of how a club row relates to the lookup rows. Club 2 has sizeId 4, and
        // its names '4', '4 Wood', '4', 'Wood', '4w', centerOfGravityY 0.5815, headMass 0.198 and
        // sortOrder 4 all match size 4. Its flex values match flex 3. Length 40.5 and lie 53.5
        // differ from the size's 42.5 and 58, which shows that each club keeps its own
        // measurements.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(2,'05e23c07-fffb-41f1-8d1c-4fba5c0da812',1780,1000000,0,0,40.5,53.5,17,'4','4 Wood','4','Wood','4w',1,1,4,3,25.02684667,0.1,0.060446,0.5815,0.198,0.814323607,'null',4)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(3,'dcd6241d-8f43-484a-ad52-ffd82b926472',1781,1000000,0,0,41,53,14.5,'3','3 Wood','3','Wood','3w',1,1,3,3,25.02684667,0.1,0.060446,0.574,0.198,0.814323607,'null',3)");

        // Club 4 is the 5 Iron on sizeId 15. Its sortOrder 16 equals size 15's sortOrder, so
        // ordering clubs by sortOrder follows the size order. flexId 8, TypeId 2 Regular, supplies
        // tFlex 29.72669715 and cFlex 0.035476, and headMass 0.2465 comes from the size.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(4,'e2c7caef-892a-43fd-8c0d-7480c48fd665',1782,1000000,0,0,36,57,30,'5','5 Iron','5','Iron','5i',1,2,15,8,29.72669715,0.1,0.035476,0.772,0.2465,0.814323607,'null',16)");

        // Club 5, the S Wedge, uses flexId 13 from TypeId 3, which matches its own typeId 3,
        // whereas the iron clubs use flexId 8 from TypeId 2. Both flexes hold identical numbers,
        // so the stored tFlex and cFlex cannot tell a wedge from an iron; only typeId and flexId
        // can.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(5,'0fef5d37-6b62-4e96-bb93-546365d30054',1783,1000000,0,0,33.5,61,56,'S','S Wedge','S','Wedge','SW',1,3,22,13,29.72669715,0.1,0.035476,0.731,0.2906,0.814323607,'null',23)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(6,'2b4eaf64-0970-41d0-9d10-b89b6c399ce7',1784,1000000,0,0,38,53,16.5,'1','1 Iron','1','Iron','1i',1,2,11,8,29.72669715,0.1,0.035476,0.791,0.2295,0.814323607,'null',12)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(7,'ee4603c7-9263-4b48-b652-374260f7ba5c',1785,1000000,0,0,40,54,21.5,'5','5 Wood','5','Wood','5w',1,1,5,3,25.02684667,0.1,0.060446,0.589,0.198,0.814323607,'null',5)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(8,'45b1da76-4273-4394-8953-5d49524c8589',1786,1000000,0,0,40,54.5,23.5,'6','6 Wood','6','Wood','6w',1,1,6,3,25.02684667,0.1,0.060446,0.5965,0.198,0.814323607,'null',6)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(9,'38ff7fc7-af09-4758-a6ba-8dbeb07f4908',1787,1000000,0,0,36.5,56,26.5,'4','4 Iron','4','Iron','4i',1,2,14,8,29.72669715,0.1,0.035476,0.776,0.2388,0.814323607,'null',15)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(10,'d80a970d-2ba0-40a5-8dd0-e104686a918f',1788,1000000,0,0,33.5,60.5,50,'P','P Wedge','P','Wedge','PW',1,3,20,13,29.72669715,0.1,0.035476,0.749,0.2875,0.814323607,'null',21)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(11,'e54330e7-dc54-4141-babf-d5691daea172',1789,1000000,0,0,37,55,22.5,'3','3 Iron','3','Iron','3i',1,2,13,8,29.72669715,0.1,0.035476,0.791,0.2295,0.814323607,'null',14)");

        // Club 12, a Driver on size 1, keeps loft 10.5 but has length 42.5 and lie 47, against the
        // size's 45.75 and 58.5. Its centerOfGravityY of 1.16 and headMass of 0.198 are copied
        // from size 1 unchanged, as is sortOrder 1.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(12,'3f212435-40ea-454c-8ef9-ea44118ae22e',1790,1000000,0,0,42.5,47,10.5,'Driver','Driver','Driver','','Dr',1,1,1,3,25.02684667,0.1,0.060446,1.16,0.198,0.814323607,'null',1)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(13,'c3c3a201-be2f-42b6-8776-eaf3aa2e3ce3',1791,1000000,0,0,37.5,54,19,'2','2 Iron','2','Iron','2i',1,2,12,8,29.72669715,0.1,0.035476,0.791,0.2295,0.814323607,'null',13)");

        // brandId 54 appears for the first time here; most of the later clubs use it. Club 14 also
        // pairs flexId 1 (type 1 Extra, tFlex 27.40068667, cFlex 0.051044) with loft 8, below size
        // 1's 10.5, which shows that loft is stored per club as well.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(14,'f8d5c62d-e7f8-4c74-a5db-4a9af3b64333',1792,1000000,0,0,42.5,47,8,'Driver','Driver','Driver','','Dr',54,1,1,1,27.40068667,0.1,0.051044,1.16,0.198,0.814323607,'null',1)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(15,'a26ee821-0142-45c1-8fff-2febbc7b7e31',1793,1000000,0,0,41.5,52.5,13.5,'2','2 Wood','2','Wood','2w',1,1,2,3,25.02684667,0.1,0.060446,0.5665,0.198,0.814323607,'null',2)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(16,'b5b539ea-1439-494c-a332-e4cf69df53ca',1794,1000000,0,0,41,53,13.5,'3','3 Wood','3','Wood','3w',54,1,3,1,27.40068667,0.1,0.051044,0.574,0.198,0.814323607,'null',3)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(17,'5a55526a-f572-4a36-903f-4fd205aad7b0',1795,1000000,0,0,38.5,57,17,'17\u00b0 H','17\u00b0 Hybrid','17\u00b0','H','H',56,5,25,17,26.07142,0.1,0.056289,0.625,0.23,0.814323607,'null',11)");

        // highWatermark jumps from 1795 on club 17 to 6396 here. Across clubs 1 to 17 the values
        // run 1779 to 1795 without gaps, but after that they are literal values with gaps; 6401,
        // for one, is never used between clubs 22 and 23.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(18,'3fc31d28-6cc1-4438-bff8-b260a995c513',6396,1000000,0,0,35.5,58,34,'6','6 Iron','6','Iron','6i',1,2,16,8,29.72669715,0.1,0.035476,0.757,0.2564,0.814323607,'null',17)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(19,'75d04915-1128-4b94-9854-7297cd7b4a9b',6397,1000000,0,0,34,60,46.5,'9','9 Iron','9','Iron','9i',1,2,19,8,29.72669715,0.1,0.035476,0.744,0.2826,0.814323607,'null',20)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(20,'b1238036-4573-4401-8ca6-17f48e64a152',6398,1000000,0,0,34.5,59.5,42,'8','8 Iron','8','Iron','8i',1,2,18,8,29.72669715,0.1,0.035476,0.753,0.274,0.814323607,'null',19)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(21,'03ba4e00-6a4f-4e53-a9a9-839bf7c898d9',6399,1000000,0,0,35,59,38,'7','7 Iron','7','Iron','7i',1,2,17,8,29.72669715,0.1,0.035476,0.729,0.2642,0.814323607,'null',18)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(22,'d9f6da27-68cf-4f58-87ab-079234b85546',6400,1000000,0,0,33.5,61,60,'L','L Wedge','L','Wedge','LW',1,3,23,13,29.72669715,0.1,0.035476,0.731,0.2906,0.814323607,'null',24)");

        // Clubs 23 and 24 differ only in id, uuid and highWatermark; every other value matches.
        // Clubs 33 and 46 repeat each other in the same way, and so do clubs 35 and 43. Nothing in
        // the columns written here keeps two rows from describing the same club.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(23,'72559db0-b07f-4784-9bb6-c682d50b0b16',6402,1000000,0,0,35.5,58,34,'6','6 Iron','6','Iron','6i',54,2,16,8,29.72669715,0.1,0.035476,0.757,0.2564,0.814323607,'null',17)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(24,'9ad14b44-1b56-4fde-b558-4a2b58e5558b',6403,1000000,0,0,35.5,58,34,'6','6 Iron','6','Iron','6i',54,2,16,8,29.72669715,0.1,0.035476,0.757,0.2564,0.814323607,'null',17)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(25,'f7939359-3925-468f-8cff-e5dc6200bef0',7738,1000000,0,0,38,56,22.5,'3','3 Iron','3','Iron','3i',1,2,13,8,29.72669715,0.1,0.035476,0.791,0.2295,0.814323607,'null',14)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(26,'23b51be9-277b-4cbb-966a-6b8ed58b2f3c',7748,1000000,0,0,33.5,60.5,50,'P','P Wedge','P','Wedge','PW',54,3,20,13,29.72669715,0.1,0.035476,0.749,0.2875,0.814323607,'null',21)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(27,'273b66c2-661c-4597-bc6f-d7f9064ac8b3',7765,1000000,0,0,38,56,22.5,'3','3 Iron','3','Iron','3i',54,2,13,8,29.72669715,0.1,0.035476,0.791,0.2295,0.814323607,'null',14)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(28,'a3daae98-c041-42d1-9618-7ce52fa1d122',7766,1000000,0,0,37.5,58,26.5,'4','4 Iron','4','Iron','4i',54,2,14,8,29.72669715,0.1,0.035476,0.776,0.2388,0.814323607,'null',15)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(29,'1a41faa7-2fce-4f2b-9a8d-bbdc286d8c66',7781,1000000,0,0,36.5,60,34,'6','6 Iron','6','Iron','6i',54,2,16,8,29.72669715,0.1,0.035476,0.757,0.2564,0.814323607,'null',17)");

        // Club 30 is the only row written with isDefault 1, and it is also in the bag (isInBag 1).
        // It uses flexId 6, the type 2 Extra flex with tFlex 34.83027537 and cFlex 0.021084, while
        // clubs 1 to 29 all have isDefault 0.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(30,'60c5c6fc-a668-4116-84fd-f3fc183f8bd2',7785,1000000,1,1,36,61,38,'7','7 Iron','7','Iron','7i',54,2,17,6,34.83027537,0.1,0.021084,0.729,0.2642,0.814323607,'null',18)");

        // From club 31 to club 48, isDefault is SQL NULL rather than 0. A filter isDefault = 0
        // matches clubs 1 to 29 but none of 31 to 48, and isDefault = 1 matches club 30 alone. Lie
        // values such as 59.87 here are also no longer confined to halves.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(31,'cbd22b84-15c9-48b0-8f4a-c8b5eb49fbe7',13626,1000000,1,NULL,37,59.87,30,'6','6 Iron','6','Iron','6i',54,2,16,6,34.83027537,0.1,0.021084,0.757,0.2564,0.814323607,'null',17)");

        // Club 32 is the second putter and is in the bag. Like club 1, it has NULL flexId and NULL
        // for every flex and head value. Fourteen clubs have isInBag 1 (30, 31, 32, 34, 36 to 42,
        // 44, 45, 47), and each uses a different sizeId: 1, 3, 13 to 20, and 22 to 25.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(32,'093ad771-77d5-42d5-8bee-0464be1bf429',13627,1000000,1,NULL,35.5,69,0,'Standard','Putter','Putter','','P',54,4,24,NULL,NULL,NULL,NULL,NULL,NULL,NULL,'null',25)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(33,'f82fac1d-a87c-417c-9c85-d26926511b62',13628,1000000,0,NULL,37.75,59.12,30,'5','5 Iron','5','Iron','5i',54,2,15,8,29.72669715,0.1,0.035476,0.772,0.2465,0.814323607,'null',16)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(34,'a8224fa3-31a5-43c9-b91e-4a4f14b510c3',13629,1000000,1,NULL,42,53,13.5,'3','3 Wood','3','Wood','3w',54,1,3,1,27.40068667,0.1,0.051044,0.574,0.198,0.814323607,'null',3)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(35,'d5cb518e-4b04-49d4-93ab-ec1a3ad71a40',13630,1000000,0,NULL,38,56,22.5,'3','3 Iron','3','Iron','3i',54,2,13,8,29.72669715,0.1,0.035476,0.791,0.2295,0.814323607,'null',14)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(36,'d8b2cd4d-e737-4db7-92de-132bd08b8c0c',13631,1000000,1,NULL,36,61,42,'8','8 Iron','8','Iron','8i',54,2,18,6,34.83027537,0.1,0.021084,0.753,0.274,0.814323607,'null',19)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(37,'21ad01b3-8797-4be3-b914-8ad67b8f6a6d',13632,1000000,1,NULL,35.5,61.5,46.5,'9','9 Iron','9','Iron','9i',54,2,19,6,34.83027537,0.1,0.021084,0.744,0.2826,0.814323607,'null',20)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(38,'4c9d95a3-ab13-4582-94b5-f962421a8dd4',13633,1000000,1,NULL,35,62.12,60,'L','L Wedge','L','Wedge','LW',54,3,23,13,29.72669715,0.1,0.035476,0.731,0.2906,0.814323607,'null',24)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(39,'92ebe48b-7c48-47cf-8988-c72f6239b654',13634,1000000,1,NULL,38.5,57,18.5,'18 \u00bd\u00b0 H','18 \u00bd\u00b0 Hybrid','18\u00bd\u00b0','H','H',54,5,25,17,26.07142,0.1,0.056289,0.625,0.23,0.814323607,'null',11)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(40,'0fef5d37-bb93-6b62-4e96-546365d30054',17549,1000000,1,NULL,33.5,61,56,'S','S Wedge','S','Wedge','SW',1,3,22,13,29.72669715,0.1,0.035476,0.731,0.2906,0.814323607,'null',23)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(41,'23b51be9-966a-277b-4cbb-6b8ed58b2f3c',18255,1000000,1,NULL,33.5,60.5,50,'P','P Wedge','P','Wedge','PW',54,3,20,13,29.72669715,0.1,0.035476,0.749,0.2875,0.814323607,'null',21)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(42,'a3daae98-9618-c041-42d1-7ce52fa1d122',18256,1000000,1,NULL,37.5,58,26.5,'4','4 Iron','4','Iron','4i',54,2,14,8,29.72669715,0.1,0.035476,0.776,0.2388,0.814323607,'null',15)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(43,'d5cb518e-93ab-4b04-49d4-ec1a3ad71a40',18415,1000000,0,NULL,38,56,22.5,'3','3 Iron','3','Iron','3i',54,2,13,8,29.72669715,0.1,0.035476,0.791,0.2295,0.814323607,'null',14)");

        // Club 44, a 3 Iron, is in the bag with flexId 6 (Extra), while clubs 11, 25, 27, 35 and
        // 43 share its sizeId 13 with flexId 8 and are out of it. These six are all the size 13
        // clubs in this migration; only club 44 has isInBag 1.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(44,'509431b1-6533-4f96-bcf7-8d4b665fd309',43193,1000000,1,NULL,39,56,22.5,'3','3 Iron','3','Iron','3i',54,2,13,6,34.83027537,0.1,0.021084,0.791,0.2295,0.814323607,'null',14)");

        // Club 45 stores lie 59.125, whereas clubs 33 and 46 on the same sizeId 15 store 59.12.
        // Values are written exactly as given, so equal sizes can hold lies at different
        // precision, and an equality test on lie can miss them.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(45,'f6d5d68e-1a32-4eb8-918e-d7119c40bb63',56771,1000000,1,NULL,37.75,59.125,30,'5','5 Iron','5','Iron','5i',54,2,15,8,29.72669715,0.1,0.035476,0.772,0.2465,0.814323607,'null',16)");

        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(46,'f82fac1d-9c85-a87c-417c-d26926511b62',56772,1000000,0,NULL,37.75,59.12,30,'5','5 Iron','5','Iron','5i',54,2,15,8,29.72669715,0.1,0.035476,0.772,0.2465,0.814323607,'null',16)");

        // Club 47 is the driver in the bag, with length 45, while club 48 below has 44.25 and is
        // out of the bag. Neither matches size 1's 45.75, and both keep flexId 1 and loft 10.5.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(47,'de2f7926-82e0-4a6d-8b60-f810ea9f0681',64644,1000000,1,NULL,45,55.5,10.5,'Driver','Driver','Driver','','Dr',54,1,1,1,27.40068667,0.1,0.051044,1.16,0.198,0.814323607,'null',1)");

        // Club 48 is the last literal Clubs row. After this statement, Clubs holds ids 1 to 48
        // with no gaps, all under userId 1000000, before any statement from the asset runs.
        db.execSQL("insert or replace INTO Clubs(  id                , uuid             , highWatermark,     userId,          isInBag,           isDefault,         length,            lie,               loft,              shortName        , longName         , firstName        , lastName         , abbrName         , brandId          , typeId          , sizeId           , flexId              , tFlex,             kf,                cFlex,             centerOfGravityY,  headMass,          torsion,           appVersionCode , sortOrder ) VALUES(48,'f9955479-7e2d-4690-be52-ecc75b9f0275',64645,1000000,0,NULL,44.25,55.5,10.5,'Driver','Driver','Driver','','Dr',54,1,1,1,27.40068667,0.1,0.051044,1.16,0.198,0.814323607,'null',1)");

        try
        {
            // The asset is opened through the asset manager reached via Application.instance().
            // Because InputStreamReader gets no charset, it decodes with the platform default,
            // which is UTF-8 on Android. BufferedReader adds the readLine used below. If the asset
            // is missing, open throws an IOException, and control goes straight to the outer
            // catch.
            BufferedReader r = new BufferedReader(new InputStreamReader(Application.instance().getAssets().open("pro_swings/sql_pro_swings")));


            // The loop runs as long as ready reports that the reader can supply input without
            // blocking, and it stops the first time ready returns false. Lines are taken strictly
            // in file order, so a statement that depends on an earlier line has to appear after
            // it.
            while (r.ready())
            {
                // readLine strips the line terminator. Each line is passed on as one statement,
                // and execSQL runs a single statement per call, so every statement in the asset
                // must fit on one line. A statement split over two lines would be sent as two
                // broken pieces, and each piece would fail on its own.
                String line = r.readLine();
                // The inner try isolates each line: when one statement throws, the loop goes on
                // with the next line instead of ending the migration. Lines that already ran are
                // not undone here, so a partly failing asset still leaves its successful rows in
                // db.
                try{
                    // Catching Exception covers the SQLException that execSQL throws for invalid
                    // or conflicting SQL, along with other runtime failures on this line. An
                    // IOException from readLine is not thrown inside this inner block, so it still
                    // reaches the outer catch.
                    db.execSQL(line);
                }catch(Exception e){
                    // Only the failing line's text is logged, at info level, with the class for
                    // context. The caught exception is not passed to the logger, and after
                    // logging, the loop moves on to the next line as if nothing had happened.
                    Logger.info(getClass(), line);
                }

            }
            // close releases the reader, which also closes the asset stream beneath it. It is
            // reached only when the loop ends without an IOException. An IOException from close
            // itself lands in the outer catch, so the migration would fail even though every line
            // already ran.
            r.close();

        }
        catch (IOException e)
        {
            // This catch handles IOException from opening the asset, from ready, from readLine and
            // from close. It logs the message and the exception through Logger.error, passing a
            // fourth argument of true, before the exception is rethrown.
            Logger.error(getClass(), e.getMessage() ,e, true);

            // The IOException is wrapped in an unchecked RuntimeException because migrate, as
            // declared here, throws no checked exceptions. The wrapper carries the original as its
            // cause. The migration stops at this point, so the tblUsers insert below is skipped
            // whenever the asset cannot be read.
            throw new RuntimeException(e);
        }


        // tblUsers receives one row with LocalId 1000000, the userId on all 48 Clubs rows. It runs
        // only after the asset loop finishes without an IOException. The statement lists 24 column
        // names and supplies 24 values; SQLite rejects an INSERT whose counts differ. Like
        // appVersionCode above, avatar is given the quoted text 'null' rather than SQL NULL.
        db.execSQL("insert or replace INTO tblUsers (  LocalId            , Id             , Email          , Password       , DateOfBirth    , Height,          Wrist,           Weight,          LastSyncTime,     LastUpdateTime       , IsFemale        , IsDefault       , NeedToRegister  , SkipHomeScreen, SwingParamToShow, UserStatus, handicap, Wrist, IsAdmin , IsBetaTester   , avatar , AvatarLastUpdateTime  , IsTeacher   , HeightReal) VALUES(1000000,'474984db-ec98-4750-b63d-801ebf63621b','anonymous','37114B6ABF18174B6F34C136761AEA5F',163641600000,78,NULL,230,0,1381487363614,0,0,0,0,0,0,0,0,0,1,'null',1,0,0)");

    }
}
