/*
 * Joins the user's email and password with a colon to form an auth token.
 */
package com.nortatra.Synchronization;

import com.nortatra.Models.User;

public class SyncUtils {
    public static String authToken(User user) {
        return String.format("%s:%s", user.email(), user.password());
    }
}
