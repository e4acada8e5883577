/*
 * Connects the swing-recording screen to the application's global swing processor. The constructor
 * subscribes, through the event helper, to bad-calibration, calibration-required and
 * bad-orientation events. Each handler shows a dialog through the host activity cast to
 * IDialogsHelper, then revokes the event it handled. startRecording shows a progress indicator and
 * checks that a club is selected, then runs the processor's Start on an AsyncTask; when that
 * finishes it publishes the status, dismisses the progress and notifies the connection listener.
 * stopRecording stops the processor, cancels that task, releases the player field and also
 * notifies the listener.
 */
package com.nortatra.Fragments.SwingRecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.CalibrationRequiredEvent;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.Events.SwingbyteBadCalibrationValuesEvent;
import com.nortatra.Events.SwingbyteBadOrientationEvent;
import com.nortatra.Interfaces.Activities.IBaseActivity;
import com.nortatra.Interfaces.Activities.IDialogsHelper;
import com.nortatra.Interfaces.Activities.IEventHelper;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.R;

import java.io.IOException;

public class Recorder<T extends Activity & IBaseActivity> {

    /**
     * Called when a start attempt finishes in onPostExecute and again from stopRecording, so one
     * record-and-stop cycle can call it twice.
     */
    public interface ConnectionFinishedListener {
        void finish();
    }

    private ConnectionFinishedListener connectionFinishedListener;

    public void setConnectionFinishedListener(ConnectionFinishedListener connectionFinishedListener) {
        this.connectionFinishedListener = connectionFinishedListener;
    }

    private T t;

    /**
     * Released and set back to null in stopRecording; the calibration sound below plays through a
     * local player instead.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set by continueScanningSetup so that stopRecording can cancel the running start; null until
     * recording is first started.
     */
    private AsyncTask asyncTask;
    final IEventHelper eventHelper;

    /**
     * The generic bound lets t be used both as an Activity (runOnUiThread, resources, dialog
     * context) and, by cast, as IDialogsHelper; the cast throws ClassCastException if t does not
     * implement that interface.
     */
    public Recorder(final T t, final IEventHelper eventHelper) {
        this.eventHelper = eventHelper;

        this.t = t;

        eventHelper.subscribe(new Subscription<SwingbyteBadCalibrationValuesEvent>() {
            @Override
            public void onEvent(SwingbyteBadCalibrationValuesEvent event) {
                ((IDialogsHelper) Recorder.this.t).showDismissDialog(R.string.titleBadCalibration, null, R.string.messageBadCalibration);
                eventHelper.revokeEvent(event);
            }
        });

        eventHelper.subscribe(new Subscription<CalibrationRequiredEvent>() {
            @Override
            public void onEvent(final CalibrationRequiredEvent event) {
                // Guards against a null event before isForce is read below.
                if (event == null)
                    return;

                // If the handler already runs on the UI thread this executes at once; otherwise it
                // is queued, and the revoke and sound setup below can run before the dialog
                // exists.
                Recorder.this.t.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((IDialogsHelper) Recorder.this.t).showDialog(
                                new AlertDialog.Builder(Recorder.this.t)
                                        .setTitle(R.string.mbxCalibration)
                                        .setMessage(event.isForce() ? R.string.mbxForceCalibrationMessage : R.string.mbxCalibrationNeeded)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txtOk, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Application.instance().SwingProcessor().calibrate();
                                                ((IDialogsHelper) Recorder.this.t).dismissActiveDialog();
                                            }
                                        }).create()
                        );
                    }
                });

                eventHelper.revokeEvent(event);

                // The calibration sound plays only for non-forced requests; a forced request shows
                // the dialog silently.
                if (!event.isForce()) {
                    try {
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // The raw resource is read through a descriptor into the package file, and
                        // setDataSource uses its start offset and length to play only that
                        // resource's bytes.
                        AssetFileDescriptor descriptor = Recorder.this.t.getResources().openRawResourceFd(R.raw.calibration);

                        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        mediaPlayer.setLooping(false);
                        // prepareAsync returns at once, and playback begins in the prepared
                        // listener when preparation completes.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(final MediaPlayer player) {
                                player.start();
                            }
                        });
                    } catch (IOException e) {
                        // An IOException from setDataSource is only logged: the sound is skipped,
                        // but the dialog posted above is still shown.
                        Logger.error(getClass(), e.getMessage(), e);
                    }
                }
            }
        });

        eventHelper.subscribe(new Subscription<SwingbyteBadOrientationEvent>() {
            @Override
            public void onEvent(SwingbyteBadOrientationEvent event) {
                ((IDialogsHelper) Recorder.this.t).showDismissDialog(R.string.titleBadOrientation, null, R.string.messageBadOrientation);
                eventHelper.revokeEvent(event);
            }
        });

        eventHelper.subscribe(new Subscription<SwingbyteBadCalibrationValuesEvent>() {
            @Override
            public void onEvent(SwingbyteBadCalibrationValuesEvent event) {
                ((IDialogsHelper) Recorder.this.t).showDismissDialog(R.string.titleBadCalibration, null, R.string.messageBadCalibration);
                eventHelper.revokeEvent(event);
            }
        });
    }

    /**
     * Does nothing while the processor is already recording, and no progress is shown in that
     * case. Both exits after showProgress, the no-club return and the task's onPostExecute,
     * dismiss the progress.
     */
    public void startRecording() {
        if (Application.instance().SwingProcessor().isRecording())
            return;

        ((IDialogsHelper) this.t).showProgress();

        // The selected club is looked up by the current user's localId; null means no club is
        // chosen, so recording is refused.
        if (Application.instance().ClubFactory().getSelectedClub(Application.instance().UserFactory().getCurrentUser().localId()) == null) {
            ((IDialogsHelper) this.t).showDismissDialog(R.string.mbxCannotRecord, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, R.string.mbxNoClubSelected);

            // A CANCEL status tells subscribers that this attempt ended; the connection listener
            // is not called on this path.
            Application.instance().EventHub().publishEvent(new RecordingStatusUpdatedEvent(ISwingProcessor.Status.CANCEL, null));
            ((IDialogsHelper) this.t).dismissProgress();
            return;
        }

        continueScanningSetup();
    }

    /**
     * Each step is guarded, so calling this when nothing is running only reaches the listener
     * call.
     */
    public void stopRecording() {
        if (Application.instance().SwingProcessor().isRecording())
            Application.instance().SwingProcessor().Stop();

        // A task cancelled before it finishes gets onCancelled rather than onPostExecute under the
        // AsyncTask contract, so the listener is then reached only through the call at the end of
        // this method.
        if (this.asyncTask != null && !this.asyncTask.isCancelled())
            this.asyncTask.cancel(true);

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(connectionFinishedListener != null)
            connectionFinishedListener.finish();
    }

    private void continueScanningSetup() {
        // Start runs on a background thread, and its status is published from that thread;
        // onPostExecute then runs on the UI thread with the same status.
        asyncTask = new AsyncTask<Void, Void, ISwingProcessor.Status>() {
            @Override
            protected ISwingProcessor.Status doInBackground(Void... params) {
                ISwingProcessor.Status status = Application.instance().SwingProcessor().Start();
                Application.instance().EventHub().publishEvent(new RecordingStatusUpdatedEvent(status, null));
                return status;
            }

            @Override
            protected void onPostExecute(ISwingProcessor.Status status) {

                // For DEVICE_NOT_FOUND, a second status event with the same value is published,
                // this time from the UI thread.
                if (status == ISwingProcessor.Status.DEVICE_NOT_FOUND) {
                    Application.instance().EventHub().publishEvent(new RecordingStatusUpdatedEvent(status, null));
                }

                ((IDialogsHelper) Recorder.this.t).dismissProgress();

                if (connectionFinishedListener != null)
                    connectionFinishedListener.finish();
            }
        }.execute();
    }

    public boolean isRecording() {
        return Application.instance().SwingProcessor().isRecording();
    }
}
