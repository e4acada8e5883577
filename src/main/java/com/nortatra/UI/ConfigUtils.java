/*
 * Formats a Configuration into one readable line of the locale and the resource qualifiers.
 */
package com.nortatra.UI;

import android.content.res.Configuration;

/**
 * Describes which resource configuration is in use, for the debug overlay.
 */
public class ConfigUtils {

    /**
     * The locale and the qualifiers that pick resources, e.g. "en_US sw360dp w360dp h640dp port".
     */
    public static String getResourceConfiguration(Configuration configuration) {
        // Orientations other than landscape and portrait, such as undefined, leave the last part
        // empty, so the string then ends with a space.
        String orientation = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? "land"
                : configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? "port" : "";
        return configuration.getLocales().get(0) + " sw" + configuration.smallestScreenWidthDp + "dp w"
                + configuration.screenWidthDp + "dp h" + configuration.screenHeightDp + "dp " + orientation;
    }
}
