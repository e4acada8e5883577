/*
 * Server-side user operations, each of which may throw ReplicationException when a request fails.
 * Validation and both create calls answer with a ServerUserStatus, and getUser returns a User
 * fetched for the one it is given.
 */
package com.nortatra.Interfaces.Synchronization;

import com.nortatra.Enums.Enums;
import com.nortatra.Models.TeacherStudent;
import com.nortatra.Models.User;

/**
 * Validates, creates, fetches and syncs users on the server.
 */
public interface IUserUpDownLoader {
    public Enums.ServerUserStatus validateUser(String email, String password) throws ReplicationException;
    public User getUser(User user) throws ReplicationException;
    public Enums.ServerUserStatus createServerUser(User user) throws ReplicationException;
    public Enums.ServerUserStatus createServerUserAsStudent(User user, TeacherStudent teacherStudent) throws ReplicationException;
    public void syncUser(User user) throws ReplicationException;
}
