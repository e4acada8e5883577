/*
 * Contract for the component that syncs with the server and signs users in or up. A temporary
 * denial can be set and lifted around syncing. login and register answer with a boolean, while the
 * server variants answer with an error string id.
 */
package com.nortatra.Interfaces.Synchronization;

import com.nortatra.Models.User;

/**
 * Synchronizes the current user's data with the server and handles login and registration.
 */
public interface ISynchronizer {
    public void temporaryDenySync();
    public void cancelTemporaryDenySync();
    public boolean isTemporaryDenied();
    public boolean isSynchronizing();
    public void synchronize();
    public void stopSync();
    public boolean login(String email, String password);
    public boolean register(User user);

    /**
     * Returns null on success, otherwise the id of the string describing the error.
     */
    public Integer serverLogin(String email, String password);

    /**
     * Returns null on success, otherwise the id of the string describing the error.
     */
    public Integer serverRegister(User user);
}
