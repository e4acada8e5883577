/*
 * Asks for one screen to be shown, named by an int code, with an optional tag object the receiver
 * can read. The code and tag are fixed when the event is built and read back through getters.
 * getEventForGA turns the code into a pair of strings: "ShowScreen" and the name of the matching
 * constant.
 */
package com.nortatra.Events;

import android.util.Pair;

import com.nortatra.Interfaces.Events.Event;

public class ShowScreenEvent extends Event implements ISendingToGAEvent {


    /**
     * Codes run from 0 to 14 with no gaps, and each has a case in getEventForGA. A new code also
     * needs a new case there, or its label falls back to NOTHING.
     */
    public static final int SWING_FRAGMENT = 0;
    public static final int COMPARE_FRAGMENT = 1;
    public static final int HISTORY_FRAGMENT_FOR_COMPARE = 2;
    public static final int SELECT_CLUB_AND_START_REC = 3;
    public static final int SELECT_CURRENT_SWING = 4;
    public static final int SELECT_SECOND_SWING = 5;
    public static final int CLUB_BAG_FRAGMENT = 6;
    public static final int HISTORY = 7;
    public static final int STATUS_CENTER = 8;
    public static final int CHANGE_TARGET_LINES = 9;
    public static final int CLUB_SELECTION_FRAGMENT = 10;
    public static final int SWING_DETAILS = 11;
    public static final int ACCOUNT_INFO = 12;
    public static final int DIAL_IT_IN = 13;
    public static final int PREFERENCES = 14;


    /**
     * Fixed by the constructor; no range check, so any int is accepted.
     */
    private final int fragmentCode;
    /**
     * Null whenever the one-argument constructor is used; there is no setter, so it keeps its
     * constructor value.
     */
    private Object tag;

    public ShowScreenEvent(int fragmentCode) {
        // Passes a null tag, so receivers must allow getTag() to return null.
        this(fragmentCode, null);
    }

    public ShowScreenEvent(int fragmentCode, Object tag) {
        this.fragmentCode = fragmentCode;
        this.tag = tag;
    }


    public int getFragmentCode() {
        return fragmentCode;
    }

    public Object getTag() {
        return tag;
    }


    @Override
    public Pair<String, String> getEventForGA() {
        // The label is the constant's own name. For example, code 9 gives ("ShowScreen",
        // "CHANGE_TARGET_LINES").
        switch (fragmentCode) {
            case SWING_FRAGMENT:
                return new Pair<>("ShowScreen", "SWING_FRAGMENT");
            case COMPARE_FRAGMENT:
                return new Pair<>("ShowScreen", "COMPARE_FRAGMENT");
            case HISTORY_FRAGMENT_FOR_COMPARE:
                return new Pair<>("ShowScreen", "HISTORY_FRAGMENT_FOR_COMPARE");
            case SELECT_CLUB_AND_START_REC:
                return new Pair<>("ShowScreen", "SELECT_CLUB_AND_START_REC");
            case SELECT_CURRENT_SWING:
                return new Pair<>("ShowScreen", "SELECT_CURRENT_SWING");
            case SELECT_SECOND_SWING:
                return new Pair<>("ShowScreen", "SELECT_SECOND_SWING");
            case CLUB_BAG_FRAGMENT:
                return new Pair<>("ShowScreen", "CLUB_BAG_FRAGMENT");
            case HISTORY:
                return new Pair<>("ShowScreen", "HISTORY");
            case STATUS_CENTER:
                return new Pair<>("ShowScreen", "STATUS_CENTER");
            case CHANGE_TARGET_LINES:
                return new Pair<>("ShowScreen", "CHANGE_TARGET_LINES");
            case CLUB_SELECTION_FRAGMENT:
                return new Pair<>("ShowScreen", "CLUB_SELECTION_FRAGMENT");
            case SWING_DETAILS:
                return new Pair<>("ShowScreen", "SWING_DETAILS");
            case ACCOUNT_INFO:
                return new Pair<>("ShowScreen", "ACCOUNT_INFO");
            case DIAL_IT_IN:
                return new Pair<>("ShowScreen", "DIAL_IT_IN");
            case PREFERENCES:
                return new Pair<>("ShowScreen", "PREFERENCES");
        }
        // Any code outside 0 to 14, such as -1 or 15, falls through the switch to this "NOTHING"
        // label instead of throwing.
        return new Pair<>("ShowScreen", "NOTHING");
    }
}
