/*
 * Every public method sends one message to logcat at its level and then to append, which writes
 * the same message to a per-day file named through pathUtils. The two static fields are plain
 * globals: until start-up sets them, debug output is off and nothing reaches a file. File writes
 * are serialized by the class lock, while logcat calls are not.
 */
package com.nortatra.Common;

import android.util.Log;

import com.nortatra.SwingbyteUtils.IPathUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static logging to logcat, tagged with the simple name of the calling class, and to the day's log
 * file, which the settings' "Send log" zips. Verbose and debug messages are written only while
 * DEBUG is set.
 */
public class Logger {

    /**
     * Set at application start from the debuggable flag; off until then.
     */
    public static boolean DEBUG = false;

    /**
     * Set at application start; it names the day's log file. Nothing goes to a file until then.
     */
    public static IPathUtils pathUtils = null;

    public static void verbose(Class<?> c, Object message) {
        // When DEBUG is false, both logcat and the file are skipped; info, warning and error
        // always log.
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null" instead of passing null on.
            Log.v(tag(c), String.valueOf(message));
            append("V", c, String.valueOf(message), null);
        }
    }

    public static void verbose(Class<?> c, String message, Throwable t) {
        if (DEBUG) {
            Log.v(tag(c), message, t);
            append("V", c, message, t);
        }
    }

    public static void debug(Class<?> c, Object message) {
        if (DEBUG) {
            Log.d(tag(c), String.valueOf(message));
            append("D", c, String.valueOf(message), null);
        }
    }

    public static void debug(Class<?> c, String message, Throwable t) {
        if (DEBUG) {
            Log.d(tag(c), message, t);
            append("D", c, message, t);
        }
    }

    public static void info(Class<?> c, Object message) {
        Log.i(tag(c), String.valueOf(message));
        append("I", c, String.valueOf(message), null);
    }

    public static void info(Class<?> c, String message, Throwable t) {
        Log.i(tag(c), message, t);
        append("I", c, message, t);
    }

    public static void warning(Class<?> c, Object message) {
        Log.w(tag(c), String.valueOf(message));
        append("W", c, String.valueOf(message), null);
    }

    public static void warning(Class<?> c, String message, Throwable t) {
        Log.w(tag(c), message, t);
        append("W", c, message, t);
    }

    public static void error(Class<?> c, Object message) {
        Log.e(tag(c), String.valueOf(message));
        append("E", c, String.valueOf(message), null);
    }

    public static void error(Class<?> c, Throwable t) {
        // getMessage may be null, which becomes the text "null"; the stack trace still follows in
        // both outputs.
        Log.e(tag(c), String.valueOf(t.getMessage()), t);
        append("E", c, String.valueOf(t.getMessage()), t);
    }

    public static void error(Class<?> c, String message, Throwable t) {
        Log.e(tag(c), message, t);
        append("E", c, message, t);
    }

    /**
     * The flag marks errors the caller considers critical; they are logged the same way as the
     * others. Reporting to BugSense is left to the callers, several of which send the exception
     * themselves next to this call.
     */
    public static void error(Class<?> c, String message, Throwable t, boolean critical) {
        Log.e(tag(c), message, t);
        append("E", c, message, t);
    }

    /**
     * Appends one line, and the stack trace if any, to the day's log file, e.g.
     * "10:15:02.123 W/Recorder: message". A file that cannot be written is told to logcat only.
     */
    private static synchronized void append(String level, Class<?> c, String message, Throwable t) {
        // Checked first, since getLogPath cannot be reached before start-up sets pathUtils.
        if (pathUtils == null) {
            return;
        }
        Date now = new Date();
        // A new SimpleDateFormat is made on each call. The same Date later picks the file, so a
        // line logged just after midnight goes to the new day's file.
        String text = new SimpleDateFormat("HH:mm:ss.SSS").format(now) + " " + level + "/" + tag(c) + ": " + message + "\n"
                + (t == null ? "" : Log.getStackTraceString(t));
        try {
            // With the last argument true, commons-io appends and creates the file if it is
            // missing. The synchronized method keeps lines from different threads whole.
            FileUtils.writeStringToFile(new File(pathUtils.getLogPath(now)), text, "UTF-8", true);
        } catch (IOException e) {
            // Reported through Log directly and not through Logger, so a failing file cannot
            // recurse into append.
            Log.w(tag(Logger.class), "No log file: " + e.getMessage());
        }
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
