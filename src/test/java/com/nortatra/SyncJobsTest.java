/*
 * Runs the app's sync against a SyncServer that is started on a free port before each test and
 * stopped after it. SyncHost points the app's globals at the server's URL. Tests sign up or log in
 * through LoginRegisterActivity or the Synchronizer and wait until syncing stops. They then check
 * the local user, clubs and swings, the account on the server through the app's own loader, the
 * statuses and error events recorded, and the activities and services started. A second device is
 * a fresh install pointed at the same server; it replaces the globals field, so all later reads go
 * through the new instance.
 */
package com.nortatra;

import android.content.Intent;
import android.widget.TextView;

import com.nortatra.Activities.LoginRegister.LoginRegisterActivity;
import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Application.ApplicationGlobals;
import com.nortatra.Application.SynchronizerService;
import com.nortatra.Enums.Enums.ServerUserStatus;
import com.nortatra.Events.RegisterErrorEvent;
import com.nortatra.Events.ReplicationStatusEvent.ReplicationStatus;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.SwingbyteSession;
import com.nortatra.Models.User;
import com.nortatra.host.SensorHost.Seen;
import com.nortatra.host.SwingHost;
import com.nortatra.host.SyncHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import syncserver.SyncServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sync jobs against the server stand-in on a free loopback port: log in, register, sync up and down on a second
 * device, the avatar, and the paths the app takes when the server refuses or is down.
 */
public class SyncJobsTest extends AppTest {

    /**
     * One server per test, so no account carries over from one test to the next.
     */
    private SyncServer server;
    /**
     * Replaced by freshInstall in the second-device tests, so it must be read after such a call.
     */
    private ApplicationGlobals globals;

    @Before
    public void startServer() throws Exception {
        server = new SyncServer();
        // Port 0 lets the system pick a free port, and url() is read only after start.
        server.start(0);
        globals = SyncHost.pointAt(app, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logInAccountThatExistsOnServer() throws Exception {
        accountOnServer("bob@example.com", "secret1", 175.3);
        // The list fills as statuses are published, so taking it before the login catches STARTED.
        List<ReplicationStatus> statuses = SyncHost.replicationStatuses(globals);

        LoginRegisterActivity activity = loginScreen(new Intent(app, LoginRegisterActivity.class));
        activity.login("bob@example.com", "secret1");
        // Polls until the sync started by the login has finished.
        SyncHost.idleUntil(() -> !globals.Synchronizer().isSynchronizing());

        User user = app.UserFactory().getCurrentUser();
        assertEquals("bob@example.com", user.email());
        assertFalse(user.needToRegister());
        // the profile came down from the server
        assertEquals(175.3, user.height(), 1e-9);
        assertEquals("1980-05-17", user.dateOfBirthText());
        // Exactly two statuses, in this order, with no error between them.
        assertEquals(Arrays.asList(ReplicationStatus.STARTED, ReplicationStatus.FINISHED), statuses);
        // After the login the screen starts PhoneActivity.
        assertEquals(PhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerCreatesAccountOnServerAndUploadsDefaultClubs() throws Exception {
        register("ann@example.com");

        User user = app.UserFactory().getCurrentUser();
        assertFalse(user.needToRegister());
        assertNotNull(user.id());
        // The server is asked with the new credentials, so the account was created there.
        assertEquals(ServerUserStatus.USERCONFIRMED,
                globals.UserUpDownLoader().validateUser("ann@example.com", "secret1"));
        // the bag went up and came back with the server's high watermarks in the same sync
        List<Club> bag = app.ClubFactory().clubsInBag(user.localId());
        assertFalse(bag.isEmpty());
        for (Club club : bag) {
            // A high watermark is present only once the server has taken the club, so every club
            // went up and came back in one sync.
            assertNotNull(club.highWatermark());
        }
        // the sync ran under SynchronizerService, started and stopped
        assertEquals(SynchronizerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Both the start and the stop of the service are checked, so the sync also ended.
        assertEquals(SynchronizerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void clubsSessionAndSwingGoUpAndComeDownOnSecondDevice() throws Exception {
        register("cat@example.com");
        User user = app.UserFactory().getCurrentUser();
        // Read before the sync, to match against the downloaded swing's club.
        Club club = app.ClubFactory().getSelectedClub(user.localId());
        FullSwing swing = swing();
        SwingbyteSession session = swing.swingbyteSession();
        // Compared by uuid, since a fresh install gives the rows new local ids.
        Set<UUID> bag = uuids(app.ClubFactory().clubsInBag(user.localId()));
        SyncHost.synchronize(globals);
        // the unit and session were taken by the server
        assertEquals(Integer.valueOf(1), globals.swingbyteSessionFactory().getEntity(session.uuid()).highWatermark());

        // New globals on the same server. The statuses are subscribed on them before the login.
        globals = SyncHost.freshInstall(app, server.url());
        List<ReplicationStatus> statuses = SyncHost.replicationStatuses(globals);
        globals.Synchronizer().login("cat@example.com", "secret1");
        SyncHost.synchronize(globals);

        // the stand-in holds no reference rows: each reference table's download ended on a 404, and the clubs and
        // the swing, downloaded after them, came all the same
        User again = app.UserFactory().getCurrentUser();
        // The same server-side id shows the account was matched, not created again.
        assertEquals(user.id(), again.id());
        assertEquals(bag, uuids(app.ClubFactory().clubsInBag(again.localId())));
        FullSwing down = app.SwingFactory().getEntity(swing.uuid());
        assertNotNull(down);
        assertEquals(club.uuid(), down.club().uuid());
        assertEquals(Integer.valueOf(1), down.swingNumber());
        // Raw data must match byte for byte. needDownloadRawData being false shows it came in the
        // same sync and was not left for later.
        assertArrayEquals(swing.raw(), down.raw());
        assertFalse(down.needDownloadRawData());
        assertEquals(swing.clubHeadSpeed(), down.clubHeadSpeed());
        assertEquals(Arrays.asList(ReplicationStatus.STARTED, ReplicationStatus.FINISHED), statuses);
    }

    @Test
    public void avatarGoesUpAndComesDownOnSecondDevice() throws Exception {
        register("dan@example.com");
        // as the account screen keeps a new photo
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};
        // Any bytes will do; they only need to come back unchanged.
        User user = app.UserFactory().getCurrentUser();
        app.UserFactory().saveAvatar(photo, user.localId());
        // Stamped and saved before the sync, and the second device must end up with the same
        // stamp.
        user.avatarLastUpdateTime(System.currentTimeMillis());
        app.UserFactory().updateUser(user);
        SyncHost.synchronize(globals);

        globals = SyncHost.freshInstall(app, server.url());
        globals.Synchronizer().login("dan@example.com", "secret1");
        SyncHost.synchronize(globals);

        User again = app.UserFactory().getCurrentUser();
        assertArrayEquals(photo, app.UserFactory().getAvatar(again.localId()));
        assertEquals(user.avatarLastUpdateTime(), again.avatarLastUpdateTime());
    }

    @Test
    public void refusedPasswordOpensServerLoginThatLogsInAgain() throws Exception {
        accountOnServer("eve@example.com", "secret1", 170);
        List<RegisterErrorEvent> errors = registerErrors();
        // Not the password the account was made with, so the sync refuses it.
        globals.Synchronizer().login("eve@example.com", "oldpassword");
        SyncHost.synchronize(globals);
        // Exactly one error, carrying the unauthorized message, for a login rather than a
        // registration.
        assertEquals(1, errors.size());
        assertEquals(R.string.login_register_loginUnauthorized, errors.get(0).getErrorMessage());
        assertFalse(errors.get(0).isRegister());

        // the main screen answers the event with the login screen in server mode
        LoginRegisterActivity login = serverScreenOpenedByMainScreen();

        login.login("eve@example.com", "wrongagain");
        TextView error = login.findViewById(R.id.login_login_error_message_text);
        // Waits for the screen to show the error instead of finishing.
        SyncHost.idleUntil(() -> error.getText().length() > 0);
        assertEquals(app.getString(R.string.login_register_loginUnauthorized), error.getText().toString());

        // Subscribed just before the good login, so its FINISHED can be seen.
        List<ReplicationStatus> statuses = SyncHost.replicationStatuses(globals);
        login.login("eve@example.com", "secret1");
        SyncHost.idleUntil(login::isFinishing);
        SyncHost.idleUntil(() -> !globals.Synchronizer().isSynchronizing());
        // The accepted password replaces the refused one stored locally.
        assertEquals("secret1", app.UserFactory().getCurrentUser().password());
        assertTrue(statuses.contains(ReplicationStatus.FINISHED));
        assertEquals(PhoneActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postponeOnServerLoginStopsSyncForADay() {
        // Credentials are stored locally only; this path needs no account on the server.
        globals.Synchronizer().login("fay@example.com", "secret1");
        Intent intent = new Intent(app, LoginRegisterActivity.class);
        // Server mode, as the main screen opens the screen.
        intent.putExtra(LoginRegisterActivity.INTENT_EXTRA_IS_SERVER_ACTIVITY, true);
        LoginRegisterActivity login = loginScreen(intent);
        TextView postpone = login.findViewById(R.id.login_intro_preview_text_view);
        assertEquals(app.getString(R.string.login_intro_postpone_for_24_hours), postpone.getText().toString());

        // The click goes to the preview view that holds the postpone text.
        login.findViewById(R.id.login_intro_preview).performClick();

        assertEquals(app.getString(R.string.sync_paused_for_24_hours), ShadowToast.getTextOfLatestToast());
        assertEquals(PhoneActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Sync is now denied for a time, so synchronize below returns without starting.
        assertTrue(globals.Synchronizer().isTemporaryDenied());
        List<ReplicationStatus> statuses = SyncHost.replicationStatuses(globals);
        globals.Synchronizer().synchronize();
        assertFalse(globals.Synchronizer().isSynchronizing());
        // One idle, so any posted work runs before the list is checked.
        SyncHost.idleUntil(() -> true);
        // No status at all was published.
        assertTrue(statuses.isEmpty());
    }

    @Test
    public void takenEmailOpensServerRegisterThatRegistersAnother() throws Exception {
        accountOnServer("gus@example.com", "secret1", 170);
        List<RegisterErrorEvent> errors = registerErrors();
        // registered on this device, refused (409) by the sync
        register("gus@example.com");
        // Registration succeeds on the device first, and the sync's refusal arrives as a single
        // error event.
        assertEquals(1, errors.size());
        // The _2 message belongs to the refused sync; the screen below shows the other name-taken
        // text.
        assertEquals(R.string.login_register_loginNameTaken_2, errors.get(0).getErrorMessage());
        assertTrue(errors.get(0).isRegister());

        // the main screen answers the event with the register screen in server mode
        LoginRegisterActivity screen = serverScreenOpenedByMainScreen();
        TextView error = screen.findViewById(R.id.login_register_error_message_text);
        // The same taken email in server mode keeps the screen open with the name-taken text.
        screen.register("gus@example.com", "secret1", 0L, 180.5, false, 12.0);
        SyncHost.idleUntil(() -> app.getString(R.string.login_register_loginNameTaken).equals(error.getText().toString()));

        screen.register("gus2@example.com", "secret1", 0L, 180.5, false, 12.0);
        // A free email lets the screen finish and the sync run.
        SyncHost.idleUntil(screen::isFinishing);
        SyncHost.idleUntil(() -> !globals.Synchronizer().isSynchronizing());
        User user = app.UserFactory().getCurrentUser();
        assertEquals("gus2@example.com", user.email());
        assertFalse(user.needToRegister());
        assertEquals(ServerUserStatus.USERCONFIRMED, globals.UserUpDownLoader().validateUser("gus2@example.com", "secret1"));
        assertEquals(PhoneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownLeavesAppOffline() throws Exception {
        register("hal@example.com");
        // Stopped after registration, so the app already has an account and only the connection
        // fails.
        server.stop();
        List<ReplicationStatus> statuses = SyncHost.replicationStatuses(globals);

        SyncHost.synchronize(globals);

        // The sync starts and ends on SERVER_UNAVAILABLE, with no FINISHED.
        assertEquals(Arrays.asList(ReplicationStatus.STARTED, ReplicationStatus.SERVER_UNAVAILABLE), statuses);
        // When the server cannot be reached, serverLogin returns the string resource for the
        // communication problem.
        assertEquals(Integer.valueOf(R.string.login_register_synchronizerCommunicationProblem),
                globals.Synchronizer().serverLogin("hal@example.com", "secret1"));
    }

    // ---- the jobs' steps, as the app's screens take them ----

    private LoginRegisterActivity loginScreen(Intent intent) {
        // setup takes the activity through create, start and resume, and one idle then lets its
        // posted work run.
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
        SyncHost.idleUntil(() -> true);
        return activity;
    }

    /** The screen the main screen opens when it gets the RegisterErrorEvent the sync published. */
    private LoginRegisterActivity serverScreenOpenedByMainScreen() {
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        // peek leaves the intent queued for the get that follows.
        SyncHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Must be the server-mode screen, not the ordinary login.
        assertTrue(intent.getBooleanExtra(LoginRegisterActivity.INTENT_EXTRA_IS_SERVER_ACTIVITY, false));
        return loginScreen(intent);
    }

    /** Registers on the login screen (height 180.5 cm) and waits for the sync it starts. */
    private void register(String email) {
        LoginRegisterActivity activity = loginScreen(new Intent(app, LoginRegisterActivity.class));
        activity.register(email, "secret1", 0L, 180.5, false, 12.0);
        // Waits for the sync the registration started. A refused sync still ends, which the
        // taken-email test relies on.
        SyncHost.idleUntil(() -> !globals.Synchronizer().isSynchronizing());
    }

    /** An account made on the server by another install, through the app's own loader. */
    private void accountOnServer(String email, String password, double height) throws Exception {
        User user = new User();
        user.email(email);
        user.password(password);
        user.dateOfBirth("1980-05-17");
        user.height(height);
        user.lastUpdateTime(System.currentTimeMillis());
        // Made directly on the server, and a confirmed status is required, so a refusal fails the
        // test at once.
        assertEquals(ServerUserStatus.USERCONFIRMED, globals.UserUpDownLoader().createServerUser(user));
    }

    private List<RegisterErrorEvent> registerErrors() {
        // The anonymous subclass keeps the event type, and the returned list fills as events
        // arrive later.
        return new Seen<RegisterErrorEvent>() {}.on(app).events;
    }

    /** A swing saved as SwingHost saves one (in a session of a unit), its stored row then given a lie and a loft. */
    private FullSwing swing() {
        // The stored row is reloaded and given a lie and a loft before saving. The object saved
        // first is returned for its uuid, raw data and speed.
        FullSwing swing = SwingHost.saveSwing(app, System.currentTimeMillis());
        FullSwing stored = app.SwingFactory().getEntity(swing.uuid());
        stored.lie(60.5);
        stored.loft(10.5);
        app.SwingFactory().saveOrUpdate(stored);
        return swing;
    }

    private static Set<UUID> uuids(List<Club> clubs) {
        // A set, so the bag compares regardless of order.
        Set<UUID> uuids = new HashSet<>();
        for (Club club : clubs) {
            uuids.add(club.uuid());
        }
        return uuids;
    }
}
