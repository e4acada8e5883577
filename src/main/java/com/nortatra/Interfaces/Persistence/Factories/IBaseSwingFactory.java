/*
 * Constants only: the "Swings" table name, names used for its columns, and four integer flags.
 * Each NEED_ flag is a different power of two, so several can be packed into one int with bitwise
 * OR. For example, NEED_DOWNLOAD_RAW_DATA | NEED_UPLOAD_VIDEO gives 1 | 8 = 9, which marks both
 * jobs as pending.
 */
package com.nortatra.Interfaces.Persistence.Factories;

public interface IBaseSwingFactory
{
    /**
     * Table name that the column constants below belong with.
     */
    String TABLE = "Swings";
    String ID_COLUMN_NAME = "id";
    String CLUB_ID_COLUMN_NAME_ID = "clubId";
    String SWINGBYTE_SESSION_ID_COLUMN_NAME_ID = "swingbyteSessionId";
    String RECORD_DATE_COLUMN_NAME = "recordDate";
    String RECORD_DAY = "recordday";
    String UNIT_VERSION = "unitVersion";
    String IS_DELETED_COLUMN_NAME = "isDeleted";
    String HIGH_WATERMARK_COLUMN_NAME = "highWatermark";
    String START_TIME_COLUMN_NAME = "startTime";
    String STOP_TIME = "stopTime";
    String BALL_X_COLUMN_NAME = "ballX";
    String BALL_Y_COLUMN_NAME = "ballY";
    String TARGET_COLUMN_NAME = "target";

    String START_OPEN_COLUMN_NAME = "startOpen";
    String OPEN_COLUMN_NAME = "open";
    String TARGET_QUALITY_COLUMN_NAME = "targetQuality";
    String SWING_NUMBER_COLUMN_NAME = "swingNumber";
    String CAMERA_Z_TO_X_COLUMN_NAME = "cameraZtoX";
    String CAMERA_ROLL_COLUMN_NAME = "cameraRoll";
    String CAMERA_PITCH_COLUMN_NAME = "cameraPitch";
    String UUID_COLUMN_NAME = "uuid";
    String SWING_DESC_COLUMN_NAME = "swingDesc";
    String RATING_COLUMN_NAME = "rating";
    String SHOT_SHAPE_COLUMN_NAME = "shotShape";
    String AIM_MAGNETIC_ANGLE_COLUMN_NAME = "aimMagneticAngle";
    String TARGET_MAGNETIC_ANGLE_COLUMN_NAME = "targetMagneticAngle";
    String MICROSECONDS_TO_IMPACT_COLUMN_NAME = "microsecondsToImpact";
    String START_LOFT_COLUMN_NAME = "startLoft";
    String START_LIE_COLUMN_NAME = "startLie";
    String LIE_COLUMN_NAME = "lie";
    String LOFT_COLUMN_NAME = "loft";
    String ATTACK_COLUMN_NAME = "attack";
    String FACE_TO_PATH_COLUMN_NAME = "faceToPath";
    String CLUB_HEAD_SPEED_COLUMN_NAME = "clubHeadSpeed";
    String PATH_COLUMN_NAME = "path";
    String TEMPO_COLUMN_NAME = "tempo";
    String SHAFT_LEAN_COLUMN_NAME = "shaftLean";
    String START_SHAFT_LEAN_COLUMN_NAME = "startShaftLean";
    String HAS_VIDEO = "hasVideo";

    /**
     * Three separate status columns, one each for video, raw data and replication, so each can be
     * tracked independently.
     */
    String VIDEO_STATUS_COLUMN_NAME = "videoStatus";
    String RAW_DATA_STATUS_COLUMN_NAME = "rawDataStatus";
    String REPLICATION_STATUS_COLUMN_NAME = "replicationStatus";

    String LAT_COLUMN_NAME = "lat";
    String LON_COLUMN_NAME = "lon";

    /**
     * Unlike most constants here, this name has no _COLUMN_NAME suffix.
     */
    String RAW_DATA = "raw";

    /**
     * Because the flags are distinct bits, test them with a mask such as (value &
     * NEED_UPLOAD_VIDEO) != 0 rather than with equality. A combined value of 10 (2 | 8) means both
     * raw data and video are waiting to upload.
     */
    int NEED_DOWNLOAD_RAW_DATA = 1;
    int NEED_UPLOAD_RAW_DATA = 2;
    int NEED_DOWNLOAD_VIDEO = 4;
    int NEED_UPLOAD_VIDEO = 8;
}
