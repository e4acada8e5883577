package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the BugSense crash-report service, which can't be had here: it keeps the session's
 * extra data and writes each reported exception to the log instead of sending it.
 */
public class BugSenseHandler {
    private static final String TAG = "BugSense";
    private static final Map<String, String> extraData = new HashMap<String, String>();

    /**
     * The API key is ignored, unlike BugSense, which uses it to send reports to that account.
     */
    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started");
    }

    public static void closeSession(Context context) {
        Log.i(TAG, "session closed");
    }

    /**
     * An empty body in this stub, where BugSense sends the queued reports.
     */
    public static void flush(Context context) {
    }

    public static void addCrashExtraData(String key, String value) {
        extraData.put(key, value);
    }

    public static void sendException(Exception e) {
        Log.e(TAG, "exception " + extraData, e);
    }

    public static void sendExceptionMap(Map<String, String> properties, Exception e) {
        Log.e(TAG, "exception " + properties + " " + extraData, e);
    }
}
