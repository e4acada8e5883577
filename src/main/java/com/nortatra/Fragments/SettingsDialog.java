/*
 * Shows a title-less settings dialog with two spinners that share one adapter, plus a recalibrate
 * button that publishes a CalibrationRequiredEvent through the EventHub. While the dialog is
 * resumed, it listens for RecordingStatusUpdatedEvent and shows the recalibrate button only while
 * SwingProcessor reports that it is recording.
 */
package com.nortatra.Fragments;

import android.app.DialogFragment;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.nortatra.Application.Application;
import com.nortatra.Events.CalibrationRequiredEvent;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.R;

public class SettingsDialog extends DialogFragment {
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.settings_dialog, container, false);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.settings_fragment_spinner_item, R.id.spinner_item_text, new String[]{});
        Spinner dataSyncSpinner = (android.widget.Spinner) view.findViewById(R.id.settings_dialog_data_sync_spinner);
        Spinner videoSyncSpinner = (Spinner) view.findViewById(R.id.settings_dialog_video_sync_spinner);
        dataSyncSpinner.setAdapter(adapter);
        dataSyncSpinner.invalidate();
        videoSyncSpinner.setAdapter(adapter);
        view.findViewById(R.id.settings_dialog_recalibrate).setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(android.view.View v) {
                // The dialog does not recalibrate itself; it publishes
                // CalibrationRequiredEvent(true) for other parts of the app to act on.
                Application.instance().EventHub().publishEvent(new CalibrationRequiredEvent(true));
            }
        });
        return view;
    }

    /**
     * Holds the exact object given to subscribe, so onPause can unsubscribe that same instance.
     */
    Subscription subscription;

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing in onResume and unsubscribing in onPause means status events are handled
        // only while the dialog is in the foreground.
        Application.instance().EventHub().subscribe(subscription = new Subscription<RecordingStatusUpdatedEvent>() {
            @Override
            public void onEvent(RecordingStatusUpdatedEvent event) {
                // Each check must pass before isRecording is called; if the activity is gone or
                // there is no processor, the button is hidden. INVISIBLE keeps the button's space
                // in the layout.
                if(getActivity() != null && Application.instance().SwingProcessor() != null && Application.instance().SwingProcessor().isRecording()) {
                    getView().findViewById(R.id.settings_dialog_recalibrate).setVisibility(android.view.View.VISIBLE);
                } else {
                    getView().findViewById(R.id.settings_dialog_recalibrate).setVisibility(android.view.View.INVISIBLE);
                }
            }
        });
    }

    @Override public void onPause() {
        super.onPause();
        Application.instance().EventHub().unSubscribe(subscription);
    }

    @Override public android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        android.app.Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog's content is set, so it is done
        // right after the base dialog is created.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE); return dialog;
    }

    @Override
    public String toString() {
        return "SettingsDialog. Current settings: video: " + 0 + ", data: " + 0;
    }
}
