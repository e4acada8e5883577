/*
 * Stores application users in the tblUsers table and their avatar images as files under the app's
 * files directory. Row reads go through the nested UserReader, which either fills one given User
 * and flags it found, or appends a new User for each row to a list. Row writes use contentValues,
 * which encodes booleans as 1/0 and the swing parameter enum as its ordinal. The current user is
 * the row whose IsDefault is 1. setCurrentUser clears that flag and sets it on one row inside a
 * transaction, and getCurrentUser falls back to a shared anonymous PARANOID user when no row
 * carries it.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Common.UUIDUtils;
import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Database.DBConnectionPool;
import com.nortatra.Database.DBWritableConnection;
import com.nortatra.Enums.Enums;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Models.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

public class UserFactory implements IUserFactory
{
    public static final String TABLE = "tblUsers";
    public static final String ID_COLUMN_NAME = "Id";
    public static final String LOCAL_ID_COLUMN_NAME = "LocalId";
    public static final String EMAIL_COLUMN_NAME = "Email";
    public static final String PASSWORD_COLUMN_NAME = "Password";
    public static final String DATE_OF_BIRTH_COLUMN_NAME = "DateOfBirth";
    public static final String HEIGHT_COLUMN_NAME = "Height";
    public static final String WRIST_COLUMN_NAME = "WristREAL";
    public static final String WEIGHT_COLUMN_NAME = "Weight";
    public static final String LAST_SYNC_TIME_COLUMN_NAME = "LastSyncTime";
    public static final String LAST_UPDATE_TIME_COLUMN_NAME = "LastUpdateTime";
    public static final String AVATAR_LAST_UPDATE_TIME_COLUMN_NAME = "AvatarLastUpdateTime";
    public static final String IS_FEMALE_COLUMN_NAME = "IsFemale";
    public static final String IS_ADMIN_COLUMN_NAME = "IsAdmin";
    public static final String IS_BETA_TESTER_COLUMN_NAME = "IsBetaTester";
    public static final String IS_TEACHER_COLUMN_NAME = "IsTeacher";
    public static final String IS_DEFAULT_COLUMN_NAME = "IsDefault";
    public static final String NEED_TO_REGISTER_COLUMN_NAME = "NeedToRegister";
    public static final String SKIP_HOME_SCREEN_COLUMN_NAME = "SkipHomeScreen";
    public static final String SWING_PARAM_TO_SHOW_COLUMN_NAME = "SwingParamToShow";
    public static final String USER_STATUS_COLUMN_NAME = "UserStatus";
    public static final String HANDICAP_COLUMN_NAME = "handicap";
    public static final String AVATAR_COLUMN_NAME = "avatar";

    /**
     * Returns the shared PARANOID instance, not null, when no row is marked default, so callers
     * get a User whose anonym() is true in that case.
     */
    @Override
    public User getCurrentUser()
    {
        User user = new User();
        UserReader reader = new UserReader(user);
        DBConnectionPool.getReadableConnection().query(reader, IS_DEFAULT_COLUMN_NAME + "=?", "1");
        if (reader.found)
            return user;

        return PARANOID;
    }

    @Override
    public void setCurrentUser(User user)
    {
        Logger.debug(getClass(), "id:" + (user == null ? "empty" : user.localId()));
        DBWritableConnection connection = DBConnectionPool.getWritableConnection();
        // The clear and the set share one transaction; if either update throws, commitTransaction
        // is skipped and only endTransaction in the finally block runs.
        connection.beginTransaction();
        try
        {
            ContentValues values;

            values = new ContentValues();
            values.put(IS_DEFAULT_COLUMN_NAME, 0);
            // This update passes no selection, so it clears the flag across the table before the
            // chosen row is set.
            connection.update(TABLE, values);

            values = new ContentValues();
            values.put(IS_DEFAULT_COLUMN_NAME, 1);
            connection.update(TABLE, values, LOCAL_ID_COLUMN_NAME + "=?", user == null ? "" : Integer.toString(user.localId()));

            connection.commitTransaction();
        } finally
        {
            connection.endTransaction();
        }
    }

    /**
     * The three getUser overloads look up by LocalId, by the Id UUID column and by Email, and each
     * returns null rather than PARANOID when nothing matches.
     */
    @Override
    public User getUser(int id)
    {
        User user = new User();
        UserReader reader = new UserReader(user);
        DBConnectionPool.getReadableConnection().query(reader, LOCAL_ID_COLUMN_NAME + "=?", "" + id);
        return reader.found ? user : null;
    }


    @Override
    public User getUser(UUID id)
    {
        User user = new User();
        UserReader reader = new UserReader(user);
        // id.toString() throws NullPointerException for a null id.
        DBConnectionPool.getReadableConnection().query(reader, ID_COLUMN_NAME + "=?", id.toString());
        return reader.found ? user : null;
    }


    @Override
    public User getUser(String email)
    {
        User user = new User();
        UserReader reader = new UserReader(user);
        DBConnectionPool.getReadableConnection().query(reader, EMAIL_COLUMN_NAME + "=?", email);
        return reader.found ? user : null;
    }

    /**
     * Stamps lastUpdateTime with a fixed time in early 1970. The deprecated Date constructor takes
     * the year minus 1900 and a zero-based month, so this is 1 February 1970 in local time, unlike
     * createNewUser, which uses the current clock.
     */
    @Override
    public User createExistingUser(String email, String password)
    {
        User user = new User();
        user.email(email);
        user.password(password);
        user.lastUpdateTime(new Date(70 , 1, 1).getTime());
        DBWritableConnection connection = DBConnectionPool.getWritableConnection();
        long id =  connection.insertAndGetId(TABLE, contentValues(user));
        // insertAndGetId returns a long, which is narrowed to the int localId that all LocalId
        // lookups in this class use.
        user.localId((int)id);
        return user;
    }

    @Override
    public User createNewUser(String email, String password)
    {
        User user = new User();
        user.email(email);
        user.password(password);
        user.lastUpdateTime(System.currentTimeMillis());
        // needToRegister is set here and not in createExistingUser, so it separates users created
        // locally from those added with existing credentials.
        user.needToRegister(true);
        user.localId((int) DBConnectionPool.getWritableConnection().insertAndGetId(TABLE, contentValues(user)));
        return user;
    }

    @Override
    public void updateUser(User user)
    {
        updateUser(DBConnectionPool.getWritableConnection(), user);
    }

    /**
     * contentValues omits LocalId and IsDefault, so an update never changes a row's local id or
     * its current-user flag; within this class only setCurrentUser writes IsDefault.
     */
    private void updateUser(DBWritableConnection connection, User user)
    {
        connection.update(TABLE, contentValues(user), LOCAL_ID_COLUMN_NAME + "=?", Integer.toString(user.localId()));
    }

    @Override
    public void deleteUser(User user)
    {
        deleteUser(DBConnectionPool.getWritableConnection(), user);
    }

    /**
     * Removes only the table row matched by LocalId; avatar files are written and deleted
     * separately through saveAvatar.
     */
    private void deleteUser(DBWritableConnection connection, User user)
    {
        connection.delete(TABLE, LOCAL_ID_COLUMN_NAME + "=?", Integer.toString(user.localId()));
    }

    @Override
    public List<User> getAllEntities()
    {
        List<User> knownUsers = new ArrayList<>();
        UserReader reader = new UserReader(knownUsers);
        // "1 = 1" is a selection that is true for every row, so the list-mode reader collects all
        // users.
        DBConnectionPool.getReadableConnection().query(reader, "1 = 1");
        return knownUsers;
    }

    /**
     * Local id reported by the PARANOID fallback user that getCurrentUser returns when no row is
     * marked default.
     */
    public static int PARANOID_USER_ID = 1_000_000;

    /**
     * A single shared User subclass that overrides localId() and anonym() with fixed answers; its
     * other getters come from User unchanged.
     */
    private final static User PARANOID = new User(){
        @Override
        public int localId(){
            return PARANOID_USER_ID;
        }

        @Override
        public boolean anonym(){
            return true;
        }
    };

    @Override
    public void saveAvatar(byte[] value, int localId)
    {
        // A null value deletes the stored avatar; otherwise the file is overwritten rather than
        // appended, because the append flag is false.
        File target = new File(getAvatarPathForUser(localId));
        if (value == null) {
            target.delete();
        } else {
            try {
                IOUtils.write(value, new FileOutputStream(target, false));
            } catch (IOException e) {
                Logger.error(getClass(), e.getMessage(), e);
                BugSenseHandler.sendException(e);
            }
        }
    }

    /**
     * Builds filesDir/avatars/localId; for example, localId 42 gives filesDir/avatars/42.
     * saveAvatar, getAvatar and hasAvatar all use this path, so they agree on where an avatar
     * lives.
     */
    public String getAvatarPathForUser(int localId)
    {
        return new File(Application.instance().getFilesDir().getAbsolutePath())
            + File.separator + "avatars" + File.separator + localId;
    }

    @Override
    public byte[] getAvatar(int localId)
    {
        // Returns null both when no avatar file exists and when reading it fails, so a null result
        // does not tell the two apart.
        File targetFile = new File(getAvatarPathForUser(localId));
        if (!targetFile.exists())
            return null;

        try {
            return IOUtils.toByteArray(new FileInputStream(targetFile));
        } catch (IOException e) {
            Logger.error(getClass(), e.getMessage(), e);
            BugSenseHandler.sendException(e);
            return null;
        }
    }

    @Override
    public boolean hasAvatar(int localId)
    {
        return new File(getAvatarPathForUser(localId)).exists();
    }

    //region Utils
    private static class UserReader extends AbstractCursorReader
    {
        /**
         * The constructor sets exactly one of user (single-row mode) or list (all-rows mode). The
         * found field is set only in single-row mode, and count tallies the rows populated in
         * either mode.
         */
        private User user;
        private boolean found;
        private List<User> list = null;
        private int count = 0;

        private UserReader(List<User> list)
        {
            this.list = list;
        }

        private UserReader(User user)
        {
            this.user = user;
        }

        /**
         * getIndex maps a name to its position in this array and populate passes that position
         * straight to the cursor, so the indexes are correct only if the cursor's columns come in
         * this same order.
         */
        @Override
        public String[] Columns()
        {
            return new String[]{LOCAL_ID_COLUMN_NAME, ID_COLUMN_NAME, EMAIL_COLUMN_NAME, PASSWORD_COLUMN_NAME,
                    DATE_OF_BIRTH_COLUMN_NAME, HEIGHT_COLUMN_NAME, WEIGHT_COLUMN_NAME, LAST_SYNC_TIME_COLUMN_NAME,
                    LAST_UPDATE_TIME_COLUMN_NAME, IS_FEMALE_COLUMN_NAME, IS_ADMIN_COLUMN_NAME, IS_BETA_TESTER_COLUMN_NAME,
                    IS_TEACHER_COLUMN_NAME, IS_DEFAULT_COLUMN_NAME, NEED_TO_REGISTER_COLUMN_NAME, SKIP_HOME_SCREEN_COLUMN_NAME,
                    SWING_PARAM_TO_SHOW_COLUMN_NAME, USER_STATUS_COLUMN_NAME, HANDICAP_COLUMN_NAME, WRIST_COLUMN_NAME,
                    AVATAR_LAST_UPDATE_TIME_COLUMN_NAME};
        }

        @Override
        public int getIndex(String columnName)
        {
            return AbstractCursorReader.getIndex(Columns(), columnName);
        }

        public int count()
        {
            return count;
        }

        public User populate(User user, Cursor cursor)
        {
            user.localId(cursor.getInt(getIndex(LOCAL_ID_COLUMN_NAME)));
            user.id(UUIDUtils.fromString(cursor.getString(getIndex(ID_COLUMN_NAME))));
            user.email(cursor.getString(getIndex(EMAIL_COLUMN_NAME)));
            user.passwordEncrypted(cursor.getString(getIndex(PASSWORD_COLUMN_NAME)));
            user.dateOfBirth(cursor.getLong(getIndex(DATE_OF_BIRTH_COLUMN_NAME)));
            user.height(cursor.getDouble(getIndex(HEIGHT_COLUMN_NAME)));
            user.wrist(cursor.getDouble(getIndex(WRIST_COLUMN_NAME)));
            user.weight(cursor.getInt(getIndex(WEIGHT_COLUMN_NAME)));
            user.lastSyncTime(cursor.getLong(getIndex(LAST_SYNC_TIME_COLUMN_NAME)));
            user.lastUpdateTime(cursor.getLong(getIndex(LAST_UPDATE_TIME_COLUMN_NAME)));
            // contentValues stores flags as 1 or 0; any stored value other than 1 reads back as
            // false.
            user.isFemale(cursor.getLong(getIndex(IS_FEMALE_COLUMN_NAME)) == 1L);
            user.isAdmin(cursor.getLong(getIndex(IS_ADMIN_COLUMN_NAME)) == 1L);
            user.isBetaTester(cursor.getLong(getIndex(IS_BETA_TESTER_COLUMN_NAME)) == 1L);
            user.isTeacher(cursor.getLong(getIndex(IS_TEACHER_COLUMN_NAME)) == 1L);
            user.isDefault(cursor.getLong(getIndex(IS_DEFAULT_COLUMN_NAME)) == 1L);
            user.needToRegister(cursor.getLong(getIndex(NEED_TO_REGISTER_COLUMN_NAME)) == 1L);
            user.skipHomeScreen(cursor.getInt(getIndex(SKIP_HOME_SCREEN_COLUMN_NAME)) == 1);
            // The enum is stored as its ordinal, so reordering the Enums.SwingParams constants
            // changes how saved rows decode, and an ordinal past the last constant throws
            // ArrayIndexOutOfBoundsException.
            user.swingParamToShow(Enums.SwingParams.values()[cursor.getInt(getIndex(SWING_PARAM_TO_SHOW_COLUMN_NAME))]);
            user.status(cursor.getLong(getIndex(USER_STATUS_COLUMN_NAME)));
            user.handicap(cursor.getDouble(getIndex(HANDICAP_COLUMN_NAME)));
            user.avatarLastUpdateTime(cursor.getLong(getIndex(AVATAR_LAST_UPDATE_TIME_COLUMN_NAME)));

            // count grows once for each populated row, in both single-row and list mode.
            count++;
            return user;
        }

        @Override
        public boolean processRow(Cursor cursor)
        {
            // exactly one of user and list must be set
            if (!((user == null) ^ (list == null)))
                throw new AssertionError();
            // In single-row mode the given User is filled and the method returns false; in list
            // mode a new User is added for each row and the method returns true.
            if (user != null)
            {
                populate(user, cursor);
                found = true;
                return false;
            }

            list.add(populate(new User(), cursor));
            return true;
        }

        @Override
        public String Table()
        {
            return TABLE;
        }
    }
    //endregion

    //region Private parts
    private static ContentValues contentValues(User user)
    {
        // Builds the column values shared by inserts and updates; LocalId is left to the database
        // and IsDefault to setCurrentUser, so neither is written here.
        ContentValues values = new ContentValues();
        // A null UUID is written as SQL NULL rather than as the text "null".
        values.put(ID_COLUMN_NAME, user.id() == null ? null : user.id().toString());
        values.put(EMAIL_COLUMN_NAME, user.email());
        values.put(PASSWORD_COLUMN_NAME, user.passwordEncrypted());
        values.put(DATE_OF_BIRTH_COLUMN_NAME, user.dateOfBirth());
        values.put(HEIGHT_COLUMN_NAME, user.height());
        values.put(WRIST_COLUMN_NAME, user.wrist());
        values.put(WEIGHT_COLUMN_NAME, user.weight());
        values.put(LAST_SYNC_TIME_COLUMN_NAME, user.lastSyncTime());
        values.put(LAST_UPDATE_TIME_COLUMN_NAME, user.lastUpdateTime());
        values.put(IS_FEMALE_COLUMN_NAME, user.isFemale() ? 1 : 0);
        values.put(IS_ADMIN_COLUMN_NAME, user.isAdmin() ? 1 : 0);
        values.put(IS_BETA_TESTER_COLUMN_NAME, user.isBetaTester() ? 1 : 0);
        values.put(IS_TEACHER_COLUMN_NAME, user.isTeacher() ? 1 : 0);
        values.put(NEED_TO_REGISTER_COLUMN_NAME, user.needToRegister() ? 1 : 0);
        values.put(SKIP_HOME_SCREEN_COLUMN_NAME, user.skipHomeScreen() ? 1 : 0);
        // A null swingParamToShow is stored as the ordinal of CLUB_HEAD_SPEED, so a reload returns
        // CLUB_HEAD_SPEED instead of null.
        values.put(SWING_PARAM_TO_SHOW_COLUMN_NAME, (user.swingParamToShow() == null ? Enums.SwingParams.CLUB_HEAD_SPEED : user.swingParamToShow()).ordinal());
        values.put(USER_STATUS_COLUMN_NAME, user.status());
        values.put(HANDICAP_COLUMN_NAME, user.handicap());
        values.put(AVATAR_LAST_UPDATE_TIME_COLUMN_NAME, user.avatarLastUpdateTime());

        return values;
    }
    //endregion
}
