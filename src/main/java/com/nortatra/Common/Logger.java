package com.nortatra.Common;

import android.util.Log;

/**
 * Static logging to logcat, tagged with the simple name of the calling class. Verbose and debug
 * messages are written only while DEBUG is set.
 */
public class Logger {

    /**
     * Set at application start from the debuggable flag; off until then.
     */
    public static boolean DEBUG = false;

    public static void verbose(Class<?> c, Object message) {
        if (DEBUG) {
            Log.v(tag(c), String.valueOf(message));
        }
    }

    public static void verbose(Class<?> c, String message, Throwable t) {
        if (DEBUG) {
            Log.v(tag(c), message, t);
        }
    }

    public static void debug(Class<?> c, Object message) {
        if (DEBUG) {
            Log.d(tag(c), String.valueOf(message));
        }
    }

    public static void debug(Class<?> c, String message, Throwable t) {
        if (DEBUG) {
            Log.d(tag(c), message, t);
        }
    }

    public static void info(Class<?> c, Object message) {
        Log.i(tag(c), String.valueOf(message));
    }

    public static void info(Class<?> c, String message, Throwable t) {
        Log.i(tag(c), message, t);
    }

    public static void warning(Class<?> c, Object message) {
        Log.w(tag(c), String.valueOf(message));
    }

    public static void warning(Class<?> c, String message, Throwable t) {
        Log.w(tag(c), message, t);
    }

    public static void error(Class<?> c, Object message) {
        Log.e(tag(c), String.valueOf(message));
    }

    public static void error(Class<?> c, Throwable t) {
        Log.e(tag(c), String.valueOf(t.getMessage()), t);
    }

    public static void error(Class<?> c, String message, Throwable t) {
        Log.e(tag(c), message, t);
    }

    /**
     * The flag marks errors the caller considers critical; they are logged the same way as the
     * others. Reporting to BugSense is left to the callers, several of which send the exception
     * themselves next to this call.
     */
    public static void error(Class<?> c, String message, Throwable t, boolean critical) {
        Log.e(tag(c), message, t);
    }

    /**
     * Anonymous classes have an empty simple name, so their binary name after the package is
     * used instead, e.g. "Intro$3".
     */
    private static String tag(Class<?> c) {
        String name = c.getSimpleName();
        if (name.length() == 0) {
            name = c.getName().substring(c.getName().lastIndexOf('.') + 1);
        }
        return name;
    }
}
