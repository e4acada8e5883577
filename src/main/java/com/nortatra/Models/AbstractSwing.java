/*
 * Holds one recorded swing as a mutable bean: its identity, location and time, a set of nullable
 * measurement values, the club and session it belongs to, and flags and statuses for moving its
 * raw data and video. Each property is read by a no-argument method and written by a one-argument
 * method of the same name. clone copies the record and gives the copy its own club and session.
 * equals, hashCode and toString cover the fields so records can be compared, put in hash
 * collections and logged.
 */
package com.nortatra.Models;

import com.nortatra.Enums.Enums;

import java.util.Date;
import java.util.UUID;

/**
 * Super.clone in clone only works because the class implements Cloneable. Without it, Object.clone
 * would throw CloneNotSupportedException.
 */
public class AbstractSwing implements IUploadEntity, Cloneable {
    /**
     * A primitive, so it is 0 until set and can never be null. equals compares it with !=, and
     * hashCode uses it as the starting value.
     */
    private int id;
    /**
     * A new instance has a null uuid. equals and hashCode treat two nulls as a match and a null as
     * hash 0.
     */
    private UUID uuid;
    /**
     * Boxed, so null is a separate state from 0. equals treats null as equal only to null.
     */
    private Integer highWatermark;
    private boolean isDeleted;
    private Double lat;
    private Double lon;
    /**
     * Read by swingDate as milliseconds since the Unix epoch. As a primitive it defaults to 0,
     * which swingDate turns into 1970-01-01T00:00:00 UTC.
     */
    private long recordDate;
    private String swingDesc;
    private int rating;
    private Club club;
    private SwingbyteSession swingbyteSession;
    /**
     * These four needs flags and two statuses are public, so code can write them without the
     * setters below. equals and hashCode still include them, so any write changes equality.
     */
    public Enums.AmazonDataStatus rawDataStatus;
    public Enums.AmazonDataStatus videoStatus;
    public boolean needDownloadRawData;
    public boolean needUploadRawData;
    public boolean needDownloadVideo;
    public boolean needUploadVideo;

    /**
     * The measurement fields from here down are boxed, so each can stay null when no value was
     * recorded. equals compares them with Double.equals, under which NaN equals NaN but 0.0 does
     * not equal -0.0.
     */
    private Double ballX;
    private Double ballY;
    private Double cameraPitch;
    private Double cameraRoll;
    private Double cameraZtoX;
    private Integer swingNumber;
    private Integer shotShape;
    private Double lie;
    private Double open;
    private Double loft;
    private Double startOpen;
    private Double startLie;
    private Double startLoft;
    private Double path;
    private Double shaftLean;
    private Double startShaftLean;
    private Double faceToPath;
    private Double attack;
    private Double clubHeadSpeed;
    private Double tempo;
    private Long microsecondsToImpact;
    private Double target;
    private Double targetQuality;
    private Double startTime;
    private Double stopTime;
    private Double aimMagneticAngle;
    private Double targetMagneticAngle;
    private Integer unitVersion;
    /**
     * A primitive flag that defaults to false. equals compares it first, and hashCode mixes it in
     * last as 1 or 0.
     */
    private boolean hasVideo;
    /**
     * Compared by equals but left out of hashCode. That is still consistent, since equal records
     * share a value, but records that differ only here get the same hash.
     */
    private int recordDay;

    /**
     * Each property has a getter with the bare field name and a setter of the same name taking one
     * argument. Java resolves between them by arity, so the same name reads or writes.
     */
    public int id() {
        return id;
    }

    public Integer swingNumber() {
        return swingNumber;
    }

    public UUID uuid() {
        return uuid;
    }

    public Integer highWatermark() {
        return highWatermark;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public int recordDay() {
        return recordDay;
    }

    public Double lat() {
        return lat;
    }

    public Double lon() {
        return lon;
    }

    public Double aimMagneticAngle() {
        return aimMagneticAngle;
    }

    public Double targetMagneticAngle() {
        return targetMagneticAngle;
    }

    public long recordDate() {
        return recordDate;
    }

    public String swingDesc() {
        return swingDesc;
    }

    public int rating() {
        return rating;
    }

    public Club club() {
        return club;
    }

    public SwingbyteSession swingbyteSession() {
        return swingbyteSession;
    }

    public Enums.AmazonDataStatus rawDataStatus() {
        return rawDataStatus;
    }

    public Enums.AmazonDataStatus videoStatus() {
        return videoStatus;
    }

    public boolean needDownloadRawData() {
        return needDownloadRawData;
    }

    public boolean needUploadRawData() {
        return needUploadRawData;
    }

    public boolean needDownloadVideo() {
        return needDownloadVideo;
    }

    public boolean needUploadVideo() {
        return needUploadVideo;
    }

    public Double ballX() {
        return ballX;
    }

    public Double ballY() {
        return ballY;
    }

    public Double cameraPitch() {
        return cameraPitch;
    }

    public Double cameraRoll() {
        return cameraRoll;
    }

    public Double cameraZtoX() {
        return cameraZtoX;
    }

    public Integer shotShape() {
        return shotShape;
    }

    public Double lie() {
        return lie;
    }

    public Double open() {
        return open;
    }

    public Double loft() {
        return loft;
    }

    public Double startOpen() {
        return startOpen;
    }

    public Double startLie() {
        return startLie;
    }

    public Double startLoft() {
        return startLoft;
    }

    public Double path() {
        return path;
    }

    public Double shaftLean() {
        return shaftLean;
    }

    public Double startShaftLean() {
        return startShaftLean;
    }

    public Double faceToPath() {
        return faceToPath;
    }

    public Double attack() {
        return attack;
    }

    public Double clubHeadSpeed() {
        return clubHeadSpeed;
    }

    public Double tempo() {
        return tempo;
    }

    public Long microsecondsToImpact() {
        return microsecondsToImpact;
    }

    public Double target() {
        return target;
    }

    public Double targetQuality() {
        return targetQuality;
    }

    public Double startTime() {
        return startTime;
    }

    public Double stopTime() {
        return stopTime;
    }

    public Integer unitVersion() {
        return unitVersion;
    }

    /**
     * Builds a new Date from recordDate on each call, so changing the returned Date does not touch
     * this record. For example, recordDate 86400000 gives 1970-01-02T00:00:00 UTC.
     */
    public Date swingDate() {
        return new Date(recordDate);
    }

    /**
     * Setters from here on assign the argument as given, with no range or null checks. A boxed
     * property can therefore be set back to null to clear it.
     */
    public void id(int id) {
        this.id = id;
    }

    public void swingNumber(Integer swingNumber) {
        this.swingNumber = swingNumber;
    }

    public void uuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void highWatermark(Integer highWatermark) {
        this.highWatermark = highWatermark;
    }

    /**
     * Writes the isDeleted field. The parameter has a different name, so the assignment needs no
     * this qualifier.
     */
    public void isDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void hasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void recordDay(int recordDay) {
        this.recordDay = recordDay;
    }

    public void lat(Double lat) {
        this.lat = lat;
    }

    public void lon(Double lon) {
        this.lon = lon;
    }

    public void aimMagneticAngle(Double aimMagneticAngle) {
        this.aimMagneticAngle = aimMagneticAngle;
    }

    public void targetMagneticAngle(Double targetMagneticAngle) {
        this.targetMagneticAngle = targetMagneticAngle;
    }

    public void recordDate(long recordDate) {
        this.recordDate = recordDate;
    }

    public void swingDesc(String swingDesc) {
        this.swingDesc = swingDesc;
    }

    public void rating(int rating) {
        this.rating = rating;
    }

    /**
     * Stores the caller's Club reference itself, so later changes to that object show through this
     * record. Only clone gives a record its own Club.
     */
    public void club(Club club) {
        this.club = club;
    }

    public void swingbyteSession(SwingbyteSession swingbyteSession) {
        this.swingbyteSession = swingbyteSession;
    }

    /**
     * Does the same as writing the public rawDataStatus field directly. The value may be null, and
     * equals compares it by identity, which suits enum constants.
     */
    public void rawDataStatus(Enums.AmazonDataStatus rawDataStatus) {
        this.rawDataStatus = rawDataStatus;
    }

    public void videoStatus(Enums.AmazonDataStatus videoStatus) {
        this.videoStatus = videoStatus;
    }

    /**
     * The setters for the four needs flags assign the matching public field.
     */
    public void needDownloadRawData(boolean needDownload) {
        needDownloadRawData = needDownload;
    }

    public void needUploadRawData(boolean needUpload) {
        needUploadRawData = needUpload;
    }

    public void needDownloadVideo(boolean needDownload) {
        needDownloadVideo = needDownload;
    }

    public void needUploadVideo(boolean needUpload) {
        needUploadVideo = needUpload;
    }

    public void ballX(Double ballX) {
        this.ballX = ballX;
    }

    public void ballY(Double ballY) {
        this.ballY = ballY;
    }

    public void cameraPitch(Double cameraPitch) {
        this.cameraPitch = cameraPitch;
    }

    public void cameraRoll(Double cameraRoll) {
        this.cameraRoll = cameraRoll;
    }

    public void cameraZtoX(Double cameraZtoX) {
        this.cameraZtoX = cameraZtoX;
    }

    public void shotShape(Integer shotShape) {
        this.shotShape = shotShape;
    }

    public void lie(Double lie) {
        this.lie = lie;
    }

    public void open(Double open) {
        this.open = open;
    }

    public void loft(Double loft) {
        this.loft = loft;
    }

    public void startOpen(Double startOpen) {
        this.startOpen = startOpen;
    }

    public void startLie(Double startLie) {
        this.startLie = startLie;
    }

    public void startLoft(Double startLoft) {
        this.startLoft = startLoft;
    }

    public void path(Double path) {
        this.path = path;
    }

    public void shaftLean(Double shaftLean) {
        this.shaftLean = shaftLean;
    }

    public void startShaftLean(Double startShaftLean) {
        this.startShaftLean = startShaftLean;
    }

    public void faceToPath(Double faceToPath) {
        this.faceToPath = faceToPath;
    }

    public void attack(Double attack) {
        this.attack = attack;
    }

    public void clubHeadSpeed(Double clubHeadSpeed) {
        this.clubHeadSpeed = clubHeadSpeed;
    }

    public void tempo(Double tempo) {
        this.tempo = tempo;
    }

    public void microsecondsToImpact(Long microsecondsToImpact) {
        this.microsecondsToImpact = microsecondsToImpact;
    }

    public void target(Double target) {
        this.target = target;
    }

    public void targetQuality(Double targetQuality) {
        this.targetQuality = targetQuality;
    }

    public void startTime(Double startTime) {
        this.startTime = startTime;
    }

    public void stopTime(Double stopTime) {
        this.stopTime = stopTime;
    }

    public void unitVersion(Integer unitVersion) {
        this.unitVersion = unitVersion;
    }

    /**
     * Produces a copy whose club and session are separate objects from the original's. Changing
     * them on the copy leaves the original alone.
     */
    @Override
    public AbstractSwing clone() throws CloneNotSupportedException {
        // Object.clone copies every field by value, so at this point the copy shares club and
        // swingbyteSession with the original. UUID, String and boxed numbers are immutable, so
        // sharing those is harmless.
        AbstractSwing clone = (AbstractSwing) super.clone();
        // A null club stays null in the copy through the shallow copy above. Calling clone on it
        // would throw a NullPointerException instead.
        if (club != null)
            clone.club(club.clone());
        // Same null guard for the session. Without replacing it, changes made through the copy's
        // session would also appear on the original.
        if (swingbyteSession != null)
            clone.swingbyteSession(swingbyteSession.clone());
        return clone;
    }

    /**
     * Lists every field in declaration-like order for logging. Null values print as "null",
     * swingDesc is wrapped in single quotes, and club and session print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "AbstractSwing{" +
                "id=" + id +
                ", uuid=" + uuid +
                ", highWatermark=" + highWatermark +
                ", isDeleted=" + isDeleted +
                ", lat=" + lat +
                ", lon=" + lon +
                ", recordDate=" + recordDate +
                ", swingDesc='" + swingDesc + '\'' +
                ", rating=" + rating +
                ", club=" + club +
                ", swingbyteSession=" + swingbyteSession +
                ", rawDataStatus=" + rawDataStatus +
                ", videoStatus=" + videoStatus +
                ", needDownloadRawData=" + needDownloadRawData +
                ", needUploadRawData=" + needUploadRawData +
                ", needDownloadVideo=" + needDownloadVideo +
                ", needUploadVideo=" + needUploadVideo +
                ", ballX=" + ballX +
                ", ballY=" + ballY +
                ", cameraPitch=" + cameraPitch +
                ", cameraRoll=" + cameraRoll +
                ", cameraZtoX=" + cameraZtoX +
                ", swingNumber=" + swingNumber +
                ", shotShape=" + shotShape +
                ", lie=" + lie +
                ", open=" + open +
                ", loft=" + loft +
                ", startOpen=" + startOpen +
                ", startLie=" + startLie +
                ", startLoft=" + startLoft +
                ", path=" + path +
                ", shaftLean=" + shaftLean +
                ", startShaftLean=" + startShaftLean +
                ", faceToPath=" + faceToPath +
                ", attack=" + attack +
                ", clubHeadSpeed=" + clubHeadSpeed +
                ", tempo=" + tempo +
                ", microsecondsToImpact=" + microsecondsToImpact +
                ", target=" + target +
                ", targetQuality=" + targetQuality +
                ", startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", aimMagneticAngle=" + aimMagneticAngle +
                ", targetMagneticAngle=" + targetMagneticAngle +
                ", unitVersion=" + unitVersion +
                ", hasVideo=" + hasVideo +
                ", recordDay=" + recordDay +
                '}';
    }

    /**
     * Checks every field of the class. Changing any field after a record is placed in a HashSet or
     * used as a HashMap key can make that record impossible to find.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses, and a null argument fails this test, so equals(null)
        // returns false rather than throwing.
        if (!(o instanceof AbstractSwing)) return false;

        AbstractSwing swing = (AbstractSwing) o;

        // Primitive fields are checked first with !=, since that is cheap and needs no null
        // handling.
        if (hasVideo != swing.hasVideo) return false;
        if (id != swing.id) return false;
        if (recordDay != swing.recordDay) return false;
        if (isDeleted != swing.isDeleted) return false;
        if (needDownloadRawData != swing.needDownloadRawData) return false;
        if (needDownloadVideo != swing.needDownloadVideo) return false;
        if (needUploadRawData != swing.needUploadRawData) return false;
        if (needUploadVideo != swing.needUploadVideo) return false;
        if (rating != swing.rating) return false;
        if (recordDate != swing.recordDate) return false;
        // Each nullable field here follows the same pattern. If this side is non-null, its equals
        // decides; otherwise the other side must also be null. So null matches only null, and
        // nothing is dereferenced when it is null.
        if (aimMagneticAngle != null ? !aimMagneticAngle.equals(swing.aimMagneticAngle) : swing.aimMagneticAngle != null)
            return false;
        if (attack != null ? !attack.equals(swing.attack) : swing.attack != null) return false;
        if (ballX != null ? !ballX.equals(swing.ballX) : swing.ballX != null) return false;
        if (ballY != null ? !ballY.equals(swing.ballY) : swing.ballY != null) return false;
        if (cameraPitch != null ? !cameraPitch.equals(swing.cameraPitch) : swing.cameraPitch != null) return false;
        if (cameraRoll != null ? !cameraRoll.equals(swing.cameraRoll) : swing.cameraRoll != null) return false;
        if (cameraZtoX != null ? !cameraZtoX.equals(swing.cameraZtoX) : swing.cameraZtoX != null) return false;
        // Delegates to Club.equals, so whether two swings with separate but similar clubs match
        // depends on that class. The same holds for swingbyteSession below.
        if (club != null ? !club.equals(swing.club) : swing.club != null) return false;
        if (clubHeadSpeed != null ? !clubHeadSpeed.equals(swing.clubHeadSpeed) : swing.clubHeadSpeed != null)
            return false;
        if (faceToPath != null ? !faceToPath.equals(swing.faceToPath) : swing.faceToPath != null) return false;
        if (highWatermark != null ? !highWatermark.equals(swing.highWatermark) : swing.highWatermark != null)
            return false;
        if (lat != null ? !lat.equals(swing.lat) : swing.lat != null) return false;
        if (lie != null ? !lie.equals(swing.lie) : swing.lie != null) return false;
        if (loft != null ? !loft.equals(swing.loft) : swing.loft != null) return false;
        if (lon != null ? !lon.equals(swing.lon) : swing.lon != null) return false;
        if (microsecondsToImpact != null ? !microsecondsToImpact.equals(swing.microsecondsToImpact) : swing.microsecondsToImpact != null)
            return false;
        if (open != null ? !open.equals(swing.open) : swing.open != null) return false;
        if (path != null ? !path.equals(swing.path) : swing.path != null) return false;
        // Enum statuses are compared with != because each constant is a single instance. Two null
        // statuses count as equal.
        if (rawDataStatus != swing.rawDataStatus) return false;
        if (shaftLean != null ? !shaftLean.equals(swing.shaftLean) : swing.shaftLean != null) return false;
        if (shotShape != null ? !shotShape.equals(swing.shotShape) : swing.shotShape != null) return false;
        if (startLie != null ? !startLie.equals(swing.startLie) : swing.startLie != null) return false;
        if (startLoft != null ? !startLoft.equals(swing.startLoft) : swing.startLoft != null) return false;
        if (startOpen != null ? !startOpen.equals(swing.startOpen) : swing.startOpen != null) return false;
        if (startShaftLean != null ? !startShaftLean.equals(swing.startShaftLean) : swing.startShaftLean != null)
            return false;
        if (startTime != null ? !startTime.equals(swing.startTime) : swing.startTime != null) return false;
        if (stopTime != null ? !stopTime.equals(swing.stopTime) : swing.stopTime != null) return false;
        if (swingDesc != null ? !swingDesc.equals(swing.swingDesc) : swing.swingDesc != null) return false;
        if (swingNumber != null ? !swingNumber.equals(swing.swingNumber) : swing.swingNumber != null) return false;
        if (swingbyteSession != null ? !swingbyteSession.equals(swing.swingbyteSession) : swing.swingbyteSession != null)
            return false;
        if (target != null ? !target.equals(swing.target) : swing.target != null) return false;
        if (targetQuality != null ? !targetQuality.equals(swing.targetQuality) : swing.targetQuality != null)
            return false;
        if (targetMagneticAngle != null ? !targetMagneticAngle.equals(swing.targetMagneticAngle) : swing.targetMagneticAngle != null)
            return false;
        if (tempo != null ? !tempo.equals(swing.tempo) : swing.tempo != null) return false;
        if (unitVersion != null ? !unitVersion.equals(swing.unitVersion) : swing.unitVersion != null) return false;
        if (uuid != null ? !uuid.equals(swing.uuid) : swing.uuid != null) return false;
        // The last field check decides the result directly, since every earlier mismatch has
        // already returned false.
        return videoStatus == swing.videoStatus;

    }

    /**
     * Combines fields with the usual multiply-by-31 scheme. Any pair that equals accepts gets the
     * same value, because every field used here is also compared in equals. Int overflow just
     * wraps and is harmless.
     */
    @Override
    public int hashCode() {
        // Starts from id, then shifts the running value by 31 before each next field. For example,
        // id 2 with a null uuid gives 31 * 2 + 0 = 62 after the next line.
        int result = id;
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
        // Booleans add 1 for true and 0 for false. That matches the primitive comparison done in
        // equals.
        result = 31 * result + (isDeleted ? 1 : 0);
        result = 31 * result + (lat != null ? lat.hashCode() : 0);
        result = 31 * result + (lon != null ? lon.hashCode() : 0);
        // Folds the long into an int by XOR-ing its high 32 bits into its low 32 bits, the same
        // result as Long.hashCode. For example, 0x100000005 gives 0x100000005 ^ 0x1 = 0x100000004,
        // which truncates to 4.
        result = 31 * result + (int) (recordDate ^ (recordDate >>> 32));
        result = 31 * result + (swingDesc != null ? swingDesc.hashCode() : 0);
        result = 31 * result + rating;
        // Uses Club.hashCode, so a change inside the shared club object also changes this swing's
        // hash.
        result = 31 * result + (club != null ? club.hashCode() : 0);
        result = 31 * result + (swingbyteSession != null ? swingbyteSession.hashCode() : 0);
        result = 31 * result + (rawDataStatus != null ? rawDataStatus.hashCode() : 0);
        result = 31 * result + (videoStatus != null ? videoStatus.hashCode() : 0);
        result = 31 * result + (needDownloadRawData ? 1 : 0);
        result = 31 * result + (needUploadRawData ? 1 : 0);
        result = 31 * result + (needDownloadVideo ? 1 : 0);
        result = 31 * result + (needUploadVideo ? 1 : 0);
        result = 31 * result + (ballX != null ? ballX.hashCode() : 0);
        result = 31 * result + (ballY != null ? ballY.hashCode() : 0);
        result = 31 * result + (cameraPitch != null ? cameraPitch.hashCode() : 0);
        result = 31 * result + (cameraRoll != null ? cameraRoll.hashCode() : 0);
        result = 31 * result + (cameraZtoX != null ? cameraZtoX.hashCode() : 0);
        result = 31 * result + (swingNumber != null ? swingNumber.hashCode() : 0);
        result = 31 * result + (shotShape != null ? shotShape.hashCode() : 0);
        result = 31 * result + (lie != null ? lie.hashCode() : 0);
        result = 31 * result + (open != null ? open.hashCode() : 0);
        result = 31 * result + (loft != null ? loft.hashCode() : 0);
        result = 31 * result + (startOpen != null ? startOpen.hashCode() : 0);
        result = 31 * result + (startLie != null ? startLie.hashCode() : 0);
        result = 31 * result + (startLoft != null ? startLoft.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (shaftLean != null ? shaftLean.hashCode() : 0);
        result = 31 * result + (startShaftLean != null ? startShaftLean.hashCode() : 0);
        result = 31 * result + (faceToPath != null ? faceToPath.hashCode() : 0);
        result = 31 * result + (attack != null ? attack.hashCode() : 0);
        result = 31 * result + (clubHeadSpeed != null ? clubHeadSpeed.hashCode() : 0);
        result = 31 * result + (tempo != null ? tempo.hashCode() : 0);
        result = 31 * result + (microsecondsToImpact != null ? microsecondsToImpact.hashCode() : 0);
        result = 31 * result + (target != null ? target.hashCode() : 0);
        result = 31 * result + (targetQuality != null ? targetQuality.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (stopTime != null ? stopTime.hashCode() : 0);
        result = 31 * result + (aimMagneticAngle != null ? aimMagneticAngle.hashCode() : 0);
        result = 31 * result + (targetMagneticAngle != null ? targetMagneticAngle.hashCode() : 0);
        result = 31 * result + (unitVersion != null ? unitVersion.hashCode() : 0);
        // Mixed in last, after all the measurement fields, while recordDay is never mixed in.
        result = 31 * result + (hasVideo ? 1 : 0);
        return result;
    }
}
