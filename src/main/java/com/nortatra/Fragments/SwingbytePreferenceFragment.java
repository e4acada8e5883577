/*
 * Settings screen that loads the preference XML, keeps each preference's summary in step with its
 * stored value, and wires click actions for recalibration, deleting all swings, picking a custom
 * video folder and mailing zipped logs. Services are taken from the Application singleton in
 * onCreate. onResume registers this fragment as the shared-preferences listener and onPause
 * unregisters it, running one synchronization if any setting changed in between. A folder chosen
 * in FileDialog comes back through onActivityResult as a Runnable that the next onResume runs
 * once, after the listener is registered. CopyAsyncTask moves video folders, and checkPathToVideo
 * asks the user what to do when the stored video path is internal, missing or unwritable.
 */
package com.nortatra.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.CalibrationRequiredEvent;
import com.nortatra.Events.ClearSwingDataEvent;
import com.nortatra.Events.NewSwingArrivedEvent;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Events.Video.VideoDisabledAndEnabledEvent;
import com.nortatra.Interfaces.Application.IGeneralSettings;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Interfaces.Synchronization.ISynchronizer;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.IPathUtils;
import com.nortatra.UI.FileDialog.FileDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Implementing the change listener means onSharedPreferenceChanged sees every write made between
 * onResume and onPause, including the writes this class makes itself from the deferred Runnable
 * and from the custom-path toggle.
 */
public class SwingbytePreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Request code passed to startActivityForResult when opening FileDialog; onActivityResult acts
     * only on results that carry this code.
     */
    private int REQUEST_SAVE = 2128506;
    /**
     * Holds the folder-move work built in onActivityResult; onResume runs it once and then clears
     * it, so each picked folder is handled a single time.
     */
    private Runnable moveFilesRunnable = null;
    private ISynchronizer synchronizer;
    private IPathUtils pathUtils;
    private IEventHub eventHub;
    private ILightweightSwingFactory lightweightSwingFactory;
    private IGeneralSettings generalSettings;

    /**
     * Set by any shared-preference change and cleared only in onCreate, so once a change happens
     * every later onPause of this fragment instance triggers a synchronization.
     */
    private boolean settingChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The services are fetched before super.onCreate, so they are already set when the
        // preference XML is inflated and when the later lifecycle callbacks use them.
        pathUtils = Application.instance().pathUtils();

        eventHub = Application.instance().EventHub();
        lightweightSwingFactory = Application.instance().LightweightSwingFactory();

        generalSettings = Application.instance().generalSettings();

        synchronizer = Application.instance().Synchronizer();

        // The host activity must be an AppCompatActivity; any other activity type makes this cast
        // throw.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // Title and up-arrow are set only when the host has a support action bar; without one the
        // screen still works but shows no title.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.settings_dialog_settings);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        super.onCreate(savedInstanceState);

        // Reset here so that changes from an earlier instance of this fragment do not cause a
        // synchronization on this instance's first pause.
        settingChanged = false;

        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the swing processor is not recording, the recalibrate entry is disabled and its
        // summary shows the battery-disconnected status text; the click listener below is still
        // attached either way.
        if (!Application.instance().SwingProcessor().isRecording()) {
            Preference visibleRecalibrate = findPreference(getResources().getString(R.string.settings_dialog_recalibrate));
            if (visibleRecalibrate != null) {
                visibleRecalibrate.setEnabled(false);
                visibleRecalibrate.setSummary(R.string.status_center_recording_battery_disconnected);
            }
        }

        // Recalibration is asked for through the event hub, as in SettingsDialog.
        Preference recalibrate = findPreference(getString(R.string.settings_dialog_recalibrate));
        if (recalibrate != null) {
            recalibrate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    eventHub.publishEvent(new CalibrationRequiredEvent(true));
                    return true;
                }
            });
        }

        // The listener is registered before the deferred Runnable runs further down, so the
        // preference writes that Runnable makes also reach onSharedPreferenceChanged and mark
        // settingChanged.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        SharedPreferences data = getPreferenceScreen().getSharedPreferences();
        // A missing data-sync value is treated as the Wi-Fi-and-cellular key, which
        // getResourceStringDesc turns into the first entry of the sync label array.
        String dataValue = data.getString(getString(R.string.KEY_SHARED_PREFERENCES_DATA), getString(R.string.KEY_SYNC_WIFI_AND_CEL));

        Preference sharedDataPreferences = getPreferenceScreen().findPreference(getString(R.string.KEY_SHARED_PREFERENCES_DATA));
        if (sharedDataPreferences != null)
            sharedDataPreferences.setSummary(getResourceStringDesc(dataValue));

        String videoValue = data.getString(getString(R.string.KEY_SHARED_PREFERENCES_VIDEO), getString(R.string.KEY_SYNC_WIFI_AND_CEL));

        Preference sharedVideoPreferences = getPreferenceScreen().findPreference(getString(R.string.KEY_SHARED_PREFERENCES_VIDEO));
        if (sharedVideoPreferences != null)
            sharedVideoPreferences.setSummary(getResourceStringDesc(videoValue));

        Preference customPathPreferences = getPreferenceScreen().findPreference(getString(R.string.KEY_CUSTOM_PATH));
        if (customPathPreferences != null) {
            // The custom-path summary falls back to the current VIDEO_PATH from the default
            // preferences, and to an empty string when that is not set either.
            String defaultValue = PreferenceManager.getDefaultSharedPreferences(Application.instance()).getString("VIDEO_PATH", "");
            customPathPreferences.setSummary(data.getString(getString(R.string.KEY_CUSTOM_PATH), defaultValue));
        }

        Preference selectSystem = getPreferenceScreen().findPreference(getString(R.string.KEY_SELECT_SYSTEM));
        if (selectSystem != null && selectSystem instanceof ListPreference) {
            ListPreference selectSystemList = (ListPreference) selectSystem;
            selectSystem.setSummary(selectSystemList.getEntry());

            Preference speedUnit = getPreferenceScreen().findPreference(getString(R.string.KEY_SPEED_UNIT));
            if (speedUnit != null) {
                // Speed units can be chosen only while the selected measuring system equals the
                // metric key; any other value disables the speed-unit entry.
                speedUnit.setEnabled(Application.instance().getString(R.string.KEY_USE_METRIC_SYSTEM).equals(selectSystemList.getValue()));
            }
        }

        Preference speedUnit = getPreferenceScreen().findPreference(getString(R.string.KEY_SPEED_UNIT));
        if (speedUnit != null && speedUnit instanceof ListPreference) {

            ListPreference speedUnitList = (ListPreference) speedUnit;

            // A disabled speed-unit entry always shows the mph label instead of its stored entry,
            // so the summary matches what the imperial system uses.
            if (speedUnit.isEnabled())
                speedUnit.setSummary(speedUnitList.getEntry());
            else
                speedUnit.setSummary(getString(R.string.swing_params_mph));
        }

        // Deleting all swings takes two confirmations: the first dialog's Yes opens a second
        // dialog, and only that dialog's Confirm button deletes anything.
        Preference deleteAll = findPreference(getString(R.string.KEY_SHARED_PREFERENCES_DELETE_ALL_SWINGS));
        if (deleteAll != null) {
            deleteAll.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference clickedPreference) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setMessage(R.string.settings_dialog_delete_all_are_you_sure);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(getActivity());
                            confirmBuilder.setMessage(R.string.settings_dialog_delete_all_confirm);
                            confirmBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Application application = Application.instance();

                                    // Deletes every swing stored under the current user's local
                                    // id, then clears both single-swing selections so no screen
                                    // keeps pointing at a removed swing.
                                    application
                                            .getGlobals().swing2Factory()
                                            .deleteAllSwings(application.UserFactory().getCurrentUser().localId());

                                    application.getGlobals().swing2Factory().setCurrentSingleSwingId(null);
                                    application.getGlobals().swing2Factory().setSecondSingleSwingId(null);

                                    // After deletion listeners are told to clear their swing data,
                                    // and the stored NewSwingArrived and SwingCalculated events
                                    // are reset so later subscribers do not receive events about
                                    // deleted swings.
                                    application.EventHub().publishEvent(new ClearSwingDataEvent(), false);

                                    application.EventHub().resetEvents(NewSwingArrivedEvent.class);
                                    application.EventHub().resetEvents(SwingCalculatedEvent.class);

                                    // Synchronization runs right after the local deletion so the
                                    // removal is passed on without waiting for onPause.
                                    application.Synchronizer().synchronize();

                                    Toast.makeText(getActivity(),
                                            R.string.settings_dialog_delete_all_was_deleted,
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                            // Cancel buttons in both dialogs do nothing beyond closing; the
                            // dialogs can also be dismissed with back, which has the same effect.
                            confirmBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            confirmBuilder.setCancelable(true);
                            AlertDialog confirmDialog = confirmBuilder.create();
                            confirmDialog.show();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(true);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
            });
        }

        Preference customPath = findPreference(getString(R.string.KEY_CUSTOM_PATH));
        if (customPath != null) {
            customPath.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    // FileDialog is opened in directory-select mode; its result arrives in
                    // onActivityResult under REQUEST_SAVE.
                    Intent i = new Intent(getActivity(), FileDialog.class);
                    i.putExtra("CAN_SELECT_DIR", true);

                    startActivityForResult(i, REQUEST_SAVE);

                    return true;
                }
            });
        }

        // The vibrate entry is removed from the screen on devices whose general settings report no
        // vibrator.
        CheckBoxPreference vibrateOnNewSwings = (CheckBoxPreference) findPreference(getString(R.string.KEY_VIBRATE_ON_NEW_SWINGS));

        if (!generalSettings.hasVibrator() && vibrateOnNewSwings != null) {
            getPreferenceScreen().removePreference(vibrateOnNewSwings);
        }

        // Runs the folder-move work queued by onActivityResult now that the listener is registered
        // and the screen is active, then drops it so it is not repeated on the next resume.
        if (moveFilesRunnable != null) {
            moveFilesRunnable.run();
            moveFilesRunnable = null;
        }

        Preference sendReport = findPreference(getString(R.string.KEY_SHARED_PREFERENCES_SEND_REPORT));
        if (sendReport != null) {
            File logDir = new File(pathUtils.getLogDir());

            // The send-report entry is removed from the other-settings category when the log
            // folder is missing or has no files, so the entry is only shown when there is
            // something to send.
            if (!logDir.exists() || logDir.list().length == 0) {
                PreferenceCategory otherSettings = (PreferenceCategory) findPreference(getString(R.string.user_settings_other));
                otherSettings.removePreference(sendReport);
            } else {
                sendReport.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Log files are zipped again on every click, so the attachment always
                        // holds the log folder's contents at the moment of the click.
                        zip(new File(pathUtils.getLogDir()).list(), pathUtils.getZipPath());

                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("application/zip");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.settings_dialog_send_report_email)});
                        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_dialog_send_report_title));
                        email.putExtra(Intent.EXTRA_TEXT, "");
                        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The zip is attached as a file URI with an application/zip type, and the
                        // chooser lets the user pick which app sends it to the report address.
                        email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathUtils.getZipPath())));

                        // The log folder is deleted only after the chooser starts; if no app can
                        // handle the intent, ActivityNotFoundException skips the deletion and the
                        // logs stay for a later attempt.
                        try {
                            startActivity(Intent.createChooser(email, getString(R.string.settings_dialog_send_report)));
                            try {
                                // Deletion happens right after the chooser is launched, not after
                                // the mail is sent; the zip file itself is kept.
                                FileUtils.deleteDirectory(new File(pathUtils.getLogDir()));
                            } catch (IOException exc) {
                                Logger.error(getClass(), exc.getMessage(), exc);
                            }

                            new File(pathUtils.getLogDir()).delete();
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getActivity(),
                                    getString(R.string.settings_dialog_send_report__no_app_for_mail),
                                    Toast.LENGTH_LONG).show();
                        }

                        return true;
                    }
                });
            }
        }
    }

    /**
     * Writes each named log file into a single zip at zipFileName, using the bare file name as the
     * entry name and copying in 2048-byte chunks. Any exception is logged and stops the loop,
     * leaving a zip with the entries written so far. An empty name array yields a zip with no
     * entries.
     */
    private void zip(String[] _files, String zipFileName) {
        int BUFFER = 2048;
        InputStream origin = null;
        ZipOutputStream out = null;
        FileOutputStream dest = null;
        try {
            dest = new FileOutputStream(zipFileName);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte[] data = new byte[BUFFER];

            for (int i = 0; i < _files.length; i++) {
                // Names are relative to the log folder, as returned by File.list, so each is
                // joined back onto that folder before opening.
                String unmodifiedFilePath = pathUtils.getLogDir() + File.separator + _files[i];

                origin = new FileInputStream(new File(unmodifiedFilePath));

                ZipEntry entry = new ZipEntry(_files[i]);
                out.putNextEntry(entry);
                int count;

                // read returns -1 at end of file, so the loop copies exactly the bytes read; for
                // example a 5000-byte log is written as 2048, 2048 and 904 bytes.
                while ((count = origin.read(data)) > 0) {
                    out.write(data, 0, count);
                }
                out.closeEntry();
                origin.close();
            }
        } catch (Exception e) {
            Logger.error(getClass(), e.getMessage(), e);
        } finally {
            // Closing the zip stream first writes the zip's central directory; the file stream is
            // then closed separately.
            try {
                if (out != null)
                    out.close();
                if (dest != null)
                    dest.close();
            } catch (IOException e) {
                // failures while closing are ignored
            }
        }
    }

    /**
     * Maps a stored sync value to its label in the sync array: the Wi-Fi-and-cellular key gives
     * index 0, the Wi-Fi-only key gives index 1, and any other value, including null, gives index
     * 2.
     */
    private String getResourceStringDesc(String value) {

        if (getString(R.string.KEY_SYNC_WIFI_AND_CEL).equals(value)) {

            return getResources().getStringArray(R.array.settings_dialog_sync)[0];

        } else if (getString(R.string.KEY_SYNC_WIFI_ONLY).equals(value)) {

            return getResources().getStringArray(R.array.settings_dialog_sync)[1];
        } else {
            return getResources().getStringArray(R.array.settings_dialog_sync)[2];
        }
    }

    @Override
    public synchronized void onActivityResult(final int requestCode,
                                              int resultCode, final Intent data) {

        // Only a successful result from FileDialog is handled; a cancelled pick leaves any earlier
        // queued Runnable unchanged.
        if (requestCode == REQUEST_SAVE) {
            if (resultCode == Activity.RESULT_OK) {
                // The work is only stored here, not run; onResume runs it once the fragment is
                // active again.
                moveFilesRunnable = new Runnable() {
                    public void run() {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

                        // RESULT_PATH is the folder chosen in FileDialog and may be null, in which
                        // case no copy is started.
                        String selectedPath = data.getStringExtra("RESULT_PATH");
                        boolean needToMove = sharedPreferences.getBoolean(getString(R.string.KEY_USER_SETTINGS_USE_CUSTOM_PATH), false);

                        // This summary is set from the stored custom path before the new one is
                        // written below, with the key string itself as the default when none is
                        // stored.
                        String path = sharedPreferences.getString(getString(R.string.KEY_CUSTOM_PATH), getString(R.string.KEY_CUSTOM_PATH));

                        getPreferenceScreen()
                                .findPreference(getString(R.string.KEY_CUSTOM_PATH))
                                .setSummary(path);

                        String currentVideoPath = sharedPreferences.getString("VIDEO_PATH", null);

                        // Files are moved only while the custom-path option is on; otherwise the
                        // chosen folder is not stored and checkPathToVideo checks the current
                        // video path instead.
                        if (needToMove) {
                            if (selectedPath != null && currentVideoPath != null) {
                                // A videos subfolder is appended to the chosen folder; for example
                                // choosing /mnt/sdcard gives /mnt/sdcard/swingbyte/videos as the
                                // new video folder.
                                selectedPath = selectedPath + File.separator + "swingbyte"
                                        + File.separator + "videos";
                                File newPath = new File(selectedPath);
                                File oldPath = new File(currentVideoPath);

                                // The copy runs in the background while the new path is written
                                // below; copying happens only when both the chosen folder and a
                                // current video path exist.
                                new CopyAsyncTask(oldPath, newPath).execute();
                            }

                            // The custom path and VIDEO_PATH are both set to the new folder and
                            // the lost flag is cleared, each with its own commit; every commit
                            // reaches onSharedPreferenceChanged and marks settingChanged.
                            sharedPreferences.edit()
                                    .putString(getString(R.string.KEY_CUSTOM_PATH), selectedPath)
                                    .commit();

                            sharedPreferences.edit()
                                    .putString("VIDEO_PATH", selectedPath)
                                    .commit();

                            sharedPreferences.edit()
                                    .putBoolean(getString(R.string.KEY_VIDEO_PATH_IS_LOST), false)
                                    .commit();
                        } else {
                            checkPathToVideo(getActivity());
                        }
                    }
                };

            }
        }
    }

    /**
     * Moves a whole folder in the background: it copies the source folder into the target folder
     * and then deletes the source, behind a progress dialog shown for the whole time.
     */
    private class CopyAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog = null;

        private File srcFile;
        private File videoPathFile;

        private CopyAsyncTask(File _srcFile, File _videoPathFile) {
            srcFile = _srcFile;
            videoPathFile = _videoPathFile;
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {
                // Deletion is in the same try as the copy, so if copying throws the source folder
                // is kept; the error is only printed.
                FileUtils.copyDirectory(srcFile, videoPathFile);
                FileUtils.deleteDirectory(srcFile);
            } catch (IOException exc) {
                exc.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(SwingbytePreferenceFragment.this.getActivity(),
                    getString(R.string.user_settings_moving_files),
                    getString(R.string.user_settings_moving_files_please_wait), true);
        }

        @Override
        protected void onPostExecute(Void param) {
            // Runs on the UI thread after the copy and delete finish, successful or not, and
            // closes the dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Checks the stored VIDEO_PATH against the storage setup and asks the user what to do when it
     * is on internal storage while external storage is mounted, or missing, or, for a custom path,
     * missing or not writable. Answers are written straight to the default preferences.
     */
    public void checkPathToVideo(final Activity activity) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        final String videoPath = sharedPreferences.getString("VIDEO_PATH", null);
        String state = Environment.getExternalStorageState();

        // A previously lost path that exists again has its lost flag cleared, so the later checks
        // start from the path being usable.
        if (sharedPreferences.getBoolean(activity.getString(R.string.KEY_VIDEO_PATH_IS_LOST), false)) {
            if (new File(videoPath).exists()) {
                sharedPreferences.edit().putBoolean(activity.getString(R.string.KEY_VIDEO_PATH_IS_LOST), false).commit();
            }
        }
        // if videoPath is null - set default (first run)
        if (videoPath == null) {
            pathUtils.initPath();
        } else {
            //use primary or secondary path
            if (!sharedPreferences.getBoolean(activity.getString(
                    R.string.KEY_USER_SETTINGS_USE_CUSTOM_PATH), false)) {

                // Without a custom path, data on internal storage is offered a move to external
                // storage whenever external storage is mounted; the dialog has only a Yes button,
                // so closing it changes nothing.
                if ("INTERNAL".equals(sharedPreferences.getString("STORAGE_TYPE", null)) && Environment.MEDIA_MOUNTED.equals(state)) {

                    AlertDialog.Builder migrate = new AlertDialog.Builder(activity);
                    migrate.setTitle(R.string.move_all_data_to_external).setPositiveButton(
                            R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // The new path is the videos folder under the external storage
                                    // root; VIDEO_PATH and STORAGE_TYPE are written before the
                                    // copy from the old folder starts.
                                    String path = Environment.getExternalStorageDirectory() + File.separator + "swingbyte" + File.separator + "videos";
                                    sharedPreferences.edit().putString("VIDEO_PATH", path).commit();
                                    sharedPreferences.edit().putString("STORAGE_TYPE", "EXTERNAL").commit();
                                    new CopyAsyncTask(new File(videoPath), new File(path)).execute();
                                }
                            }).show();

                } else if (!new File(videoPath).exists()) {
                    // A missing non-custom video folder lets the user either start fresh in
                    // internal storage or keep the path and mark it lost.
                    AlertDialog.Builder migrate = new AlertDialog.Builder(activity);
                    migrate.setTitle(R.string.move_all_data_to_internal).setPositiveButton(R.string.move_all_data_to_internal_move, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            // placing all data in activity.getFilesDir()
                            String path = activity.getFilesDir() + File.separator + "swingbyte" + File.separator + "videos";
                            sharedPreferences.edit().putString("VIDEO_PATH", path).commit();
                            sharedPreferences.edit().putString("STORAGE_TYPE", "INTERNAL").commit();
                            // Video flags on stored swings are reset after switching to the new
                            // internal folder, since the videos from the old path are not copied
                            // there.
                            lightweightSwingFactory.resetVideoFlags();
                        }
                    }).setNegativeButton(R.string.move_all_data_to_internal_keep, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // setting lost flag to leave path to video as is
                            sharedPreferences.edit().putBoolean(activity.getString(R.string.KEY_VIDEO_PATH_IS_LOST), true).commit();
                            // Keeping a lost path sets the lost flag and publishes a video event
                            // with false, so video features can be turned off while the folder is
                            // unreachable.
                            eventHub.publishEvent(new VideoDisabledAndEnabledEvent(false));
                        }
                    }).show();
                }
            } else {
                File dir = new File(videoPath);
                // A custom folder counts as lost when it does not exist or cannot be written.
                if (!dir.exists() || dir.canWrite() == false) {
                    String title = String.format(activity.getString(R.string.custom_path_lost), videoPath);
                    AlertDialog.Builder lostVideos = new AlertDialog.Builder(activity);
                    lostVideos.setTitle(title).setPositiveButton(R.string.move_all_data_to_internal_default, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Choosing the default path runs initPath and resets the swings' video
                            // flags, since the videos in the custom folder stay where they are.
                            pathUtils.initPath();
                            lightweightSwingFactory.resetVideoFlags();
                        }
                    }).setNegativeButton(R.string.move_all_data_to_internal_keep, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // setting lost flag to leave path to video as is
                            sharedPreferences.edit().putBoolean(activity.getString(R.string.KEY_VIDEO_PATH_IS_LOST), true).commit();
                            eventHub.publishEvent(new VideoDisabledAndEnabledEvent(false));
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // setting lost flag to leave path to video as is

                            sharedPreferences.edit().putBoolean(activity.getString(R.string.KEY_VIDEO_PATH_IS_LOST), true).commit();
                            eventHub.publishEvent(new VideoDisabledAndEnabledEvent(false));
                        }
                    }).show();
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed so that changes made while the screen is away do not update
        // summaries or mark settingChanged.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        // One synchronization covers all changes made while the screen was shown.
        if (settingChanged) {
            synchronizer.synchronize();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {

        // Every key marks the settings as changed, including keys this class writes itself such as
        // VIDEO_PATH.
        settingChanged = true;

        // Both sync-mode entries use the same labels, so either key updates its own summary
        // through getResourceStringDesc.
        if (key.equals(getString(R.string.KEY_SHARED_PREFERENCES_DATA)) || key.equals(getString(R.string.KEY_SHARED_PREFERENCES_VIDEO))) {
            String value = preferences.getString(key, getString(R.string.KEY_SYNC_WIFI_AND_CEL));

            Preference pref = getPreferenceScreen().findPreference(key);
            if (pref != null)
                pref.setSummary(getResourceStringDesc(value));
        }

        if (key.equals(getString(R.string.KEY_USER_SETTINGS_USE_CUSTOM_PATH))) {
            Preference pref = getPreferenceScreen().findPreference(key);

            if (pref != null) {

                String pathToMigrate = null;
                String finalPath = null;
                // Turning the custom path off moves videos from the custom folder to the path read
                // back from VIDEO_PATH after initPath has run.
                if (!preferences.getBoolean(getString(R.string.KEY_USER_SETTINGS_USE_CUSTOM_PATH), false)) {
                    pathToMigrate = preferences.getString(getString(R.string.KEY_CUSTOM_PATH), null);

                    pathUtils.initPath();

                    finalPath = preferences.getString("VIDEO_PATH", null);
                } else {
                    // Turning the custom path on moves videos from the current VIDEO_PATH to the
                    // stored custom folder.
                    pathToMigrate = preferences.getString("VIDEO_PATH", null);

                    // placing to custom file
                    finalPath = preferences.getString(getString(R.string.KEY_CUSTOM_PATH), null);

                    // setting current path to custom path
                    if (finalPath != null) {
                        // Writing VIDEO_PATH here calls this method again with the VIDEO_PATH key,
                        // which matches no branch other than setting settingChanged.
                        preferences.edit().putString("VIDEO_PATH", finalPath).commit();
                    }
                }
                // moving to new path if exists
                if (finalPath == null || pathToMigrate == null) {
                    // Without both a source and a target path no move is attempted and the summary
                    // is left unchanged.
                    return;
                }
                File newPath = new File(finalPath);
                File dir = new File(pathToMigrate);
                // The copy starts only when the source folder exists; a missing source still lets
                // the summary update below.
                if (dir.exists()) {
                    new CopyAsyncTask(dir, newPath).execute();
                }

                // setting summary
                pref = getPreferenceScreen().findPreference(getString(R.string.KEY_CUSTOM_PATH));
                // The custom-path summary shows the stored custom path, falling back to the target
                // path; when the custom-path entry is not on the screen initPath runs instead.
                if (pref != null) {
                    pref.setSummary(preferences.getString(getString(R.string.KEY_CUSTOM_PATH), finalPath));
                } else {
                    pathUtils.initPath();
                }

            }
        }

        if (key.equals(getString(R.string.KEY_SELECT_SYSTEM))) {
            Preference selectSystem = getPreferenceScreen().findPreference(getString(R.string.KEY_SELECT_SYSTEM));

            if (selectSystem != null && selectSystem instanceof ListPreference) {

                ListPreference selectSystemList = (ListPreference) selectSystem;

                selectSystem.setSummary(selectSystemList.getEntry());

                Preference speedUnit = getPreferenceScreen().findPreference(getString(R.string.KEY_SPEED_UNIT));

                if (speedUnit != null) {
                    // Same rule as in onResume: the speed-unit entry is enabled only for the
                    // metric system and otherwise shows the mph label.
                    speedUnit.setEnabled(Application.instance().getString(R.string.KEY_USE_METRIC_SYSTEM).equals(selectSystemList.getValue()));

                    if (speedUnit.isEnabled())
                        speedUnit.setSummary(((ListPreference) speedUnit).getEntry());
                    else
                        speedUnit.setSummary(getString(R.string.swing_params_mph));
                }
            }
        }

        // A new speed unit refreshes its summary to the chosen entry's label.
        if (key.equals(getString(R.string.KEY_SPEED_UNIT))) {
            Preference speedUnit = getPreferenceScreen().findPreference(getString(R.string.KEY_SPEED_UNIT));

            if (speedUnit != null && speedUnit instanceof ListPreference) {
                speedUnit.setSummary(((ListPreference) speedUnit).getEntry());
            }
        }
    }
}
