/*
 * onCreateView only finds the three value views. onResume first fills them from a direct poll of
 * the application's SwingProcessor and Synchronizer, then subscribes one handler per event type
 * that rewrites the same view. Battery text goes through formatBattery both from the poll and from
 * events, so the two paths show the same format.
 */
package com.nortatra.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Events.BatteryLevelChangedEvent;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.Events.ReplicationStatusEvent;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.R;

/**
 * The status list of the status centre: sensor recording status, sensor battery level and sync
 * status. Each row starts from what the swing processor and the synchronizer report and then
 * follows the matching events while the screen is resumed.
 */
public class StatusCenterFragment extends BaseFragment {

    /**
     * Set in onCreateView and written by the handlers, which therefore rely on the view existing
     * whenever an event arrives.
     */
    private TextView recordingText;
    private TextView batteryText;
    private TextView syncText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.status_center_fragment, container, false);
        recordingText = (TextView) view.findViewById(R.id.status_center_recording_value);
        batteryText = (TextView) view.findViewById(R.id.status_center_battery_value);
        syncText = (TextView) view.findViewById(R.id.status_center_sync_value);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ISwingProcessor swingProcessor = Application.instance().SwingProcessor();
        // With no swing processor the sensor counts as not recording.
        boolean recording = swingProcessor != null && swingProcessor.isRecording();
        // Not recording shows the battery-disconnected text, and the battery row then falls back
        // to unknown instead of reading a level.
        recordingText.setText(recording ? R.string.status_center_recording_on : R.string.status_center_recording_battery_disconnected);
        batteryText.setText(recording ? formatBattery(swingProcessor.getBatteryLevel()) : getString(R.string.status_center_unknown));
        // Assumes the application always has a Synchronizer; the poll only tells started from off.
        syncText.setText(Application.instance().Synchronizer().isSynchronizing() ? R.string.status_center_sync_started : R.string.status_center_sync_off);

        // The hub replays the last stored event of each type, so the rows show the latest reports.
        subscribe(new Subscription<RecordingStatusUpdatedEvent>() {
            @Override
            public void onEvent(RecordingStatusUpdatedEvent event) {
                // A non-empty message always wins over the status; a null or empty one falls
                // through to the caption for STARTED, for DEVICE_NOT_FOUND or, for every other
                // status, the battery-disconnected caption.
                String message = event.getMessage();
                if (message != null && message.length() > 0) {
                    recordingText.setText(message);
                } else if (event.getStatus() == ISwingProcessor.Status.STARTED) {
                    recordingText.setText(R.string.status_center_recording_on);
                } else if (event.getStatus() == ISwingProcessor.Status.DEVICE_NOT_FOUND) {
                    recordingText.setText(R.string.status_center_recording_device_not_found);
                } else {
                    recordingText.setText(R.string.status_center_recording_battery_disconnected);
                }
            }
        });

        subscribe(new Subscription<BatteryLevelChangedEvent>() {
            @Override
            public void onEvent(BatteryLevelChangedEvent event) {
                batteryText.setText(formatBattery(event.getLevel()));
            }
        });

        subscribe(new Subscription<ReplicationStatusEvent>() {
            @Override
            public void onEvent(ReplicationStatusEvent event) {
                // Any status without a case shows the sync-off caption, the same text as the
                // poll's not-synchronizing state.
                switch (event.getStatus()) {
                    case STARTED:
                        syncText.setText(R.string.status_center_sync_started);
                        break;
                    case FINISHED:
                        syncText.setText(R.string.status_center_sync_finished);
                        break;
                    case FAILED:
                        syncText.setText(R.string.status_center_sync_failed);
                        break;
                    case SERVER_UNAVAILABLE:
                        syncText.setText(R.string.status_center_sync_server_unavailable);
                        break;
                    default:
                        syncText.setText(R.string.status_center_sync_off);
                        break;
                }
            }
        });
    }

    /**
     * The level is reported as a share of a full charge, e.g. 0.75 shows as "75%".
     */
    private String formatBattery(double level) {
        // Math.round yields a long, so the resource's format must take an integer; e.g. 0.756
        // times 100 is 75.6, which rounds to 76.
        return String.format(getString(R.string.status_center_battery_level), Math.round(level * 100));
    }
}
