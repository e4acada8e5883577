/*
 * Callbacks through which a data pipeline reports status, readiness, processed impacts and
 * recalibration, and asks for dialogs to be shown or dismissed by resource id.
 */
package com.nortatra.Bluetooth;

import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;

public interface IMBListener {
    public void StatusUpdated(ISwingProcessor.Status status, String message);
    void Ready();
    void ImpactProcessed(boolean isConfident);
    void showDismissDialog(int titleId, int messageId, Object... objects);
    void dismissProgressMessage();
    void onRecalibrated();
}
