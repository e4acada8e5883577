/*
 * User accounts: lookup by int id, login or UUID, creation as new or existing, a current-user
 * slot, update and delete, and avatar bytes stored per user id.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Models.User;

import java.util.List;
import java.util.UUID;

public interface IUserFactory
{
    User getUser(int id);
    User getUser(String login);
    User createNewUser(String login, String password);
    User createExistingUser(String login, String password);
    void setCurrentUser(User user);
    User getCurrentUser();
    User getUser(UUID userId);
	List<User> getAllEntities();

	void deleteUser(User user);
	void updateUser(User user);
    /**
     * Avatar storage is keyed by int user id rather than by User. hasAvatar lets a caller check
     * for an avatar before fetching the bytes.
     */
    void saveAvatar(byte[] avatar, int id);

    byte[] getAvatar(int id);
    boolean hasAvatar(int id);
}
