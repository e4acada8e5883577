/*
 * Opens the settings from the main screen's left menu, changes one setting the way a user would,
 * and checks the app-wide effect. The user sees that effect through UnitConverter, the sync
 * manager, the swing factories, the mail intent or the moved video files. Setup signs in, builds
 * PhoneActivity and keeps its settings fragment. The tests then use ScreenHost helpers to tap
 * preferences, pick list entries and answer dialogs in the order the screens show them. Some
 * effects finish in the background, and those are awaited.
 */
package com.nortatra;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Events.ReplicationStatusEvent;
import com.nortatra.Events.ReplicationStatusEvent.ReplicationStatus;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.User;
import com.nortatra.UI.FileDialog.FileDialog;
import com.nortatra.UI.Unitsconverter.UnitConverter;
import com.nortatra.host.LoginHost;
import com.nortatra.host.ScreenHost;
import com.nortatra.host.SensorHost;
import com.nortatra.host.SensorHost.Seen;
import com.nortatra.host.SwingHost;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static com.nortatra.host.ScreenHost.answer;
import static com.nortatra.host.ScreenHost.pick;
import static com.nortatra.host.ScreenHost.tap;
import static com.nortatra.host.ScreenHost.tapRow;
import static com.nortatra.host.ScreenHost.tapSetting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings as the main screen's left menu opens them: what is chosen there is what the rest of
 * the app then reads.
 */
public class SettingsTest extends AppTest {

    private User user;
    /**
     * Kept as a controller so the custom-folder test can pause and resume the main screen around
     * the file dialog's result.
     */
    private ActivityController<PhoneActivity> main;
    private PreferenceFragment settings;

    @Before
    public void openSettings() {
        user = LoginHost.signIn(app, "golfer@example.com");
        main = Robolectric.buildActivity(PhoneActivity.class).setup();
        // The settings fragment, opened through the left menu, that every tapSetting call works
        // on.
        settings = ScreenHost.openSettings(main.get());
    }

    @Test
    public void unitsChosenAreTheUnitsTheSwingParametersUse() {
        tapSetting(settings, R.string.KEY_SELECT_SYSTEM);
        pick("Metric");
        // Choosing metric enables the speed unit choice, which the next pick needs.
        assertTrue(tapSetting(settings, R.string.KEY_SPEED_UNIT).isEnabled());
        pick("m/s");
        assertEquals(app.getString(R.string.swing_params_mps), UnitConverter.getInstance(app).getSpeedUnitName());
        // With m/s chosen, getSpeed returns its input unchanged: 40.2 stays 40.2.
        assertEquals(40.2, UnitConverter.getInstance(app).getSpeed(40.2), 1e-9);

        // imperial: miles per hour, and no speed unit to choose
        tapSetting(settings, R.string.KEY_SELECT_SYSTEM);
        // Imperial fixes the unit at mph whatever was picked under metric.
        pick("Imperial");
        assertEquals(app.getString(R.string.swing_params_mph), UnitConverter.getInstance(app).getSpeedUnitName());
        // The speed unit setting is disabled rather than hidden.
        assertFalse(settings.findPreference(app.getString(R.string.KEY_SPEED_UNIT)).isEnabled());
    }

    @Test
    public void syncNetworkNeverStopsTheSyncThatLeavingTheSettingsStarts() throws Exception {
        // The sign-in starts a sync; waiting for it to end keeps its statuses out of the list
        // below.
        SensorHost.await("the sign-in's sync", 15000, () -> !app.Synchronizer().isSynchronizing());
        // Attached only after the first sync has ended.
        Seen<ReplicationStatusEvent> statuses = new Seen<ReplicationStatusEvent>() {}.on(app);

        tapSetting(settings, R.string.KEY_SHARED_PREFERENCES_DATA);
        pick("Never");
        // The choice is in effect before the settings are left.
        assertFalse(app.syncManager().canSyncData());
        // Leaving the settings starts the sync under test.
        main.get().onBackPressed();

        // Both parts are needed: a status must arrive, and the sync must have ended, so the status
        // seen is final.
        SensorHost.await("the sync to end", 15000, () -> statuses.any() && !app.Synchronizer().isSynchronizing());
        // The sync ends with OFF instead of running over the network.
        assertEquals(ReplicationStatus.OFF, statuses.last().getStatus());
    }

    @Test
    public void deleteAllSwingsEmptiesTheHistory() {
        // 86400000 ms is one day, so the two swings are from different days.
        SwingHost.saveSwing(app, System.currentTimeMillis() - 86400000L);
        SwingHost.saveSwing(app, System.currentTimeMillis());
        assertEquals(2, app.LightweightSwingFactory().getSwingHistory(user.localId()).getCount());

        tapSetting(settings, R.string.KEY_SHARED_PREFERENCES_DELETE_ALL_SWINGS);
        // The deletion asks twice; each answer must be positive, in this order.
        answer(app.getString(R.string.settings_dialog_delete_all_are_you_sure), DialogInterface.BUTTON_POSITIVE);
        answer(app.getString(R.string.settings_dialog_delete_all_confirm), DialogInterface.BUTTON_POSITIVE);

        // Every swing of the user is gone, not only today's.
        assertEquals(0, app.LightweightSwingFactory().getSwingHistory(user.localId()).getCount());
    }

    @Test
    public void sendLogMailsTheDaysLogZipped() throws Exception {
        // the app has logged since its start (the folders it made)
        tapSetting(settings, R.string.KEY_SHARED_PREFERENCES_SEND_REPORT);
        // The activity started is a chooser; the mail intent it offers travels in EXTRA_INTENT.
        Intent mail = shadowOf(main.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", mail.getType());
        // The zip attached to the mail is opened from the path of its stream URI.
        try (ZipFile zip = new ZipFile(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
            // The entry must be named like today's log file.
            ZipEntry log = zip.getEntry(new File(app.pathUtils().getLogPath(new Date())).getName());
            // "Create path" lines are logged while the app creates its folders at start, so they
            // must be in today's log.
            assertTrue(IOUtils.toString(zip.getInputStream(log), "UTF-8").contains("Create path"));
        }
    }

    @Test
    public void customVideoFolderChosenInTheFileDialogGetsTheVideos() throws Exception {
        // A saved swing, so its video path can be worked out from its uuid.
        FullSwing swing = SwingHost.saveSwing(app, System.currentTimeMillis());
        // The default video path, from before a custom folder is set.
        File video = new File(app.pathUtils().getVideoPath(swing.uuid()));
        FileUtils.writeStringToFile(video, "clip", "UTF-8");
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The folder must exist for the file dialog to list it.
        movies.mkdirs();

        // The custom path is switched on first, then the path setting starts the folder picker.
        tapSetting(settings, R.string.KEY_USER_SETTINGS_USE_CUSTOM_PATH);
        tapSetting(settings, R.string.KEY_CUSTOM_PATH);
        // Started for a result, so the dialog's answer must be delivered back by hand.
        IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(FileDialog.class.getName(), request.intent.getComponent().getClassName());

        // the folder is chosen as a person does: into Movies, then "select this folder"
        FileDialog dialog = Robolectric.buildActivity(FileDialog.class, request.intent).setup().get();
        // Folders are listed with a trailing separator.
        tapRow((ListView) dialog.findViewById(R.id.file_dialog_list), "Movies" + File.separator);
        tap(dialog.findViewById(R.id.file_dialog_select));
        // Selecting the folder must finish the dialog with its result set.
        assertTrue(dialog.isFinishing());

        // the main screen is paused under the dialog and gets its answer before it resumes
        main.pause();
        // The dialog's own result code and intent are passed back as the system would.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        main.resume();

        // Worked out again after the result, so it reflects the new folder.
        File moved = new File(app.pathUtils().getVideoPath(swing.uuid()));
        // Videos go under swingbyte/videos in the chosen folder, with the file name unchanged.
        assertEquals(new File(movies, "swingbyte/videos/" + video.getName()), moved);
        // The move runs in the background; it is done when the new file exists and the old one is
        // gone.
        SensorHost.await("the videos to move", 15000, () -> moved.exists() && !video.exists());
        // The file is moved with its content intact.
        assertEquals("clip", FileUtils.readFileToString(moved, "UTF-8"));
    }
}
