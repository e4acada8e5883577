/*
 * Maps swing entities to and from rows of the Swings table for the upload-capable base factory.
 * contentValues turns an entity into a ContentValues row for writing, and populate fills an entity
 * from a cursor row by looking up each column index by name through the reader. Club and session
 * references are stored as ids and resolved back through the two injected factories when a row is
 * read. Four replication booleans share one integer column as bit flags, and both data statuses
 * are stored as enum indexes. Subclasses extend the column list, the written values and the
 * population with their own fields.
 */
package com.nortatra.Persistence.Factories.SwingFactories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Enums.Enums;
import com.nortatra.Interfaces.Persistence.Factories.IBaseSwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteSessionFactory;
import com.nortatra.Models.AbstractSwing;
import com.nortatra.Persistence.UploadBaseFactory;

import java.util.UUID;

/**
 * Generic over the concrete swing model so subclasses can reuse this mapping and add their own
 * columns on top.
 */
public abstract class AbstractSwingFactory<T extends AbstractSwing> extends UploadBaseFactory<T> implements IBaseSwingFactory {


    /**
     * Used by populate to turn the stored clubId back into a club entity for every row read.
     */
    protected IClubFactory clubFactory;
    /**
     * Consulted only when swingbyteSessionId is not null; a null column leaves the entity's
     * session null.
     */
    protected ISwingbyteSessionFactory swingbyteSessionFactory;


    public AbstractSwingFactory(IClubFactory clubFactory, ISwingbyteSessionFactory swingbyteSessionFactory) {
        this.clubFactory = clubFactory;
        this.swingbyteSessionFactory = swingbyteSessionFactory;
    }


    @Override
    public String[] columns() {
        return new String[] {
            "id", "uuid", "highWatermark", "isDeleted", "lat", "lon", "aimMagneticAngle", "targetMagneticAngle",
            "recordDate", "swingDesc", "rating", "clubId", "swingbyteSessionId", "swingNumber", "shotShape", "lie", "open", "loft", "startOpen",
            "startLie", "startLoft", "path", "shaftLean", "startShaftLean", "faceToPath", "attack", "clubHeadSpeed", "tempo", "microsecondsToImpact",
            "target", "targetQuality", "startTime", "stopTime", "unitVersion", "hasVideo", "rawDataStatus", "videoStatus",
            "replicationStatus", "ballX", "ballY", "cameraPitch", "cameraRoll", "cameraZtoX", "recordday"
        };
    }


    /**
     * Builds the row from the entity's getters; "id" and "recordday" are not put, so an update
     * through these values leaves them unchanged.
     */
    @Override protected ContentValues contentValues(T entity) {
        ContentValues cv = new ContentValues();

        // uuid must be non-null here, or toString throws; populate parses it back with
        // UUID.fromString.
        cv.put("uuid", entity.uuid().toString());
        cv.put("highWatermark", entity.highWatermark());
        // Booleans are stored as 1 or 0, and populate treats only 1 as true.
        cv.put("isDeleted", entity.isDeleted() ? 1 : 0);
        cv.put("lat", entity.lat());
        cv.put("lon", entity.lon());
        cv.put("aimMagneticAngle", entity.aimMagneticAngle());
        cv.put("targetMagneticAngle", entity.targetMagneticAngle());
        cv.put("recordDate", entity.recordDate());
        cv.put("swingDesc", entity.swingDesc());
        cv.put("rating", entity.rating());
        // The club is required: a null club() throws here, while populate always resolves clubId.
        cv.put("clubId", entity.club().id());
        // The session is optional and a null session writes SQL null, which populate maps back to
        // a null session.
        cv.put("swingbyteSessionId", entity.swingbyteSession() == null ? null : entity.swingbyteSession().id());
        // Packs four flags into one int: bit 0 download raw data, bit 1 upload raw data, bit 2
        // download video, bit 3 upload video. Shift binds tighter than OR, so 1 << 1 is 2 before
        // the OR. Example: upload raw data plus download video gives 2 | 4 = 6.
        int flag = 0;
        if (entity.needDownloadRawData()) flag = flag | 1;
        if (entity.needUploadRawData()) flag = flag | 1 << 1;
        if (entity.needDownloadVideo()) flag = flag | 1 << 2;
        if (entity.needUploadVideo()) flag = flag | 1 << 3;

        cv.put("replicationStatus", flag);
        // Stored as an index through Enums.AmazonDataStatus.indexOf; populate reads it back with
        // Enums.AmazonDataStatus.valueOf, so the two must map the same int to the same status.
        cv.put("rawDataStatus", Enums.AmazonDataStatus.indexOf(entity.rawDataStatus()));
        cv.put("videoStatus", Enums.AmazonDataStatus.indexOf(entity.videoStatus()));

        cv.put("swingNumber", entity.swingNumber());
        cv.put("shotShape", entity.shotShape());
        cv.put("lie", entity.lie());
        cv.put("open", entity.open());
        cv.put("loft", entity.loft());
        cv.put("startOpen", entity.startOpen());
        cv.put("startLie", entity.startLie());
        cv.put("startLoft", entity.startLoft());
        cv.put("path", entity.path());
        cv.put("shaftLean", entity.shaftLean());
        cv.put("startShaftLean", entity.startShaftLean());
        cv.put("faceToPath", entity.faceToPath());
        cv.put("attack", entity.attack());
        cv.put("clubHeadSpeed", entity.clubHeadSpeed());
        cv.put("tempo", entity.tempo());
        cv.put("microsecondsToImpact", entity.microsecondsToImpact());
        cv.put("target", entity.target());
        cv.put("targetQuality", entity.targetQuality());
        cv.put("startTime", entity.startTime());
        cv.put("stopTime", entity.stopTime());
        cv.put("unitVersion", entity.unitVersion());
        cv.put("hasVideo", entity.hasVideo()? 1 : 0);
        cv.put("ballX", entity.ballX());
        cv.put("ballY", entity.ballY());
        cv.put("cameraPitch", entity.cameraPitch());
        cv.put("cameraRoll", entity.cameraRoll());
        cv.put("cameraZtoX", entity.cameraZtoX());

        return cv;
    }


    /**
     * Columns that may be SQL null are checked with isNull first so they come back as Java null
     * instead of whatever the cursor's typed getter returns for null; isDeleted, recordDate,
     * rating, clubId, hasVideo and recordday are read without that check.
     */
    @Override protected T populate(T entity, Cursor cursor, AbstractCursorReader queryParams) {
        entity.id(cursor.getInt(queryParams.getIndex("id")));
        // The uuid column must hold a well-formed UUID string; a null or malformed value makes
        // UUID.fromString throw and the row fails to load.
        entity.uuid(UUID.fromString(cursor.getString(queryParams.getIndex("uuid"))));
        entity.highWatermark(getNullableInteger(cursor, queryParams.getIndex("highWatermark")));

        entity.isDeleted(cursor.getInt(queryParams.getIndex("isDeleted")) == 1);
        entity.lat(cursor.isNull(queryParams.getIndex("lat")) ? null : cursor.getDouble(queryParams.getIndex("lat")));
        entity.lon(cursor.isNull(queryParams.getIndex("lon")) ? null : cursor.getDouble(queryParams.getIndex("lon")));
        entity.aimMagneticAngle(cursor.isNull(queryParams.getIndex("aimMagneticAngle")) ? null : cursor.getDouble(queryParams.getIndex("aimMagneticAngle")));
        entity.targetMagneticAngle(cursor.isNull(queryParams.getIndex("targetMagneticAngle")) ? null : cursor.getDouble(queryParams.getIndex("targetMagneticAngle")));
        entity.recordDate(cursor.getLong(queryParams.getIndex("recordDate")));
        entity.swingDesc(cursor.getString(queryParams.getIndex("swingDesc")));
        entity.rating(cursor.getInt(queryParams.getIndex("rating")));
        // Resolves the club through clubFactory.getEntity on every row, so loading many swings
        // makes one lookup per row.
        entity.club(clubFactory.getEntity(cursor.getInt(queryParams.getIndex("clubId"))));
        entity.swingbyteSession(cursor.isNull(queryParams.getIndex("swingbyteSessionId")) ? null : swingbyteSessionFactory.getEntity(cursor.getInt(queryParams.getIndex("swingbyteSessionId"))));
        entity.rawDataStatus(cursor.isNull(queryParams.getIndex("rawDataStatus")) ? null : Enums.AmazonDataStatus.valueOf(cursor.getInt(queryParams.getIndex("rawDataStatus"))));
        entity.videoStatus(cursor.isNull(queryParams.getIndex("videoStatus")) ? null : Enums.AmazonDataStatus.valueOf(cursor.getInt(queryParams.getIndex("videoStatus"))));

        // A null replicationStatus is read as 0, so all four flags come back false. Example: a
        // stored 6 gives needUploadRawData and needDownloadVideo true and the other two false.
        int flag = cursor.isNull(queryParams.getIndex("replicationStatus")) ? 0 : cursor.getInt(queryParams.getIndex("replicationStatus"));
        entity.needDownloadRawData((flag & 1) != 0);
        entity.needUploadRawData((flag & 1 << 1) != 0);
        entity.needDownloadVideo((flag & 1 << 2) != 0);
        entity.needUploadVideo((flag & 1 << 3) != 0);

        entity.swingNumber(cursor.isNull(queryParams.getIndex("swingNumber")) ? null : cursor.getInt(queryParams.getIndex("swingNumber")));
        entity.shotShape(cursor.isNull(queryParams.getIndex("shotShape")) ? null : cursor.getInt(queryParams.getIndex("shotShape")));
        entity.lie(cursor.isNull(queryParams.getIndex("lie")) ? null : cursor.getDouble(queryParams.getIndex("lie")));
        entity.open(cursor.isNull(queryParams.getIndex("open")) ? null : cursor.getDouble(queryParams.getIndex("open")));
        entity.loft(cursor.isNull(queryParams.getIndex("loft")) ? null : cursor.getDouble(queryParams.getIndex("loft")));
        entity.startOpen(cursor.isNull(queryParams.getIndex("startOpen")) ? null : cursor.getDouble(queryParams.getIndex("startOpen")));
        entity.startLie(cursor.isNull(queryParams.getIndex("startLie")) ? null : cursor.getDouble(queryParams.getIndex("startLie")));
        entity.startLoft(cursor.isNull(queryParams.getIndex("startLoft")) ? null : cursor.getDouble(queryParams.getIndex("startLoft")));
        entity.path(cursor.isNull(queryParams.getIndex("path")) ? null : cursor.getDouble(queryParams.getIndex("path")));
        entity.shaftLean(cursor.isNull(queryParams.getIndex("shaftLean")) ? null : cursor.getDouble(queryParams.getIndex("shaftLean")));
        entity.startShaftLean(cursor.isNull(queryParams.getIndex("startShaftLean")) ? null : cursor.getDouble(queryParams.getIndex("startShaftLean")));
        entity.faceToPath(cursor.isNull(queryParams.getIndex("faceToPath")) ? null : cursor.getDouble(queryParams.getIndex("faceToPath")));
        entity.attack(cursor.isNull(queryParams.getIndex("attack")) ? null : cursor.getDouble(queryParams.getIndex("attack")));
        entity.clubHeadSpeed(cursor.isNull(queryParams.getIndex("clubHeadSpeed")) ? null : cursor.getDouble(queryParams.getIndex("clubHeadSpeed")));
        entity.tempo(cursor.isNull(queryParams.getIndex("tempo")) ? null : cursor.getDouble(queryParams.getIndex("tempo")));
        entity.microsecondsToImpact(cursor.isNull(queryParams.getIndex("microsecondsToImpact")) ? null : cursor.getLong(queryParams.getIndex("microsecondsToImpact")));
        entity.target(cursor.isNull(queryParams.getIndex("target")) ? null : cursor.getDouble(queryParams.getIndex("target")));
        entity.targetQuality(cursor.isNull(queryParams.getIndex("targetQuality")) ? null : cursor.getDouble(queryParams.getIndex("targetQuality")));
        entity.startTime(cursor.isNull(queryParams.getIndex("startTime")) ? null : cursor.getDouble(queryParams.getIndex("startTime")));
        entity.stopTime(cursor.isNull(queryParams.getIndex("stopTime")) ? null : cursor.getDouble(queryParams.getIndex("stopTime")));
        entity.unitVersion(cursor.isNull(queryParams.getIndex("unitVersion")) ? null : cursor.getInt(queryParams.getIndex("unitVersion")));
        entity.hasVideo(cursor.getInt(queryParams.getIndex("hasVideo")) == 1);
        entity.ballX(cursor.isNull(queryParams.getIndex("ballX")) ? null : cursor.getDouble(queryParams.getIndex("ballX")));
        entity.ballY(cursor.isNull(queryParams.getIndex("ballY")) ? null : cursor.getDouble(queryParams.getIndex("ballY")));
        entity.cameraPitch(cursor.isNull(queryParams.getIndex("cameraPitch")) ? null : cursor.getDouble(queryParams.getIndex("cameraPitch")));
        entity.cameraRoll(cursor.isNull(queryParams.getIndex("cameraRoll")) ? null : cursor.getDouble(queryParams.getIndex("cameraRoll")));
        entity.cameraZtoX(cursor.isNull(queryParams.getIndex("cameraZtoX")) ? null : cursor.getDouble(queryParams.getIndex("cameraZtoX")));
        // recordday is read here but not set by contentValues, so its value comes from outside
        // this mapping.
        entity.recordDay(cursor.getInt(queryParams.getIndex("recordday")));

        return entity;
    }


    /**
     * FullSwingFactory's queries also spell Swings in their SQL text, so renaming the table here
     * alone would break them.
     */
    @Override protected String table() { return "Swings"; }
    @Override public String idColumnName() { return "id"; }
    @Override public String uuidColumnName() { return "uuid"; }

}
