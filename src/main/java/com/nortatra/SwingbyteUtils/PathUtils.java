/*
 * Chooses storage paths under a swingbyte folder: external storage when it is mounted, otherwise
 * the app's internal files directory. initPath picks the videos folder, creates it and stores it
 * as VIDEO_PATH in the default preferences. The video path methods only read that preference, so
 * initPath must run first. Log and zip paths are recomputed from the current storage state on
 * every call.
 */
package com.nortatra.SwingbyteUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.nortatra.Common.Logger;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class PathUtils implements IPathUtils {
    private final Context context;

    public PathUtils(Context context, IEventHub eventHub) {
        this.context = context;
    }

    @Override
    public void initPath()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Each call resets both flags to false and chooses the folder again, overwriting any
        // earlier VIDEO_PATH.
        prefs.edit().putBoolean(context.getString(R.string.KEY_USER_SETTINGS_USE_CUSTOM_PATH), false).commit();
        prefs.edit().putBoolean(context.getString(R.string.KEY_VIDEO_PATH_IS_LOST), false).commit();

        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory() + File.separator + "swingbyte" + File.separator + "videos";
            prefs.edit().putString("STORAGE_TYPE", "EXTERNAL").commit();
        } else {
            path = context.getFilesDir() + File.separator + "swingbyte" + File.separator + "videos";
            prefs.edit().putString("STORAGE_TYPE", "INTERNAL").commit();
        }

        Logger.info(PathUtils.class, "Create path. Path = " + path);
        File file = new File(path);
        boolean created = false;
        // A failed mkdirs is only logged; VIDEO_PATH is stored either way.
        if (!file.exists()) {
            created = file.mkdirs();
            Logger.info(PathUtils.class, "Create path. Created = " + created);
        }
        prefs.edit().putString("VIDEO_PATH", path).commit();
    }

    @Override
    public String getVideoPath(UUID videoId)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String path = prefs.getString("VIDEO_PATH", null);

        return path + File.separator + videoId.toString() + ".mp4";
    }

    @Override
    public String getVideoPath(String url)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String path = prefs.getString("VIDEO_PATH", null);

        // The given text is used as-is as the file name stem, so separators in it point into
        // subfolders.
        return path + File.separator + url.toString() + ".mp4";
    }

    @Override
    public String geTempVideoPath(UUID videoId)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String path = prefs.getString("VIDEO_PATH", null);

        // Sits next to the final file, told apart only by the _temp suffix.
        return path + File.separator + videoId.toString() + "_temp.mp4";
    }

    @Override
    public String getVideoBufferPath()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String path = prefs.getString("VIDEO_PATH", null);

        // One fixed name per folder, so every caller gets the same buffer path.
        return path + File.separator + "buffer.mp4";
    }

    @Override
    public String getLogPath(Date date)
    {
        String path;
        // Chosen fresh on each call rather than stored, so it can differ from the storage that
        // VIDEO_PATH was built on; the folder is not created here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory() + File.separator + "swingbyte" + File.separator + "logs";
        } else {
            path = context.getFilesDir() + File.separator + "swingbyte" + File.separator + "logs";
        }

        // One file per day, named year.month.day with a four-digit year and two-digit month and
        // day, in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

        return path + File.separator + dateFormat.format(date) + ".log";
    }

    @Override
    public String getLogDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory() + File.separator + "swingbyte" + File.separator + "logs";
        } else {
            return context.getFilesDir() + File.separator + "swingbyte" + File.separator + "logs";
        }
    }

    @Override
    public String getZipPath()
    {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory() + File.separator + "swingbyte" + File.separator + "report.zip";
        } else {
            return context.getFilesDir() + File.separator + "swingbyte" + File.separator + "report.zip";
        }
    }
}
