/*
 * Keeps a user's account on the server and on the device in step over the server's users REST
 * endpoint under httpPath. It can check credentials, fetch the current server user, create a user
 * (optionally as a teacher's student) and update one; syncUser combines these by comparing server
 * and local timestamps to decide whether the avatar and the profile fields are downloaded,
 * uploaded or left alone. Requests go through JsonHttpClient with an auth token from
 * SyncUtils.authToken. Local reads and writes go through the IUserFactory, and transport and JSON
 * failures reach callers as ReplicationException.
 */
package com.nortatra.Synchronization;

import android.content.Context;
import android.util.Pair;

import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Enums.Enums;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Interfaces.Synchronization.IUserUpDownLoader;
import com.nortatra.Interfaces.Synchronization.ReplicationException;
import com.nortatra.Models.TeacherStudent;
import com.nortatra.Models.User;
import com.nortatra.Synchronization.Json.JsonEnvelope;
import com.nortatra.Synchronization.Json.JsonHttpClient;
import com.nortatra.Synchronization.Json.UploadEntity;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUpDownLoader implements IUserUpDownLoader {

    private Context context;

    /**
     * Handed to JsonHttpClient, which publishes an error event through it when a request fails
     * with an SSL error twice.
     */
    private IEventHub eventHub;

    /**
     * Base URL that every endpoint path is appended to.
     */
    private String httpPath;
    /**
     * Local user store used for lookups, updates and avatar storage.
     */
    private IUserFactory userFactory;

    public UserUpDownLoader(Context context, IEventHub eventHub, String httpPath, IUserFactory userFactory)
    {
        this.context = context;
        this.eventHub = eventHub;
        this.httpPath = httpPath;
        this.userFactory= userFactory;
    }

    @Override
    public Enums.ServerUserStatus validateUser(String email, String password) throws ReplicationException {
        User user = new User();
        user.email(email);
        user.password(password);
        try {
            JsonEnvelope envelope = JsonHttpClient.doRequestForJson(context,
                    SyncUtils.authToken(user),
                    eventHub,
                    httpPath + "/rest/v6/users/current",
                    new UploadEntity(null, null),
                    0 /* GET */);
            switch (envelope.statusCode()) {
                case HttpStatus.SC_OK:
                    return Enums.ServerUserStatus.USERCONFIRMED;
                case HttpStatus.SC_UNAUTHORIZED:
                    return Enums.ServerUserStatus.UNAUTHORIZED;
                default:
                    return Enums.ServerUserStatus.UNKNOWNERROR;
            }
        } catch (IOException e) {
            throw new ReplicationException(String.format("Cannot validate user %s", email), e);
        } catch (JSONException e) {
            throw new ReplicationException(String.format("Cannot validate user %s", email), e);
        }
    }

    @Override
    public User getUser(User user) throws ReplicationException {
        try {
            // make request from user and parameters
            JsonEnvelope envelope = JsonHttpClient.doRequestForJson(context,
                    SyncUtils.authToken(user),
                    eventHub,
                    httpPath + "/rest/v6/users/current",
                    new UploadEntity(null, null),
                    0 /* GET */);
            if (envelope.statusCode() != HttpStatus.SC_OK) {
                throw new ReplicationException(String.format("Cannot get user %s.", user.email()), envelope.statusCode(), envelope.jsonObject().toString());
            }
            JSONObject serverUser = envelope.jsonObject();
            User serverUserItem = new User();
            serverUserItem.id(UUID.fromString(serverUser.getString("uuid")));
            serverUserItem.dateOfBirth(serverUser.getString("dob"));
            if (!serverUser.isNull("height")) {
                serverUserItem.height(serverUser.getDouble("height"));
            }
            if (!serverUser.isNull("wrist")) {
                serverUserItem.wrist(serverUser.getDouble("wrist"));
            }
            serverUserItem.lastUpdateTime(serverUser.getLong("lastupdated"));
            // Email and password are copied from the argument, not from the response.
            serverUserItem.email(user.email());
            serverUserItem.password(user.password());
            // Only "M" marks a male user; any other value, including "F", sets isFemale.
            serverUserItem.isFemale(!"M".equals(serverUser.getString("gender")));
            serverUserItem.isAdmin(serverUser.getBoolean("is_site_admin"));
            serverUserItem.isBetaTester(serverUser.getBoolean("is_beta_tester"));
            serverUserItem.isTeacher(serverUser.getBoolean("is_teacher"));
            if (!serverUser.isNull("weight")) {
                // Read as an int, so a fractional weight in the JSON is truncated.
                serverUserItem.weight(serverUser.getInt("weight"));
            }
            serverUserItem.avatarLastUpdateTime(serverUser.getLong("picture_lastupdated"));
            serverUserItem.avatarUrl(serverUser.getString("avatar_url"));
            if (!serverUser.isNull("handicap")) {
                // Rounded to six decimals half-up, for example 12.3456789 becomes 12.345679.
                BigDecimal bd = BigDecimal.valueOf(serverUser.getDouble("handicap")).setScale(6, BigDecimal.ROUND_HALF_UP);
                serverUserItem.handicap(bd.doubleValue());
            }
            return serverUserItem;
        } catch (IOException e) {
            throw new ReplicationException(String.format("Cannot get user %s.", user.email()), e);
        } catch (JSONException e) {
            throw new ReplicationException(String.format("Cannot get user %s.", user.email()), e);
        }
    }

    /**
     * Sends the user with PUT and throws on any status other than 200. updateAvatar decides only
     * whether picture_lastupdated is included; the avatar bytes are attached whenever a local
     * avatar exists.
     */
    private void updateRemoteUser(User user, boolean updateAvatar) throws ReplicationException {
        try {
            UploadEntity uploadEntity = getUserUploadEntity(user, updateAvatar, null);
            // make request from user and avatar byte[] array
            JsonEnvelope envelope = JsonHttpClient.doRequestForJson(context,
                    SyncUtils.authToken(user),
                    eventHub,
                    httpPath + "/rest/v6/users/",
                    uploadEntity,
                    2 /* PUT */);
            if (envelope.statusCode() != HttpStatus.SC_OK) {
                throw new ReplicationException(String.format("Cannot update user %s.", user.email()), envelope.statusCode(), envelope.jsonObject().toString());
            }
        } catch (IOException e) {
            throw new ReplicationException(String.format("Cannot update user %s.", user.email()), e);
        } catch (JSONException e) {
            throw new ReplicationException(String.format("Cannot update user %s.", user.email()), e);
        }
    }

    @Override
    public Enums.ServerUserStatus createServerUser(User user) throws ReplicationException {
        try {
            UploadEntity uploadEntity = getUserUploadEntity(user, true, null);
            // make request from user and avatar byte[] array
            Pair<Integer, String> response = JsonHttpClient.doRequestForString(context,
                    SyncUtils.authToken(user),
                    eventHub,
                    httpPath + "/rest/v6/users/",
                    uploadEntity,
                    1 /* POST */);
            switch (response.first) {
                case HttpStatus.SC_CREATED:
                    return Enums.ServerUserStatus.USERCONFIRMED;
                case HttpStatus.SC_CONFLICT:
                    return Enums.ServerUserStatus.USER_ALREADY_EXISTS;
                default:
                    throw new ReplicationException("Cannot createServerUser.", response.first, response.second);
            }
        } catch (IOException e) {
            throw new ReplicationException(String.format("Cannot create user %s.", user.email()), e);
        } catch (JSONException e) {
            throw new ReplicationException(String.format("Cannot create user %s.", user.email()), e);
        }
    }

    /**
     * Serializes the user as a JSON text in a single form field named "user" and attaches the
     * stored avatar, when there is one, as the "avatar" part. additionalData runs last, so it can
     * add or overwrite fields before serialization.
     */
    private static UploadEntity getUserUploadEntity(User user, boolean updateAvatar, Action1WithExceptions<JSONObject> additionalData) throws JSONException {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        JSONObject newServerUser = new JSONObject();

        newServerUser.put("email", user.email());
        newServerUser.put("password", user.password());
        // A user without an id is sent with a new random UUID, made on each call and not stored
        // back on the user.
        UUID uuid = user.id()==null ? UUID.randomUUID() : user.id();

        newServerUser.put("uuid", uuid.toString());
        // Numbers and booleans are sent as strings, for example a height of 180.5 becomes "180.5".
        newServerUser.put("lastupdated", String.valueOf(user.lastUpdateTime()));
        newServerUser.put("gender", user.isFemale() ? "F" : "M");
        newServerUser.put("is_teacher", String.valueOf(user.isTeacher()));
        newServerUser.put("dob", user.dateOfBirthText());
        newServerUser.put("height", String.valueOf(user.height()));
        newServerUser.put("wrist", String.valueOf(user.wrist()));
        newServerUser.put("weight", String.valueOf(user.weight()));
        newServerUser.put("handicap", String.valueOf(user.handicap()));

        if (updateAvatar)
        {
            newServerUser.put("picture_lastupdated", String.valueOf(user.avatarLastUpdateTime()));
        }

        if (additionalData != null) {
            additionalData.execute(newServerUser);
        }

        nameValuePairs.add(new BasicNameValuePair("user", newServerUser.toString()));

        // The avatar is looked up by local id through the application-wide factory instance.
        byte[] avatar = Application.instance().UserFactory().getAvatar(user.localId());

        return new UploadEntity(nameValuePairs,
                avatar == null ? null : new Pair<>("avatar", avatar));
    }

    @Override
    public Enums.ServerUserStatus createServerUserAsStudent(final User user, final TeacherStudent teacherStudent) throws ReplicationException {

        Action1WithExceptions code = null;
        if (teacherStudent != null) {
            final User teacher = userFactory.getUser(teacherStudent.teacherId());
            code = new Action1WithExceptions<JSONObject>() {
                @Override
                public void execute(JSONObject additionalContent) throws JSONException {
                    additionalContent.put("teacher_email", teacher.email());
                    additionalContent.put("teacher_password", teacher.password());
                    additionalContent.put("teacher_note", teacherStudent.note());
                }
            };
        }
        try {
            UploadEntity uploadEntity = getUserUploadEntity(user, true, code);
            // make request from user and avatar byte[] array
            JsonEnvelope response = JsonHttpClient.doRequestForJson(context,
                    SyncUtils.authToken(user),
                    eventHub,
                    httpPath + "/rest/v6/users/",
                    uploadEntity,
                    1 /* POST */);
            switch (response.statusCode()) {
                case HttpStatus.SC_CREATED:
                    return Enums.ServerUserStatus.USERCONFIRMED;
                case HttpStatus.SC_CONFLICT:
                    return Enums.ServerUserStatus.USER_ALREADY_EXISTS;
                default:
                    throw new ReplicationException(String.format("Cannot create user %s.", user.email()), response.statusCode(), response.jsonObject().toString());
            }
        } catch (IOException e) {
            throw new ReplicationException(String.format("Cannot create user %s.", user.email()), e);
        } catch (JSONException e) {
            throw new ReplicationException(String.format("Cannot create user %s.", user.email()), e);
        }
    }

    @Override
    public void syncUser(User user) throws ReplicationException {
        Logger.warning(getClass(), "User " + user.email() + " sync started.");
        User serverUser = getUser(user);
        user.id(serverUser.id());
        userFactory.updateUser(user);
        // download or upload avatar
        boolean needDownloadAvatar =
            (serverUser.avatarLastUpdateTime() > user.avatarLastUpdateTime()) ||
                !userFactory.hasAvatar(user.localId());
        // Upload only when the local avatar time is newer than the server's.
        boolean needUploadAvatar =
            serverUser.avatarLastUpdateTime() < user.avatarLastUpdateTime();

        if (needDownloadAvatar) {
            try {
                byte[] avatarStream = downloadAvatar(serverUser.avatarUrl());
                userFactory.saveAvatar(avatarStream, user.localId());
                // The local avatar time is set to the server's and saved, so the next sync does
                // not download the same avatar again.
                user.avatarLastUpdateTime(serverUser.avatarLastUpdateTime());
                userFactory.updateUser(user);
            } catch (IOException e) {
                throw new ReplicationException("Cannot replicate user.", e);
            }
        }

        // download or upload or conflict resolve for user
        if (serverUser.lastUpdateTime() > user.lastUpdateTime()) { // download
            user.dateOfBirth(serverUser.dateOfBirth());
            user.height(serverUser.height());
            user.weight(serverUser.weight());
            user.wrist(serverUser.wrist());
            user.isFemale(serverUser.isFemale());
            user.isAdmin(serverUser.isAdmin());
            user.isBetaTester(serverUser.isBetaTester());
            user.isTeacher(serverUser.isTeacher());
            user.lastUpdateTime(serverUser.lastUpdateTime());
            user.handicap(serverUser.handicap());
            userFactory.updateUser(user);
        } else if (serverUser.lastUpdateTime() < user.lastUpdateTime() || needUploadAvatar) {
            updateRemoteUser(user, needUploadAvatar);
        }
        Logger.warning(getClass(), "User " + user.email() + " is synced.");
    }

    /**
     * Fetches the avatar with GET and no credentials. The empty pair list keeps the URL unchanged.
     * Returns null for any status other than 200.
     */
    private byte[] downloadAvatar(String avatarUrl) throws IOException {
        Pair<Integer, byte[]> response =
                JsonHttpClient.doRequestForBytes(context,
                        eventHub,
                        avatarUrl,
                        new UploadEntity(new ArrayList<NameValuePair>(),
                                null),
                        0 /* GET */);
        if (response.first != HttpStatus.SC_OK) {
            return null;
        }
        return response.second;
    }

    /**
     * Callback used by getUserUploadEntity to add fields to the user JSON; it may throw
     * JSONException.
     */
    private interface Action1WithExceptions<T> {
        void execute(T arg) throws JSONException;
    }

}
