/*
 * Collects shared constants in one interface: a UUID constant, plain enums for swing parameters,
 * validation and server user states, and nested interfaces of int or long codes for modes, reader
 * types, connection, login, sync, notification and HTTP methods. Two enums, ShotShape and
 * AmazonDataStatus, add static conversions between their constants and fixed integer indexes, so
 * values can be stored or passed around as ints and turned back into constants.
 */
package com.nortatra.Enums;

import com.nortatra.R;

import java.util.UUID;

public interface Enums {
    UUID EMPTY_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");

    /**
     * Carries nothing beyond each constant's name and ordinal, so reordering the constants changes
     * what ordinal() returns for them.
     */
    enum SwingParams
    {
        CLUB_HEAD_SPEED,
        SWING_TEMPO,
        LOFT_AT_ADDRESS,
        LOFT_IMPACT,
        LIE_AT_ADDRESS,
        LIE_IMPACT,
        IMPACT_SHAFT_START_LEAN,
        IMPACT_FACE_TO_ADDRESS,
        IMPACT_FACE_TO_PATH,
        IMPACT_FACE_TO_PLANE,
        AT_ADDRESS_FACE_TO_PLANE,
        IMPACT_CLUB_PATH,
        IMPACT_ATTACK_ANGLE,
        IMPACT_SHAFT_END_LEAN,
        CLUB_FACE_AT_ADDRESS
    }

    enum ShotShape
    {
        SWING_SHAPE_HOOK(R.string.shot_shape_hook),
        SWING_SHAPE_DRAW(R.string.shot_shape_draw),
        SWING_SHAPE_STRAIGHT(R.string.shot_shape_straight),
        SWING_SHAPE_FADE(R.string.shot_shape_fade),
        SWING_SHAPE_SLICE(R.string.shot_shape_slice);

        /**
         * String resource id given by each constant; getStringId returns it unchanged.
         */
        private final int id;

        ShotShape(int id) {
            this.id = id;
        }

        public int getStringId() {
            return id;
        }

        /**
         * Maps a shape to a fixed index from 0 to 4 in declaration order; a null shape makes the
         * switch throw NullPointerException, and the final return 0 is reached only if a constant
         * has no case.
         */
        public static int indexOf(ShotShape shape)
        {
            switch (shape)
            {
                case SWING_SHAPE_HOOK:
                    return 0;
                case SWING_SHAPE_DRAW:
                    return 1;
                case SWING_SHAPE_STRAIGHT:
                    return 2;
                case SWING_SHAPE_FADE:
                    return 3;
                case SWING_SHAPE_SLICE:
                    return 4;
            }

            return 0;
        }

        /**
         * Reverse of indexOf for 0 to 4; any other index, such as 7 or -1, falls back to
         * SWING_SHAPE_HOOK instead of throwing.
         */
        public static ShotShape valueOf(int index)
        {
            switch (index)
            {
                case 0:
                    return SWING_SHAPE_HOOK;
                case 1:
                    return SWING_SHAPE_DRAW;
                case 2:
                    return SWING_SHAPE_STRAIGHT;
                case 3:
                    return SWING_SHAPE_FADE;
                case 4:
                    return SWING_SHAPE_SLICE;
            }

            return SWING_SHAPE_HOOK;
        }

        /**
         * Chains valueOf and getStringId, so getStringId(2) gives the straight-shape resource and
         * getStringId(9) gives the hook resource.
         */
        public static int getStringId(int index) {
            return valueOf(index).getStringId();
        }
    }

    enum SBEnValidation
    {
        SB_VALIDATION_NOT_CHECKED,
        SB_VALIDATION_OK,
        SB_VALIDATION_BAD
    }

    /**
     * Codes here and in the interfaces below are plain ints, so the compiler does not stop a
     * caller from passing a value outside the listed set.
     */
    interface MBMode {
        int WORKING = 0;
        int NOTWORKING = 1;
    }

    interface ReaderType {
        int BLUETOOTH = 0;
        int FILE = 1;
        int HISTORY = 2;
    }

    interface ConnectionStatus {
        int CONNECTING = 0;
        int READING_SETTINGS = 1;
        int STABILIZING = 2;
        int CONNECTED = 4;
        int NOT_CONNECTED = 3;
    }

    interface RStatus {
        int NOTINITIALIZED = 0;
        int INITIALIZED = 1;
        int SETTINGSUPDATED = 2;
        int WORKING = 3;
        int NOCONNECT = 4;
        int STOPPED = 5;
    }

    interface UserStatus {
        long NEED_CREATE_DEFAULT_CLUBS = 1;
    }

    /**
     * The unknown-error case uses -1, which keeps it apart from the 0 to 6 range of the other
     * states.
     */
    interface LoginUserStatus {
        int LOGGEDOFF_NOUSER = 0;
        int LOGGEDOFF_WRONGPASSWORD = 1;
        int LOGGEDOFF = 2;
        int LOGGEDIN_ONLINESYNC = 3;
        int LOGGEDIN_ONLINECONFLICT = 4;
        int LOGGEDIN_OFFLINESYNCERROR = 5;
        int LOGGEDIN_OFFLINE = 6;
        int LOGGEDOFF_UNKNOWNERROR = -1;
    }

    enum ServerUserStatus {
        UNKNOWNERROR,
        UNAUTHORIZED,
        USERCONFIRMED,
        USER_ALREADY_EXISTS
    }

    interface SyncResultCode {
        int SYNC_OK = 0;
        int SYNC_ERROR = 1;
        int SYNC_BAD_TOKEN = 2;
    }

    interface NotificationId {
        public static final int NOTIFY_SYNCERROR = 0;
    }

    interface HttpMethod {
        static final int GET = 0;
        static final int POST = 1;
        static final int PUT = 2;
        static final int DELETE = 3;
    }

    enum SortOrder {
        ASCENDING, DESCENDING
    }

    interface SwingCalculatingStatus {
        public static final int OK = 0;
        public static final int FAILED = 1;
        public static final int CALCULATING = 2;
    }

    enum AmazonDataStatus
    {
        NO_DATA, // 0
        NOT_CHECKED, // 1
        EMPTY_DATA, // 2
        NORMAL_DATA; // 3

        /**
         * Returns a boxed Integer so a null status maps to null instead of throwing; non-null
         * statuses map to 0 to 3, and the final return 0 is reached only if a constant has no
         * case.
         */
        public static Integer indexOf(AmazonDataStatus status)
        {
            if (status == null)
            {
                return null;
            }

            switch (status){
                case NO_DATA:
                    return 0;
                case NOT_CHECKED:
                    return 1;
                case EMPTY_DATA:
                    return 2;
                case NORMAL_DATA:
                    return 3;
            }

            return 0;
        }

        /**
         * Overloads the built-in valueOf(String) with an int form; indexes outside 0 to 3 fall
         * back to NO_DATA, so valueOf(9) returns NO_DATA.
         */
        public static AmazonDataStatus valueOf(int index){
            switch (index){
                case 0:
                    return NO_DATA;
                case 1:
                    return NOT_CHECKED;
                case 2:
                    return EMPTY_DATA;
                case 3:
                    return NORMAL_DATA;
            }

            return NO_DATA;
        }
    }
}
