/*
 * Keeps the device's local store and the sync server in step through the server's /rest/v6 JSON
 * API. downloadAll fetches one map of per-table server high watermarks, then pulls tables in a
 * fixed order (club reference tables, clubs, swings), because each later parser resolves
 * references against rows the earlier passes saved; it then fetches swing raw data and, when
 * allowed, video. uploadAll works the other way: it posts a record for this device, then units,
 * sessions, clubs and swings, sending each swing chunk's raw data before its rows, and finally
 * video. Each transfer loop re-checks the shared ISyncManager between chunks and stops early when
 * sync is halted or disallowed. The entity factories' high-watermark values decide which rows each
 * pass picks up. addStudent and getStudents are separate one-shot calls for a teacher's student
 * list.
 */
package com.nortatra.Synchronization;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Pair;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Application.Application;
import com.nortatra.Common.Action1;
import com.nortatra.Common.Collections2;
import com.nortatra.Common.CommonUtils;
import com.nortatra.Common.Function;
import com.nortatra.Common.Logger;
import com.nortatra.Common.MyIterable;
import com.nortatra.Common.StubIterable;
import com.nortatra.Enums.Enums;
import com.nortatra.Events.ClubCreatedOrDownloadedEvent;
import com.nortatra.Events.CurrentClubSelectedEvent;
import com.nortatra.Events.OneSwingDownloadedEvent;
import com.nortatra.Events.SwingsDownloadedEvent;
import com.nortatra.Events.Video.VideoDownloadedEvent;
import com.nortatra.Interfaces.Application.IInstallation;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.IEntityFactory;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteSessionFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteUnitFactory;
import com.nortatra.Interfaces.Persistence.Factories.IUploadEntityFactory;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Interfaces.Synchronization.ISyncManager;
import com.nortatra.Interfaces.Synchronization.ReplicationException;
import com.nortatra.Models.Club;
import com.nortatra.Models.ClubBrand;
import com.nortatra.Models.ClubFlex;
import com.nortatra.Models.ClubLengthAdjust;
import com.nortatra.Models.ClubLengthGenderAdjust;
import com.nortatra.Models.ClubLieAdjust;
import com.nortatra.Models.ClubSize;
import com.nortatra.Models.ClubType;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.IEntity;
import com.nortatra.Models.IUploadEntity;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.Models.StudentInfo;
import com.nortatra.Models.SwingbyteSession;
import com.nortatra.Models.SwingbyteUnit;
import com.nortatra.Models.TeacherStudent;
import com.nortatra.Models.User;
import com.nortatra.SwingbyteUtils.IPathUtils;
import com.nortatra.Synchronization.Json.JsonArrayEnvelope;
import com.nortatra.Synchronization.Json.JsonEnvelope;
import com.nortatra.Synchronization.Json.JsonHttpClient;
import com.nortatra.Synchronization.Json.UploadEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the injected collaborators it keeps no state between calls; every counter, cursor and
 * chunk lives in locals of the loop methods, and swingFormatter holds no data of its own.
 */
public class EntityUpDownLoader {
    /**
     * Prefix for the server API requests (high_watermarks, next_chunk, upload_chunk,
     * generate_upload_url, generate_download_url, students); raw-data and video bytes instead go
     * to URLs that the server returns per swing.
     */
    private String httpPath;
    /**
     * Gate for the loops: isSyncForcedToStop and canSyncData are checked before each chunk, and
     * canSyncVideo also ends any "swing_video" pass, so withdrawing permission mid-run stops work
     * at the next chunk or, inside replicateSwings, at the next response.
     */
    private ISyncManager syncManager;

    /**
     * Passed to every JsonHttpClient call and used by uploadAll to read the app's package info for
     * the tablet record.
     */
    private final Context context;
    /**
     * Local stores for the club reference tables; here they are only downloaded. The club parser
     * looks up brands, types, sizes and flexes in four of them by server id, so those tables must
     * be downloaded before clubs.
     */
    private final IEntityFactory<ClubBrand> clubBrandFactory;
    private final IEntityFactory<ClubType> clubTypeFactory;
    private final IEntityFactory<ClubSize> clubSizeFactory;
    private final IEntityFactory<ClubFlex> clubFlexFactory;
    private final IEntityFactory<ClubLieAdjust> clubLieAdjustFactory;
    private final IEntityFactory<ClubLengthAdjust> clubLengthAdjustFactory;
    private final IEntityFactory<ClubLengthGenderAdjust> clubLengthGenderAdjustFactory;
    /**
     * Used in both directions: downloaded clubs are saved here, pending clubs are read from it for
     * upload, clubs are matched by UUID, and it also keeps each user's selected club.
     */
    private final IClubFactory clubFactory;
    /**
     * Full swing records with raw bytes and transfer flags; in this class lookups are by UUID, and
     * every transfer step saves the swing back here after changing flags.
     */
    private final ISwingFactory swingFactory;
    /**
     * Supplies the paged batches of swings to transfer in replicateAllSwings; only id (as the
     * paging cursor) and uuid are read from them.
     */
    private final ILightweightSwingFactory lightweightSwingFactory;
    /**
     * Maps server user UUIDs and local ids to User rows, so clubs can be linked to their owner on
     * download and the owner's server id can be sent on upload.
     */
    private final IUserFactory userFactory;
    /**
     * Upload-only in this class; after a chunk is accepted each row gets highWatermark 1 and is
     * saved here.
     */
    private final ISwingbyteUnitFactory swingbyteUnitFactory;
    private final ISwingbyteSessionFactory swingbyteSessionFactory;
    /**
     * Receives progress events for listeners and is also handed to the HTTP client on each
     * request.
     */
    private final IEventHub eventHub;
    /**
     * Supplies this device's UUID, sent both as the tablet record's key and as tablet_uuid on each
     * session.
     */
    private final IInstallation installation;
    /**
     * Maps a swing UUID to its local video file path; the same path is used to upload, to download
     * into, and by swingFormatter to test whether video exists.
     */
    private final IPathUtils videoPathUtils;

    /**
     * Stores the collaborators only; no request is made until one of the public methods runs.
     */
    public EntityUpDownLoader(String httpPath, ISyncManager syncManager,
                              Context context,
                              IEntityFactory<ClubBrand> clubBrandFactory,
                              IEntityFactory<ClubType> clubTypeFactory,
                              IEntityFactory<ClubSize> clubSizeFactory,
                              IEntityFactory<ClubFlex> clubFlexFactory,
                              IEntityFactory<ClubLieAdjust> clubLieAdjustFactory,
                              IEntityFactory<ClubLengthAdjust> clubLengthAdjustFactory,
                              IEntityFactory<ClubLengthGenderAdjust> clubLengthGenderAdjustFactory,
                              IClubFactory clubFactory,
                              ISwingFactory swingFactory,
                              ILightweightSwingFactory lightweightSwingFactory,
                              IUserFactory userFactory,
                              ISwingbyteUnitFactory swingbyteUnitFactory,
                              ISwingbyteSessionFactory swingbyteSessionFactory,
                              IEventHub eventHub,
                              IInstallation installation,
                              IPathUtils videoPathUtils) {
        this.httpPath = httpPath;
        this.syncManager = syncManager;

        this.context = context;
        this.clubBrandFactory = clubBrandFactory;
        this.clubTypeFactory = clubTypeFactory;
        this.clubSizeFactory = clubSizeFactory;
        this.clubFlexFactory = clubFlexFactory;
        this.clubLieAdjustFactory = clubLieAdjustFactory;
        this.clubLengthAdjustFactory = clubLengthAdjustFactory;
        this.clubLengthGenderAdjustFactory = clubLengthGenderAdjustFactory;
        this.clubFactory = clubFactory;
        this.swingFactory = swingFactory;
        this.lightweightSwingFactory = lightweightSwingFactory;
        this.userFactory = userFactory;
        this.swingbyteUnitFactory = swingbyteUnitFactory;
        this.swingbyteSessionFactory = swingbyteSessionFactory;
        this.eventHub = eventHub;
        this.installation = installation;
        this.videoPathUtils = videoPathUtils;
    }

    /**
     * Runs one full download pass for the user. Reference tables come first because the club
     * parser resolves brand, type, size and flex ids against them, and clubs precede swings
     * because each swing resolves its club_uuid locally; reordering these calls leaves those links
     * null. A ReplicationException from any step aborts the rest, except that
     * SwingsDownloadedEvent is still published once the raw-data stage is reached.
     */
    public void downloadAll(final User user) throws ReplicationException {
        // Fetched once up front; each downloadTable call compares its local watermark with this
        // snapshot, so a table whose local watermark already equals its entry is skipped without a
        // request.
        Map<String, Integer> highWatermarks = getHighWatermarks(user);

        // The parsers read required fields with getInt, getDouble and getString, which throw
        // JSONException when a key is missing; downloadTable turns that into a
        // ReplicationException that ends the whole download.
        downloadTable(user, "club_brands", highWatermarks, defaultChunkSize(), clubBrandFactory
                , new IParser<ClubBrand>() {
                    @Override
                    public ClubBrand parse(JSONObject json) throws JSONException {
                        ClubBrand clubBrand = new ClubBrand();
                        clubBrand.id(json.getInt("id"));
                        clubBrand.highWatermark(json.getInt("high_watermark"));
                        clubBrand.xmlId(json.getInt("xml_id"));
                        clubBrand.name(json.getString("name"));
                        // Bit 0 of status sets putterOnly: status 3 gives 3 & 1 = 1, so true;
                        // status 2 gives 2 & 1 = 0, so false. Other bits are not read here.
                        clubBrand.putterOnly((json.getInt("status") & 0x01) != 0);
                        return clubBrand;
                    }
                }, null);

        // Club types have no reference fields and need no callback, so the null onSuccess skips
        // the after-chunk step.
        downloadTable(user, "club_types", highWatermarks, defaultChunkSize(), clubTypeFactory
                , new IParser<ClubType>() {
                    @Override
                    public ClubType parse(JSONObject json) throws JSONException {
                        ClubType clubType = new ClubType();
                        clubType.id(json.getInt("id"));
                        clubType.highWatermark(json.getInt("high_watermark"));
                        clubType.xmlId(json.getInt("xml_id"));
                        clubType.name(json.getString("name"));
                        clubType.imageName(json.getString("image_name"));
                        // The server sends this as an integer; any non-zero value, such as 1 or 2,
                        // becomes true and only 0 becomes false.
                        clubType.isShortSwing(json.getInt("short_swing") != 0);
                        clubType.sortOrder(json.getInt("sort_order"));
                        return clubType;
                    }
                }, null);

        // Sizes carry club_type_id as a plain int; nothing here checks it against the stored
        // types.
        downloadTable(user, "club_sizes", highWatermarks, defaultChunkSize(), clubSizeFactory
                , new IParser<ClubSize>() {
                    @Override
                    public ClubSize parse(JSONObject json) throws JSONException {
                        ClubSize clubSize = new ClubSize();
                        clubSize.id(json.getInt("id"));
                        clubSize.highWatermark(json.getInt("high_watermark"));
                        clubSize.sortOrder(json.getInt("sort_order"));

                        clubSize.xmlId(json.getInt("xml_id"));
                        clubSize.typeId(json.getInt("club_type_id"));

                        // Unlike short_swing this must be a JSON boolean or the strings
                        // "true"/"false", which org.json's getBoolean accepts; a number here
                        // throws.
                        clubSize.isInStandardBag(json.getBoolean("is_in_standard_bag"));

                        // These two may be absent or null on the server and then stay null
                        // locally; the measurements read with getDouble below are required.
                        clubSize.centerOfGravityY(getNullableDouble(json, "center_of_gravity_y"));
                        clubSize.headMass(getNullableDouble(json, "head_mass"));
                        clubSize.length(json.getDouble("length"));
                        clubSize.lie(json.getDouble("lie"));
                        clubSize.loft(json.getDouble("loft"));
                        clubSize.shortName(json.getString("short_name"));
                        clubSize.longName(json.getString("long_name"));
                        clubSize.abbrName(json.getString("abbr_name"));
                        clubSize.firstName(json.getString("first_name"));
                        clubSize.lastName(json.getString("last_name"));
                        return clubSize;
                    }
                }, null);

        // Flexes store their physical coefficients as required doubles; a club may later reference
        // one by club_flex_id.
        downloadTable(user, "club_flexes", highWatermarks, defaultChunkSize(), clubFlexFactory
                , new IParser<ClubFlex>() {
                    @Override
                    public ClubFlex parse(JSONObject json) throws JSONException {
                        ClubFlex clubFlex = new ClubFlex();
                        clubFlex.id(json.getInt("id"));
                        clubFlex.highWatermark(json.getInt("high_watermark"));
                        clubFlex.xmlId(json.getInt("xml_id"));
                        clubFlex.typeId(json.getInt("club_type_id"));
                        clubFlex.kF(json.getDouble("kf"));
                        clubFlex.cFlex(json.getDouble("c_flex"));
                        clubFlex.tFlex(json.getDouble("t_flex"));
                        clubFlex.torsion(json.getDouble("torsion"));
                        clubFlex.description(json.getString("description"));
                        return clubFlex;
                    }
                }, null);

        // Length and lie adjust rows have the same shape: a height bound, a wrist value and the
        // adjustment, all required.
        downloadTable(user, "club_length_adjusts", highWatermarks, defaultChunkSize(), clubLengthAdjustFactory
                , new IParser<ClubLengthAdjust>() {
                    @Override
                    public ClubLengthAdjust parse(JSONObject json) throws JSONException {
                        ClubLengthAdjust clubLengthAdjust = new ClubLengthAdjust();
                        clubLengthAdjust.id(json.getInt("id"));
                        clubLengthAdjust.highWatermark(json.getInt("high_watermark"));
                        clubLengthAdjust.maxHeight(json.getDouble("max_height"));
                        clubLengthAdjust.wrist(json.getDouble("wrist"));
                        clubLengthAdjust.adjust(json.getDouble("adjust"));
                        return clubLengthAdjust;
                    }
                }, null);

        downloadTable(user, "club_length_gender_adjusts", highWatermarks, defaultChunkSize()
                , clubLengthGenderAdjustFactory, new IParser<ClubLengthGenderAdjust>() {
                    @Override
                    public ClubLengthGenderAdjust parse(JSONObject json) throws JSONException {
                        ClubLengthGenderAdjust clubLengthGenderAdjust = new ClubLengthGenderAdjust();
                        clubLengthGenderAdjust.id(json.getInt("id"));
                        clubLengthGenderAdjust.highWatermark(json.getInt("high_watermark"));
                        // Only the first character of gender is kept; an empty string throws
                        // StringIndexOutOfBoundsException, which downloadTable's JSON and IO
                        // catches do not wrap.
                        clubLengthGenderAdjust.gender(json.getString("gender").charAt(0));
                        clubLengthGenderAdjust.adjust(json.getDouble("adjust"));
                        return clubLengthGenderAdjust;
                    }
                }, null);

        downloadTable(user, "club_lie_adjusts", highWatermarks, defaultChunkSize(), clubLieAdjustFactory
                , new IParser<ClubLieAdjust>() {
                    @Override
                    public ClubLieAdjust parse(JSONObject json) throws JSONException {
                        ClubLieAdjust clubLieAdjust = new ClubLieAdjust();
                        clubLieAdjust.id(json.getInt("id"));
                        clubLieAdjust.highWatermark(json.getInt("high_watermark"));
                        clubLieAdjust.maxHeight(json.getDouble("max_height"));
                        clubLieAdjust.wrist(json.getDouble("wrist"));
                        clubLieAdjust.adjust(json.getDouble("adjust"));
                        return clubLieAdjust;
                    }
                }, null);


        // Clubs need the reference tables and the owning user already stored; after each chunk
        // with saved rows, the callback makes sure a club is selected.
        downloadTable(user, "clubs", highWatermarks, defaultChunkSize(), clubFactory
                , new IParser<Club>() {
                    @Override
                    public Club parse(JSONObject json) throws JSONException {
                        Club club = new Club();
                        club.highWatermark(json.getInt("high_watermark"));
                        club.sortOrder(json.getInt("sort_order"));
                        club.appVersionCode(json.getString("app_version_code"));
                        club.uuid(UUID.fromString(json.getString("uuid")));
                        // Matching is by UUID, not the server id: when a stored club has the same
                        // UUID, the downloaded copy takes over its local id, while a club seen for
                        // the first time keeps the id the new Club was built with.
                        final Club existingClub = clubFactory.getClubData(club.uuid());
                        if (existingClub != null){
                            club.id(existingClub.id());
                        }

                        if (json.getString("user_uuid") == null)
                            throw new AssertionError();

                        // The owner is resolved from user_uuid to a stored User, whose localId is
                        // what the club keeps.
                        User clubUser = userFactory.getUser(UUID.fromString(json.getString("user_uuid")));

                        // An unknown owner is reported to BugSense with every stored user's email
                        // and id, then raised as AssertionError; that is an Error, so
                        // downloadTable's JSON and IO catches let it escape downloadAll unwrapped.
                        if (clubUser == null){
                            StringBuilder message = new StringBuilder();
                            message.append("No user with uuid: [").append(json.getString("user_uuid")).append("]. ");
                            message.append("All users: ");
                            for (User u : userFactory.getAllEntities())
                                message.append(String.format("%s - %s",u.email(), u.id()));

                            BugSenseHandler.sendException(new Exception(message.toString()));
                            BugSenseHandler.flush(Application.instance());
                            throw new AssertionError(message);
                        }

                        club.userLocalId(clubUser.localId());

                        club.isInBag(json.getBoolean("is_in_bag"));
                        club.length(json.getDouble("length"));
                        club.lie(json.getDouble("lie"));
                        club.loft(json.getDouble("loft"));
                        club.shortName(json.getString("name"));
                        club.longName(json.getString("description"));
                        club.abbrName(json.getString("abbr_name"));
                        club.firstName(json.getString("first_name"));
                        club.lastName(json.getString("last_name"));

                        // A missing brand, type, size or flex is reported and flushed, but it is
                        // not fatal: the club is still built and saved with a null reference.
                        ClubBrand clubBrand = clubBrandFactory.getEntity(json.getInt("club_brand_id"));
                        if (clubBrand == null) {
                            BugSenseHandler.sendException(new Exception("Sync swings: clubBrand not found. " +
                                    "User : " + user.email() + " id : " + json.getInt("club_brand_id")));
                            BugSenseHandler.flush(Application.instance());
                        }

                        club.clubBrand(clubBrand);

                        ClubType clubType = clubTypeFactory.getEntity(json.getInt("club_type_id"));
                        if (clubType == null) {
                            BugSenseHandler.sendException(new Exception("Sync swings: clubType not found. " +
                                    "User : " + user.email() + " id : " + json.getInt("club_type_id")));
                            BugSenseHandler.flush(Application.instance());
                        }
                        club.clubType(clubType);

                        ClubSize clubSize = clubSizeFactory.getEntity(json.getInt("club_size_id"));
                        if (clubSize == null) {
                            BugSenseHandler.sendException(new Exception("Sync swings: clubSize not found. " +
                                    "User : " + user.email() + " id : " + json.getInt("club_size_id")));
                            BugSenseHandler.flush(Application.instance());
                        }
                        club.clubSize(clubSize);

                        // club_flex_id is optional: absent or JSON null sets the flex to null,
                        // while a present id is resolved and reported like the other references.
                        if (json.has("club_flex_id") && !json.isNull("club_flex_id")) {
                            ClubFlex clubFlex = clubFlexFactory.getEntity(json.getInt("club_flex_id"));
                            if (clubFlex == null){
                                BugSenseHandler.sendException(new Exception("Sync swings: clubFlex not found. " +
                                        "User : " + user.email() + " id : " + json.getInt("club_flex_id")));
                                BugSenseHandler.flush(Application.instance());
                            }
                            club.clubFlex(clubFlex);
                        } else {
                            club.clubFlex(null);
                        }

                        // getNullableDouble turns an absent or null field into null, so these
                        // optional measurements never fail the parse.
                        club.centerOfGravityY(getNullableDouble(json, "center_of_gravity_y"));
                        club.headMass(getNullableDouble(json, "head_mass"));
                        club.kF(getNullableDouble(json, "kf"));
                        club.cFlex(getNullableDouble(json, "c_flex"));
                        club.tFlex(getNullableDouble(json, "t_flex"));
                        club.torsion(getNullableDouble(json, "torsion"));
                        return club;
                    }
                }, new Action1WithExceptions<List<Club>>() {
                    @Override
                    public void execute(List<Club> entity) {
                        eventHub.publishEvent(new ClubCreatedOrDownloadedEvent());
                        Club currentClub = clubFactory.getSelectedClub(user.localId());

                        // Only when the user has no selected club: the first club in the list
                        // becomes selected, and CurrentClubSelectedEvent is published even when
                        // the list is empty, then carrying null.
                        if (currentClub == null) {
                            // The fallback list is read for userFactory.getCurrentUser(), while
                            // the selection check above uses the user being synced.
                            List<Club> clubs = clubFactory.getClubsForUser(userFactory.getCurrentUser().localId());

                            if (clubs.size() > 0) {
                                currentClub = clubs.get(0);
                                clubFactory.setSelectedClub(currentClub);
                            }
                            eventHub.publishEvent(new CurrentClubSelectedEvent(currentClub));
                        }
                    }
                });

        // Swings are parsed after clubs so club_uuid resolves. For a swing already stored, its raw
        // bytes and transfer flags are kept and only server metadata is taken; for a new one the
        // flags are derived from the server's status fields.
        downloadTable(user, "swings", highWatermarks, defaultChunkSize(), swingFactory
                , new IParser<FullSwing>() {
                    @Override
                    public FullSwing parse(JSONObject json) throws JSONException {
                        FullSwing swing = new FullSwing();
                        swing.highWatermark(json.getInt("high_watermark"));
                        swing.uuid(UUID.fromString(json.getString("uuid")));

                        // Matching is by UUID; on a hit the stored row's id is copied so the saved
                        // copy carries it.
                        FullSwing existingSwing = swingFactory.getEntity(swing.uuid());

                        if (existingSwing != null)
                            swing.id(existingSwing.id());
                        swing.isDeleted(json.getBoolean("deleted"));
                        // Inline raw data is decoded only for a new swing and only when "raw" is
                        // present, not null and not empty; otherwise raw stays null. A stored
                        // swing keeps its local bytes whatever the server sends.
                        if (existingSwing == null) {
                            swing.raw((json.has("raw")&&!json.isNull("raw")&&json.getString("raw").length() > 0)
                                    ? Base64.decode(json.getString("raw"), Base64.DEFAULT) : null);
                        } else {
                            swing.raw(existingSwing.raw());
                        }

                        swing.recordDate(json.getLong("record_date"));
                        swing.swingDesc(json.getString("swing_desc"));
                        swing.rating(json.getInt("rating"));
                        // A missing club is reported to BugSense and logged, but the swing is
                        // still saved with a null club.
                        Club club = clubFactory.getClubData(UUID.fromString(json.getString("club_uuid")));

                        if (club == null){
                            BugSenseHandler.sendException(new Exception("Sync swings: club not found. " +
                                    "User : " + user.email() + " club : " + json.getString("club_uuid")));
                            BugSenseHandler.flush(Application.instance());
                            Logger.verbose(getClass(), new Exception("Sync swings: club not found. " +
                                    "User : " + user.email() + " club : " + json.getString("club_uuid")));
                        }

                        swing.club(club);

                        swing.swingNumber(json.getInt("swing_number"));
                        // A JSON null or absent status becomes a null enum, which counts as
                        // different from NO_DATA in the flag checks below.
                        swing.rawDataStatus(json.isNull("raw_data_status")?null:Enums.AmazonDataStatus.valueOf(json.getInt("raw_data_status")));
                        swing.videoStatus(json.isNull("video_status")?null:Enums.AmazonDataStatus.valueOf(json.getInt("video_status")));
                        // For a stored swing the local upload and download flags and hasVideo are
                        // carried over unchanged, so a server row cannot cancel a pending local
                        // transfer.
                        if (existingSwing != null) {
                            swing.needUploadRawData(existingSwing.needUploadRawData());
                            swing.needUploadVideo(existingSwing.needUploadVideo());
                            swing.needDownloadRawData(existingSwing.needDownloadRawData());
                            swing.needDownloadVideo(existingSwing.needDownloadVideo());
                            swing.hasVideo(existingSwing.hasVideo());

                            // The one override: if the server reports a video status other than
                            // NO_DATA (null included) and no local video exists, video is queued
                            // for download. Example: NORMAL_DATA with hasVideo false sets
                            // needDownloadVideo true.
                            if (swing.videoStatus() != Enums.AmazonDataStatus.NO_DATA && !existingSwing.hasVideo()) {
                                swing.needDownloadVideo(true);
                            }
                        } else {
                            swing.needUploadRawData(false);
                            swing.needUploadVideo(false);
                            swing.needDownloadRawData(swing.rawDataStatus() != Enums.AmazonDataStatus.NO_DATA);
                            swing.needDownloadVideo(swing.videoStatus() != Enums.AmazonDataStatus.NO_DATA);
                            swing.hasVideo(false);
                        }

                        // These two test has() as well as isNull(); the fields below rely on
                        // isNull alone, which in org.json is also true for a missing key, so each
                        // of them becomes null when absent.
                        swing.aimMagneticAngle(json.has("aim_magnetic_angle") && !json.isNull("aim_magnetic_angle") ?
                                json.getDouble("aim_magnetic_angle") : null);
                        swing.targetMagneticAngle(json.has("target_magnetic_angle") && !json.isNull("target_magnetic_angle") ?
                                json.getDouble("target_magnetic_angle") : null);

                        swing.lat(json.isNull("lat") ? null : json.getDouble("lat"));
                        swing.lon(json.isNull("lon") ? null : json.getDouble("lon"));

                        swing.shotShape(json.isNull("shot_shape") ? null : json.getInt("shot_shape"));

                        swing.lie(json.isNull("lie") ? null : json.getDouble("lie"));

                        swing.open(json.isNull("open") ? null : json.getDouble("open"));

                        swing.loft(json.isNull("loft") ? null : json.getDouble("loft"));

                        swing.startOpen(json.isNull("start_open") ? null : json.getDouble("start_open"));

                        swing.startLie(json.isNull("start_lie") ? null : json.getDouble("start_lie"));

                        swing.startLoft(json.isNull("start_loft") ? null : json.getDouble("start_loft"));

                        swing.path(json.isNull("path") ? null : json.getDouble("path"));

                        swing.shaftLean(json.isNull("shaft_lean") ? null : json.getDouble("shaft_lean"));

                        swing.startShaftLean(json.isNull("start_shaft_lean") ? null : json.getDouble("start_shaft_lean"));

                        swing.faceToPath(json.isNull("face_to_path") ? null : json.getDouble("face_to_path"));

                        swing.attack(json.isNull("attack") ? null : json.getDouble("attack"));

                        swing.clubHeadSpeed(json.isNull("club_head_speed") ? null : json.getDouble("club_head_speed"));

                        swing.tempo(json.isNull("tempo") ? null : json.getDouble("tempo"));

                        // Read with getLong; a fractional value in the JSON is truncated to a
                        // whole number.
                        swing.microsecondsToImpact(json.isNull("microseconds_to_impact") ? null : json.getLong("microseconds_to_impact"));

                        swing.target(json.isNull("target") ? null : json.getDouble("target"));

                        swing.targetQuality(json.isNull("target_quality") ? null : json.getDouble("target_quality"));

                        swing.startTime(json.isNull("start_time") ? null : json.getDouble("start_time"));

                        swing.stopTime(json.isNull("stop_time") ? null : json.getDouble("stop_time"));

                        swing.unitVersion(json.isNull("unit_version") ? null : json.getInt("unit_version"));
                        swing.ballX(json.isNull("ball_x") ? null : json.getDouble("ball_x"));
                        swing.ballY(json.isNull("ball_y") ? null : json.getDouble("ball_y"));
                        swing.cameraPitch(json.isNull("camera_pitch") ? null : json.getDouble("camera_pitch"));
                        swing.cameraRoll(json.isNull("camera_roll") ? null : json.getDouble("camera_roll"));
                        swing.cameraZtoX(json.isNull("camera_z_to_x") ? null : json.getDouble("camera_z_to_x"));
                        return swing;
                    }
                }, new Action1WithExceptions<List<FullSwing>>() {
                    @Override
                    public void execute(List<FullSwing> entity) throws IOException, JSONException, ReplicationException {
                        eventHub.publishEvent(new OneSwingDownloadedEvent());
                    }
                });

        // SwingsDownloadedEvent is published even when raw-data download throws; the exception
        // still propagates to the caller afterwards.
        try {
            downloadAllRawData(user);
        } finally {
            eventHub.publishEvent(new SwingsDownloadedEvent());
        }

        // Video is fetched only when the sync manager allows it at this point, after raw data has
        // finished.
        if (syncManager.canSyncVideo())
            downloadAllVideo(user);
    }

    /**
     * Runs one upload pass in order: the device record, units, sessions (which carry their unit's
     * UUID), clubs, swings (which carry their club's UUID), then video. A failed HTTP call throws
     * ReplicationException and skips the remaining stages, while a formatting error inside
     * uploadTable only ends that table's stage with a logged warning.
     */
    public void uploadAll(final User user) throws ReplicationException {
        // Without package info an empty PackageInfo is used, so versionCode is sent as 0 and the
        // null versionName key is dropped by org.json's put.
        PackageInfo packageInfo = CommonUtils.packageInfo(context);
        if (packageInfo == null) {
            Logger.warning(getClass(), "Cannot get info about app_version\n");
            packageInfo = new PackageInfo();
        }

        try {
            // Describes this device, keyed by the installation UUID; it is sent as a one-element
            // array to the "tablets" upload on each call, and a failure here aborts the whole
            // upload.
            JSONObject tabletJson = new JSONObject();
            tabletJson.put("uuid", installation.uuid());
            tabletJson.put("serial", Build.SERIAL);
            tabletJson.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            tabletJson.put("os_name", "Android");
            tabletJson.put("os_version", Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
            tabletJson.put("app_version_code", packageInfo.versionCode);
            tabletJson.put("app_version_name", packageInfo.versionName);
            JSONArray data = new JSONArray();
            data.put(tabletJson);
            uploadJsonArray(user, "tablets", data);
        } catch (JSONException e) {
            throw new ReplicationException("Cannot upload tablet.", e);
        } catch (IOException e) {
            throw new ReplicationException("Cannot upload tablet.", e);
        }

        // After each accepted chunk, every unit in it gets highWatermark 1 and is saved, recording
        // locally that it was sent.
        uploadTable(user, "swingbyte_units", defaultChunkSize(), swingbyteUnitFactory
                , new IFormatter<SwingbyteUnit>() {
                    @Override
                    public JSONObject format(SwingbyteUnit swingbyteUnit) throws JSONException {
                        JSONObject json = new JSONObject();
                        json.put("id", swingbyteUnit.id());
                        json.put("high_watermark", swingbyteUnit.highWatermark());
                        json.put("uuid", swingbyteUnit.uuid());
                        json.put("serial_number", swingbyteUnit.serialNumber());
                        json.put("firmware_rev", swingbyteUnit.firmwareRev());
                        json.put("hardware_rev", swingbyteUnit.hardwareRev());
                        json.put("model", swingbyteUnit.model());
                        json.put("unit_version", swingbyteUnit.unitVersion());
                        return json;
                    }
                }, null, new Action1<List<SwingbyteUnit>>() {
                    @Override
                    public void execute(List<SwingbyteUnit> entity) {
                        for (SwingbyteUnit swingbyteUnit : entity) {
                            swingbyteUnit.highWatermark(1);
                            swingbyteUnitFactory.saveOrUpdate(swingbyteUnit);
                        }
                    }
                });

        // Sessions follow units and are marked the same way, with highWatermark 1 after each
        // accepted chunk.
        uploadTable(user, "swingbyte_sessions", defaultChunkSize(), swingbyteSessionFactory
                , new IFormatter<SwingbyteSession>() {
                    @Override
                    public JSONObject format(SwingbyteSession swingbyteSession) throws JSONException {
                        JSONObject json = new JSONObject();
                        json.put("id", swingbyteSession.id());
                        json.put("high_watermark", swingbyteSession.highWatermark());
                        json.put("uuid", swingbyteSession.uuid());
                        json.put("timestamp_start", swingbyteSession.timestampStart());
                        json.put("timestamp_end", swingbyteSession.timestampEnd());
                        json.put("charge_level_start", swingbyteSession.chargeLevelStart());
                        // Requires the session's unit to be set; the server links session and unit
                        // by the unit's UUID.
                        json.put("swingbyte_unit_uuid", swingbyteSession.swingbyteUnit().uuid());
                        // Each session is tagged with this device's UUID, matching the tablet
                        // record sent first.
                        json.put("tablet_uuid", installation.uuid());
                        json.put("out_of_sync_count", swingbyteSession.outOfSyncCount());
                        json.put("connection_lost_count", swingbyteSession.connectionLostCount());
                        json.put("init_fail_count", swingbyteSession.initFailCount());
                        json.put("app_version_code", swingbyteSession.appVersionCode());
                        return json;
                    }
                }, null, new Action1<List<SwingbyteSession>>() {
                    @Override
                    public void execute(List<SwingbyteSession> entity) {
                        for (SwingbyteSession swingbyteSession : entity) {
                            swingbyteSession.highWatermark(1);
                            swingbyteSessionFactory.saveOrUpdate(swingbyteSession);
                        }
                    }
                });

        // Clubs have no callbacks, so nothing local changes after they upload.
        uploadTable(user, "clubs", defaultChunkSize(), clubFactory
                , new IFormatter<Club>() {
                    @Override
                    public JSONObject format(Club club) throws JSONException {
                        JSONObject json = new JSONObject();
                        json.put("id", club.id());
                        json.put("high_watermark", club.highWatermark());
                        json.put("app_version_code", club.appVersionCode());

                        json.put("sort_order", club.sortOrder());
                        json.put("uuid", club.uuid());
                        // The club keeps its owner's local id; the request carries the owner's
                        // server id, looked up through userFactory.
                        json.put("user_uuid", userFactory.getUser(club.userLocalId()).id());
                        json.put("is_in_bag", club.isInBag());
                        json.put("length", club.length());
                        json.put("lie", club.lie());
                        json.put("loft", club.loft());
                        json.put("name", club.shortName());
                        json.put("description", club.longName());
                        json.put("abbr_name", club.abbrName());
                        json.put("first_name", club.firstName());
                        json.put("last_name", club.lastName());
                        json.put("club_brand_id", club.clubBrand().id());
                        json.put("club_type_id", club.clubType().id());
                        json.put("club_size_id", club.clubSize().id());
                        // A club without flex omits club_flex_id, since org.json's put drops null
                        // values; the nullable doubles below behave the same way.
                        json.put("club_flex_id", club.clubFlex() == null? null : club.clubFlex().id());
                        json.put("center_of_gravity_y", club.centerOfGravityY());
                        json.put("head_mass", club.headMass());
                        json.put("kf", club.kF());
                        json.put("c_flex", club.cFlex());
                        json.put("t_flex", club.tFlex());
                        json.put("torsion", club.torsion());
                        return json;
                    }
                }, null, null);


        // Swings go in chunks of 25. Before each chunk's rows are posted, the raw bytes for those
        // swings are sent through generate_upload_url; a ReplicationException there propagates and
        // that chunk's rows are not posted.
        uploadTable(user, "swings", rawDataSwingChunkSize(), swingFactory, swingFormatter,
                new Action1WithExceptions<List<FullSwing>>() {
                    @Override
                    public void execute(List<FullSwing> swings) throws ReplicationException {
                        // The presized array lets toArray return a UUID[] for the varargs call.
                        UUID[] uuids = new UUID[swings.size()];
                        uuids = Collections2.transform(swings, new Function<FullSwing, UUID>() {
                            @Override
                            public UUID apply(FullSwing item) {
                                return item.uuid();
                            }
                        }).toArray(uuids);

                        String authToken = SyncUtils.authToken(user);
                        String url = httpPath + "/rest/v6/generate_upload_url/" + user.id();
                        // The boolean result is not used, so the swing rows are posted whether or
                        // not any raw upload took place.
                        replicateSwings(authToken, url
                                , "swing_raw_data", new Action1WithExceptions<JSONObject>() {
                                    @Override
                                    public void execute(JSONObject jsonObject) throws IOException, JSONException, ReplicationException {
                                        uploadRawData(jsonObject);
                                    }
                                }, uuids);
                    }
                }, null);

        // Video upload runs last and only when allowed at this moment.
        if (syncManager.canSyncVideo())
            uploadAllVideo(user);
    }

    /**
     * Posts an attribute name plus the UUIDs as a JSON string array and returns the objects of the
     * response array in order. Example: attribute "swing_raw_data" with two UUIDs sends uuids as a
     * two-element array and expects one object per swing. A non-200 status or a missing array
     * throws ReplicationException carrying url, the UUID list, status and body.
     */
    private List<JSONObject> doV4Request(String authToken, String url
            , String attribute, UUID... uuids) throws ReplicationException {
        JSONArray uuidsJson = new JSONArray();

        for (UUID uuid : uuids) {
            uuidsJson.put(uuid.toString());
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("attribute", attribute));
        params.add(new BasicNameValuePair("uuids", uuidsJson.toString()));

        try {
            JsonArrayEnvelope envelope = JsonHttpClient.doRequestForJsonArray(context,
                    authToken, eventHub, url, new UploadEntity(params, null), 1);

            // Both a 200 status and a parsed array are needed; a 200 with no array is treated as a
            // failure.
            if (envelope.statusCode() == HttpStatus.SC_OK && envelope.jsonArray() != null) {
                List<JSONObject> objects = new ArrayList<JSONObject>();

                for (int i = 0; i < envelope.jsonArray().length(); i++)
                    objects.add(envelope.jsonArray().getJSONObject(i));
                return objects;
            } else {
                throw new ReplicationException(
                        url, uuidsJson.toString(), envelope.statusCode(), String.valueOf(envelope.jsonArray()));
            }
        } catch (JSONException e) {
            throw new ReplicationException(
                    String.format("Cannot do v4 request. url: %s, attribute: %s", url, attribute), e);
        } catch (IOException e) {
            throw new ReplicationException(
                    String.format("Cannot do v4 request. url: %s, attribute: %s", url, attribute), e);
        }
    }

    /**
     * Pages through swings selected with status value 8, two per request, and for each swing the
     * server answers OK uploads its video file and re-posts its row.
     */
    private void uploadAllVideo(final User user) throws ReplicationException {
        Logger.info(getClass(), "uploadAllVideo");
        String uploadUrlJson = httpPath + "/rest/v6/generate_upload_url/" + user.id();
        replicateAllSwings(user, uploadUrlJson, "swing_video"
                , 8, videoSwingChunkSize(),
                new Action1WithExceptions<JSONObject>() {
                    @Override
                    public void execute(JSONObject jsonObject) throws IOException, JSONException, ReplicationException {
                        uploadVideo(jsonObject, user);
                    }
                });
    }

    /**
     * Fetches raw data for swings selected with status value 1, 25 per request, using per-swing
     * download URLs from the server.
     */
    private void downloadAllRawData(User user) throws ReplicationException {
        String downloadUrlV2Json = httpPath + "/rest/v6/generate_download_url/" + user.id();
        replicateAllSwings(user, downloadUrlV2Json, "swing_raw_data",
                1, rawDataSwingChunkSize(), new Action1WithExceptions<JSONObject>() {
                    @Override
                    public void execute(JSONObject jsonObject) throws IOException, JSONException, ReplicationException {
                        downloadRawData(jsonObject);
                    }
                });
    }

    /**
     * Fetches video for swings selected with status value 4, two per request, writing each to its
     * local video path.
     */
    private void downloadAllVideo(User user) throws ReplicationException {
        String downloadUrlV2Json = httpPath + "/rest/v6/generate_download_url/" + user.id();
        replicateAllSwings(user, downloadUrlV2Json, "swing_video",
                4, videoSwingChunkSize(), new Action1WithExceptions<JSONObject>() {
                    @Override
                    public void execute(JSONObject jsonObject) throws IOException, JSONException, ReplicationException {
                        downloadVideo(jsonObject);
                    }
                });
    }

    /**
     * Cursor loop: lastId starts at Integer.MAX_VALUE and is then set to the id of the last swing
     * in each batch, which is handed back to the factory on the next query. It ends on a forced
     * stop, lost permission, or when replicateSwings returns false: an empty batch, or a batch in
     * which no response was OK. Example with chunk size 2 and five swings: batches of 2, 2 and 1,
     * then an empty batch stops it.
     */
    private void replicateAllSwings(User user, String uploadUrlJson, String attribute
            , int microSyncStatusToLoad,
                                    int swingChunkSize, Action1WithExceptions<JSONObject> action)
            throws ReplicationException {
        int lastId = Integer.MAX_VALUE;

        while (true) {
            if (syncManager.isSyncForcedToStop()) break;
            if (!syncManager.canSyncData()) break;
            // Video passes also stop when video sync is disallowed; other attributes ignore
            // canSyncVideo.
            if (!syncManager.canSyncVideo() && "swing_video".equals(attribute)) break;
            List<LightweightSwing> swings = lightweightSwingFactory
                    .nextSwingsForBytesReplication(user.localId(),
                            microSyncStatusToLoad, swingChunkSize, lastId);

            // An empty batch leaves lastId unchanged; replicateSwings then returns false and ends
            // the loop.
            if (swings.size() > 0)
                lastId = swings.get(swings.size() - 1).id();

            UUID[] uuids = new UUID[swings.size()];

            uuids = Collections2.transform(swings, new Function<LightweightSwing, UUID>() {
                @Override
                public UUID apply(LightweightSwing item) {
                    return item.uuid();
                }
            }).toArray(uuids);

            // A fresh auth token is obtained for each batch.
            if (!replicateSwings(SyncUtils.authToken(user), uploadUrlJson, attribute, action, uuids)) break;
        }
    }


    /**
     * Requests per-swing transfer instructions, then runs onSuccess for each response whose status
     * is "OK". Returns true if at least one ran, and false for no UUIDs, withdrawn permission
     * (checked before the request and before each response) or no OK response; losing permission
     * midway returns false even after some swings were handled. IO and JSON failures from
     * onSuccess become ReplicationException, and ReplicationException from it propagates as is.
     */
    private boolean replicateSwings(String authToken, String url, String action,
                                    Action1WithExceptions<JSONObject> onSuccess, UUID... uuids)
            throws ReplicationException {

        if (uuids.length == 0)
            return false;
        if (!syncManager.canSyncData()) return false;
        if (!syncManager.canSyncVideo() && "swing_video".equals(action)) return false;

        boolean wasReplicated = false;

        List<JSONObject> responses = doV4Request(authToken, url, action, uuids);

        for (JSONObject response : responses) {

            if (!syncManager.canSyncData()) return false;
            if (!syncManager.canSyncVideo() && "swing_video".equals(action)) return false;

            try {
                // A status other than "OK" skips that swing; a response without a status key
                // throws JSONException, wrapped below.
                if (!"OK".equals(response.getString("status")))
                    continue;
                onSuccess.execute(response);
                wasReplicated = true;
            } catch (JSONException e) {
                throw new ReplicationException(
                        String.format("Cannot replicateSwings for swing: %s", response), e);
            } catch (IOException e) {
                throw new ReplicationException(
                        String.format("Cannot replicateSwings for swing: %s", response), e);
            }
        }
        return wasReplicated;
    }

    /**
     * Uploads one swing's raw bytes to the URL the server returned: url_params become form fields
     * and the bytes go Base64-encoded as the "file" part. Only 204 No Content counts as success. A
     * swing with no raw bytes is skipped without a request or error.
     */
    private void uploadRawData(JSONObject response)
            throws IOException, JSONException, ReplicationException {
        UUID swingUUID = UUID.fromString(response.getString("uuid"));
        JSONObject params = response.getJSONObject("url_params");
        String baseUrl = response.getString("base_url");
        FullSwing swing = swingFactory.getEntity(swingUUID);

        if (swing.raw() == null)
            return;

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Each url_params entry becomes a form field with its string value; the wrapper makes the
        // keys iterator usable in a for-each loop.
        for (String key : new StubIterable<String>(params.keys())) {
            nameValuePairs.add(new BasicNameValuePair(key, params.getString(key)));
        }

        // Sent as Base64 text, the same form downloadRawData decodes from a response body.
        byte[] rawBase64 = android.util.Base64.encode(swing.raw(), Base64.DEFAULT);
        Pair<Integer, String> resp = JsonHttpClient.doRequestForString(context, eventHub, baseUrl,
                new UploadEntity(nameValuePairs, new Pair<String, byte[]>("file", rawBase64)), 1);

        // Any status but 204, including 200, throws and stops the current batch.
        if (resp.first != HttpStatus.SC_NO_CONTENT )
            throw new ReplicationException("Cannot upload raw data to Amazon."
                    , resp.first, resp.second);
    }

    /**
     * Fetches one swing's raw data from a server-supplied URL. 404 returns quietly and leaves
     * needDownloadRawData set; any other non-200 throws. Otherwise the body is Base64 text, the
     * flag is cleared, the swing is saved and OneSwingDownloadedEvent is published.
     */
    private void downloadRawData(JSONObject jsonObject)
            throws IOException, JSONException, ReplicationException {
        UUID swingUUID = UUID.fromString(jsonObject.getString("uuid"));
        String url = jsonObject.getString("url");

        Pair<Integer, String> resp = JsonHttpClient.doRequestForString(context, eventHub, url,
                new UploadEntity(new ArrayList<NameValuePair>(), null), 0);

        if (resp.first == HttpStatus.SC_NOT_FOUND)
            return;

        if (resp.first != HttpStatus.SC_OK )
            throw new ReplicationException(
                    String.format("Cannot downloadRawData for %s.", jsonObject)
                    , resp.first, resp.second);

        FullSwing iSwing = swingFactory.getEntity(swingUUID);

        String string = resp.second;
        // An empty body marks the swing deleted and stores null raw bytes, still clearing the
        // download flag.
        if(string.length() == 0)
            iSwing.isDeleted(true);

        iSwing.raw(string.length() > 0 ? Base64.decode(resp.second, Base64.DEFAULT) : null);
        iSwing.needDownloadRawData(false);
        swingFactory.saveOrUpdate(iSwing);

        eventHub.publishEvent(new OneSwingDownloadedEvent());
    }

    /**
     * Uploads one swing's video file to the server-given URL, then clears needUploadVideo and
     * re-posts the swing row so the server sees video_status NORMAL_DATA. A missing local file
     * returns without a request or any change.
     */
    private void uploadVideo(JSONObject response, User user)
            throws IOException, JSONException, ReplicationException {
        UUID swingUUID = UUID.fromString(response.getString("uuid"));
        JSONObject params = response.getJSONObject("url_params");
        String baseUrl = response.getString("base_url");

        FullSwing swing = swingFactory.getEntity(swingUUID);
        // The swing must exist locally; otherwise an AssertionError escapes the sync unwrapped.
        if (swing == null)
            throw new AssertionError();

        Logger.info(getClass(), String.format("uploadVideo %d", swing.swingNumber()));

        File videoFile = new File(videoPathUtils.getVideoPath(swing.uuid()));
        if (!videoFile.exists())
            return;

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        for (String key : new StubIterable<String>(params.keys())) {
            nameValuePairs.add(new BasicNameValuePair(key, params.getString(key)));
        }

        // The part is sent from the file path rather than bytes held in memory.
        Pair<Integer, String> resp = JsonHttpClient.doRequestForString(context, null, eventHub, baseUrl,
                new UploadEntity(nameValuePairs, "file", videoPathUtils.getVideoPath(swing.uuid())), 1);

        if (resp.first != HttpStatus.SC_NO_CONTENT )
            throw new ReplicationException("Cannot upload video to Amazon."
                    , resp.first, resp.second);

        // Cleared before formatting: swingFormatter reports NORMAL_DATA for video only when the
        // file exists and needUploadVideo is false.
        swing.needUploadVideo(false);

        JSONArray data = new JSONArray();
        data.put(swingFormatter.format(swing));
        uploadJsonArray(user, "swings", data);
        // Saved only after the row upload succeeds; if that throws, the cleared flag stays in
        // memory only and the stored swing still needs upload.
        swingFactory.saveOrUpdate(swing);
    }

    /**
     * Streams one swing's video into its local path. 404 returns quietly with flags unchanged; any
     * other non-200 throws. Success clears needDownloadVideo, sets hasVideo, saves, and publishes
     * VideoDownloadedEvent with the swing's id.
     */
    private void downloadVideo(JSONObject jsonObject) throws IOException, JSONException, ReplicationException {
        UUID swingUUID = UUID.fromString(jsonObject.getString("uuid"));
        String url = jsonObject.getString("url");
        FullSwing swing = swingFactory.getEntity(swingUUID);
        String filePath = videoPathUtils.getVideoPath(swing.uuid());

        Pair<Integer, Void> resp = JsonHttpClient.doRequestForFile(context,
                eventHub, url, new UploadEntity(new ArrayList<NameValuePair>(), null), 0, filePath);

        if (resp.first == HttpStatus.SC_NOT_FOUND)
            return;

        if (resp.first != HttpStatus.SC_OK )
            throw new ReplicationException(
                    String.format("Cannot downloadVideo for %s.", jsonObject)
                    , resp.first, "<void>");

        swing.needDownloadVideo(false);
        swing.hasVideo(true);
        swingFactory.saveOrUpdate(swing);

        eventHub.publishEvent(new VideoDownloadedEvent(swing.id()));
    }

    /**
     * Null when the field is absent or JSON null; otherwise getDouble, which accepts numbers and
     * numeric strings and throws for other text. Example: {"head_mass":null} gives null and
     * {"head_mass":"0.2"} gives 0.2.
     */
    private static Double getNullableDouble(JSONObject json, String field) throws JSONException {
        return json.has(field) && !json.isNull(field) ? json.getDouble(field) : null;
    }

    /**
     * Posts one JSON array as a single form field named after attribute to upload_chunk/{user
     * id}/{attribute}; only 200 counts as success. Example: attribute "tablets" sends a tablets
     * field holding the array text.
     */
    private void uploadJsonArray(User user, String attribute, JSONArray categories)
            throws IOException, JSONException, ReplicationException {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair(attribute, categories.toString()));
        String url = httpPath + "/rest/v6/upload_chunk/" + user.id() + "/" + attribute;
        JsonEnvelope uploadCategoriesRespJson = JsonHttpClient.doRequestForJson(context,
                SyncUtils.authToken(user), eventHub, url, new UploadEntity(nameValuePairs, null), 1);
        if (uploadCategoriesRespJson.statusCode() != HttpStatus.SC_OK)
            throw new ReplicationException(String.format("Cannot uploadJsonArray for %s."
                    , attribute), uploadCategoriesRespJson.statusCode()
                    , uploadCategoriesRespJson.jsonObject().toString());
    }


    /**
     * Uploads rows the factory returns in chunks of maxChunkSize. Per chunk the order is
     * onBeforeUpload, the row upload, then onSuccess; a network or callback failure throws and
     * ends the upload. A formatting failure logs how many rows went up before it and returns
     * without throwing, so uploadAll goes on to the next table. A forced stop breaks to the
     * completion log; losing data permission returns silently.
     */
    private <T extends IUploadEntity> void uploadTable(User user, String tableName, int maxChunkSize,
                                                       IUploadEntityFactory<T> entityFactory,
                                                       IFormatter<T> formatter,
                                                       Action1WithExceptions<List<T>> onBeforeUpload,
                                                       Action1<List<T>> onSuccess)
            throws ReplicationException {
        // Running total of rows fetched; it is also passed to the factory on each query and
        // reported in the logs. Example with 250 per chunk and 300 pending: the calls receive 0,
        // 250, then 300 before an empty chunk ends the loop.
        int count = 0;

        while (true) {
            List<T> chunk = entityFactory.getNextEntitiesWithoutHighWatermark(user, maxChunkSize, count);
            if (chunk.size() == 0)
                break; // completed successfully
            // Incremented before the stop checks and the upload, so after a formatting failure the
            // logged count subtracts this chunk: 250 then 30 fetched with the second failing logs
            // 250.
            count += chunk.size();

            // A forced stop breaks to the completion log below; losing data permission returns
            // without it.
            if (syncManager.isSyncForcedToStop()) break;
            if (!syncManager.canSyncData()) return;

            JSONArray json = new JSONArray();
            try {
                for (IUploadEntity entity : chunk)
                    json.put(formatter.format((T) entity));
            } catch (JSONException e) {
                Logger.warning(getClass(), tableName + " upload sync completed with error " +
                        "(successfully uploaded only " + (count - chunk.size()) + " new entities)");
                Logger.warning(getClass(), tableName +
                        " upload sync error. cannot format JSON : " + e + "\n chunk : " + chunk);
                return;
            } catch (IOException e) {
                Logger.warning(getClass(), tableName + " upload sync completed with error " +
                        "(successfully uploaded only " + (count - chunk.size()) + " new entities)");
                Logger.warning(getClass(), tableName +
                        " upload sync error. cannot format JSON : " + e + "\n chunk : " + chunk);
                return;
            }

            try {
                // A throw from the hook skips this chunk's row upload and the success callback.
                if (onBeforeUpload != null)
                    onBeforeUpload.execute(chunk);
                uploadJsonArray(user, tableName, json);
                if (onSuccess != null)
                    onSuccess.execute(chunk);
            } catch (JSONException e) {
                throw new ReplicationException(String.format("Cannot uploadTable table %s."
                        , tableName), e);
            } catch (IOException e) {
                throw new ReplicationException(String.format("Cannot uploadTable table %s."
                        , tableName), e);
            }
        }

        // Reached on an empty chunk or a forced stop; in both cases count includes every chunk
        // fetched so far.
        Logger.warning(getClass(), tableName + " upload sync completed successfully "
                + "(uploaded " + count + " new entities)");

    }

    /**
     * Pulls one table in chunks, starting from the local watermark and saving each parsed row. It
     * stops when the local watermark equals the server's, on a 404, on a chunk shorter than
     * maxChunkSize, or on a stop request; other HTTP failures are logged and end only this table.
     * JSON and IO errors throw ReplicationException.
     */
    private <T extends IEntity> void downloadTable(User user, String tableName,
                                                   Map<String, Integer> highWatermarks,
                                                   int maxChunkSize,
                                                   IEntityFactory<T> entityFactory,
                                                   IParser<T> parser,
                                                   Action1WithExceptions<List<T>> onSuccess)
            throws ReplicationException {
        // Counts rows received across chunks, only for the completion log.
        int count = 0;

        while (true) {
            if (syncManager.isSyncForcedToStop()) return;
            if (!syncManager.canSyncData()) return;

            // Re-read on each pass, so the next request's position depends on the saved rows
            // raising it; a table with no stored rows starts from 0.
            Integer localHighWatermark = entityFactory.getHighWatermark(user);
            if (localHighWatermark == null) localHighWatermark = 0;

            // A table absent from the server map gives null, which never equals the local value,
            // so downloading goes on until a 404 or a short chunk.
            Integer serverHighWatermark = highWatermarks.get(tableName);
            if (localHighWatermark.equals(serverHighWatermark)) {
                return;
            }

            try {
                // The URL carries the local watermark and chunk size, e.g. watermark 120 and size
                // 250 request next_chunk/{user id}/clubs/120?max_chunk_size=250.
                JsonArrayEnvelope categoriesJson = JsonHttpClient.doRequestForJsonArray(context,
                        SyncUtils.authToken(user), eventHub,
                        httpPath + "/rest/v6/next_chunk/" + user
                                .id() + "/" + tableName
                                + "/" + localHighWatermark + "?max_chunk_size=" + maxChunkSize,
                        new UploadEntity(new ArrayList<NameValuePair>(), null), 0);

                // 404 means nothing more to fetch and ends the table normally.
                if (categoriesJson.statusCode() == HttpStatus.SC_NOT_FOUND) {
                    // completed successfully
                    Logger.warning(getClass(), tableName + " download sync completed");
                    return;
                }
                // Other statuses are logged and end only this table; downloadAll continues with
                // the next one instead of throwing.
                if (categoriesJson.statusCode() != HttpStatus.SC_OK) {
                    Logger.warning(getClass(), tableName +
                            " download sync error. "
                            + "statusCode : " + categoriesJson.statusCode() + " response : " + categoriesJson.jsonArray());
                    return;
                }
                List<T> entities = new ArrayList<T>();
                JSONArray categories = categoriesJson.jsonArray();

                for (int i = 0; i < categories.length(); i++) {
                    JSONObject json = categories.getJSONObject(i);
                    T category = parser.parse(json);

                    // Looks up the stored row by the parsed id.
                    T existingEntity = entityFactory.getEntity(category.id());

                    // A stored row whose watermark is -1 keeps its local content: its watermark is
                    // cleared to null and saved, and the server copy is neither saved nor passed
                    // to onSuccess.
                    if (existingEntity != null && existingEntity.highWatermark() != null
                            && existingEntity.highWatermark() == -1) {
                        existingEntity.highWatermark(null);
                        entityFactory.saveOrUpdate(existingEntity);
                        Logger.warning(getClass(), "Data was changed after upload but before download");
                    } else {
                        // Otherwise the server copy is saved and collected for the callback.
                        entityFactory.saveOrUpdate(category);
                        entities.add(category);
                    }
                }

                count += categories.length();

                // The callback sees only rows saved from the server, and is skipped when none
                // were.
                if (entities.size() > 0 && onSuccess != null)
                    onSuccess.execute(entities);

                // A chunk shorter than maxChunkSize is the last one. Example with 250: 600 rows
                // arrive as 250, 250 and 100, and the third ends the loop; a full chunk loops back
                // for another request.
                if (categories.length() < maxChunkSize) {
                    Logger.warning(getClass(), tableName + " download sync completed" + " (downloaded " + count + " new entities)");
                    return;
                }
            } catch (JSONException e) {
                throw new ReplicationException(String.format("Cannot download table %s.", tableName), e);
            } catch (IOException e) {
                throw new ReplicationException(String.format("Cannot download table %s.", tableName), e);
            }
        }
    }

    /**
     * Returns table name to server watermark from the "high_watermarks" object; e.g.
     * {"high_watermarks":{"clubs":42,"swings":900}} maps clubs to 42 and swings to 900. A non-200
     * status is logged and thrown; a missing object or non-integer value throws JSONException,
     * which is wrapped.
     */
    public Map<String, Integer> getHighWatermarks(User user) throws ReplicationException {
        try {
            JsonEnvelope highWatermarksJson = JsonHttpClient.doRequestForJson(context,
                    SyncUtils.authToken(user), eventHub, httpPath + "/rest/v6/high_watermarks/"
                            + user.id() + "/", new UploadEntity(new ArrayList<NameValuePair>(), null), 0);
            if (highWatermarksJson.statusCode() == HttpStatus.SC_OK) {
                Map<String, Integer> map = new HashMap<String, Integer>();
                JSONObject json = highWatermarksJson.jsonObject().getJSONObject("high_watermarks");
                // The wrapper lets the keys iterator drive a for-each loop; each key becomes one
                // map entry.
                for (String key : new MyIterable<String>(json.keys())) {
                    map.put(key, json.getInt(key));
                }
                return map;
            } else {
                Logger.warning(getClass(), "getHighWatermarks sync error. "
                        + "statusCode : " + highWatermarksJson.statusCode() + " response : " + highWatermarksJson.jsonObject());
                throw new ReplicationException(String.format("Cannot get getHighWatermarks")
                        , highWatermarksJson.statusCode(), highWatermarksJson.jsonObject().toString());
            }
        } catch (JSONException e) {
            throw new ReplicationException(String.format("Cannot getHighWatermarks"), e);
        } catch (IOException e) {
            throw new ReplicationException(String.format("Cannot getHighWatermarks"), e);
        }
    }

    /**
     * Asks the server to link a student, identified by email, to the teacher, with the teacher's
     * note; only 201 Created counts as success. The student must be a stored user found by the
     * link's studentId.
     */
    public void addStudent(User teacher, TeacherStudent studentLink) throws ReplicationException {
        try {
            User student = userFactory.getUser(studentLink.studentId());

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            JSONObject studentJson = new JSONObject();
            studentJson.put("student_email", student.email());
            studentJson.put("teacher_note", studentLink.note());

            nameValuePairs.add(new BasicNameValuePair("student", studentJson.toString()));
            JsonEnvelope response = JsonHttpClient.doRequestForJson(context, SyncUtils.authToken(teacher), eventHub,
                    httpPath + "/rest/v6/students", new UploadEntity(nameValuePairs, null), 1);
            if (response.statusCode() != HttpStatus.SC_CREATED)
                throw new ReplicationException(String.format("Cannot addStudent for %s.", teacher.email())
                        , response.statusCode(), response.jsonObject().toString());

        } catch (JSONException e) {
            throw new ReplicationException(String.format("Cannot add student for teacher %s."
                    , teacher.email()), e);
        } catch (IOException e) {
            throw new ReplicationException(String.format("Cannot add student for teacher %s."
                    , teacher.email()), e);
        }
    }

    /**
     * Fetches the teacher's students and builds one StudentInfo per array element, in server
     * order. Non-200 is logged and thrown; a missing required field throws JSONException, wrapped
     * as ReplicationException.
     */
    public List<StudentInfo> getStudents(User user) throws ReplicationException {
        try {
            JsonArrayEnvelope response = JsonHttpClient.doRequestForJsonArray(context,
                    SyncUtils.authToken(user), eventHub, httpPath + "/rest/v6/students/",
                    new UploadEntity(new ArrayList<NameValuePair>(), null), 0);
            if (response.statusCode() != HttpStatus.SC_OK) {
                Logger.warning(getClass(), "Get students sync error. "
                        + "statusCode : " + response.statusCode() + " response : " + response.jsonArray());
                throw new ReplicationException(String.format("Cannot get students of teacher %s."
                        , user.email()), response.statusCode(), response.jsonArray().toString());
            }
            List<StudentInfo> result = new ArrayList<StudentInfo>();
            JSONArray studentsJson = response.jsonArray();
            for (int i = 0; i < studentsJson.length(); i++) {
                JSONObject studentJson = studentsJson.getJSONObject(i);
                StudentInfo info = new StudentInfo();
                info.uuid(UUID.fromString(studentJson.getString("uuid")));
                info.email(studentJson.getString("email"));
                info.teacherNote(studentJson.getString("teacher_note"));
                info.isConfirmed(studentJson.getBoolean("is_confirmed"));

                // Statistics are read only for confirmed students; an unconfirmed entry keeps
                // whatever studentStatsInfo starts with, apart from the per-day counts below.
                if (info.isConfirmed()) {
                    JSONObject statisticsJson = studentJson.getJSONObject("statistics");
                    info.studentStatsInfo().swingsCount(statisticsJson.getInt("swings_count"));
                    info.studentStatsInfo().swingSessionsCount(statisticsJson.getInt("swing_sessions_count"));
                    info.studentStatsInfo().recentSessionCount(statisticsJson.isNull("recent_session_count") ?
                            null : statisticsJson.getInt("recent_session_count"));
                    // java.sql.Date.valueOf needs yyyy-[m]m-[d]d text; any other form throws
                    // IllegalArgumentException, which the JSON and IO catches here do not wrap.
                    info.studentStatsInfo().recentSessionDate(statisticsJson.isNull("recent_session_date") ?
                            null : java.sql.Date.valueOf(statisticsJson.getString("recent_session_date")));
                }

                // Read for every student, confirmed or not, and it must be present.
                final JSONObject finalDuplicatedJSONObject = studentJson.getJSONObject("calendar_spreading_by_day");
                // The anonymous Iterable exposes keys() to the for-each loop; each key is parsed
                // as a date and its int value stored in byDay.
                for (String dateKey : new Iterable<String>(){
                    @Override
                    public Iterator<String> iterator() {
                        return finalDuplicatedJSONObject.keys();
                    }
                }) {
                    info.studentStatsInfo().byDay().put(java.sql.Date.valueOf(dateKey),
                            finalDuplicatedJSONObject.getInt(dateKey));
                }
                result.add(info);
            }
            return result;
        } catch (JSONException e) {
            throw new ReplicationException(
                    String.format("Cannot download students of %s.", user.email()), e);
        } catch (IOException e) {
            throw new ReplicationException(
                    String.format("Cannot download students of %s.", user.email()), e);
        }
    }

    /**
     * Builds an entity from one server row; a JSONException from it aborts the table download.
     */
    private interface IParser<T extends IEntity> {
        T parse(JSONObject json) throws JSONException;
    }

    /**
     * Builds the upload JSON for one entity; throwing ends that table's upload with a logged
     * warning.
     */
    private interface IFormatter<T extends IUploadEntity> {
        JSONObject format(T entity) throws JSONException, IOException;
    }

    /**
     * Callback that may throw the same checked exceptions as the transfer code, so its failures
     * reach the enclosing loop.
     */
    private interface Action1WithExceptions<T> {
        void execute(T entity) throws IOException, JSONException, ReplicationException;
    }

    /**
     * Rows per request for reference tables, clubs, swing rows on download, units and sessions.
     */
    private static int defaultChunkSize() {
        return 250;
    }
    /**
     * Used for swing rows on upload and for raw-data download passes; each swing in such a chunk
     * also means one raw-data transfer.
     */
    private static int rawDataSwingChunkSize(){
        return 25;
    }
    /**
     * Used for both video passes; each swing in a chunk means one file transfer.
     */
    private static int videoSwingChunkSize(){
        return 2;
    }

    /**
     * Shared by the swings table upload and uploadVideo's row re-post. raw_data_status and
     * video_status are computed from local state rather than stored values: raw is NORMAL_DATA
     * when bytes exist, and video only when the file exists and no upload is pending. Null
     * optional fields are dropped by put.
     */
    private IFormatter<FullSwing> swingFormatter = new IFormatter<FullSwing>() {
        @Override
        public JSONObject format(FullSwing swing) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("high_watermark", swing.highWatermark());
            json.put("uuid", swing.uuid());
            json.put("deleted", swing.isDeleted());
            File videoFile = new File(videoPathUtils.getVideoPath(swing.uuid()));
            json.put("raw_data_status", Enums.AmazonDataStatus.indexOf(
                    swing.raw() != null ? Enums.AmazonDataStatus.NORMAL_DATA
                            : Enums.AmazonDataStatus.NO_DATA));
            json.put("video_status",
                    Enums.AmazonDataStatus.indexOf(videoFile.exists() && !swing.needUploadVideo()
                            ? Enums.AmazonDataStatus.NORMAL_DATA : Enums.AmazonDataStatus.NO_DATA));
            json.put("lat", swing.lat());
            json.put("lon", swing.lon());
            json.put("aim_magnetic_angle", swing.aimMagneticAngle());
            json.put("target_magnetic_angle", swing.targetMagneticAngle());
            json.put("record_date", swing.recordDate());
            json.put("swing_desc", swing.swingDesc());
            json.put("rating", swing.rating());
            // Requires swing.club() to be non-null.
            json.put("club_uuid", swing.club().uuid());
            // Swings without a session omit swingbyte_session_uuid.
            json.put("swingbyte_session_uuid", swing.swingbyteSession() == null ? null
                    : swing.swingbyteSession().uuid());
            json.put("rating", swing.rating());
            json.put("shot_shape", swing.shotShape());
            json.put("lie", swing.lie());
            json.put("open", swing.open());
            json.put("loft", swing.loft());
            json.put("start_open", swing.startOpen());
            json.put("start_lie", swing.startLie());
            json.put("start_loft", swing.startLoft());
            json.put("path", swing.path());
            json.put("shaft_lean", swing.shaftLean());
            json.put("start_shaft_lean", swing.startShaftLean());
            json.put("face_to_path", swing.faceToPath());
            json.put("attack", swing.attack());
            json.put("club_head_speed", swing.clubHeadSpeed());
            json.put("tempo", swing.tempo());
            json.put("microseconds_to_impact", swing.microsecondsToImpact());
            json.put("target", swing.target());
            json.put("target_quality", swing.targetQuality());
            json.put("start_time", swing.startTime());
            json.put("stop_time", swing.stopTime());
            json.put("unit_version", swing.unitVersion());
            json.put("ball_x", swing.ballX());
            json.put("ball_y", swing.ballY());
            json.put("camera_pitch", swing.cameraPitch());
            json.put("camera_roll", swing.cameraRoll());
            json.put("camera_z_to_x", swing.cameraZtoX());
            return json;
        }
    };
}
