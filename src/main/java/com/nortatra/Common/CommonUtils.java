/*
 * Reads this app's own package info from the package manager, logging a warning and returning null
 * on failure.
 */
package com.nortatra.Common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Helpers that need an Android context.
 */
public class CommonUtils {

    /**
     * Package info of this application, or null when the package manager cannot provide it.
     */
    public static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for the basic fields only, such as versionName and versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warning(CommonUtils.class, "Cannot get package info", e);
            return null;
        }
    }
}
