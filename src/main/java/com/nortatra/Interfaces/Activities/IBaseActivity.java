package com.nortatra.Interfaces.Activities;

/**
 * Combines the dialog helpers and the event helpers into the single contract an activity exposes.
 */
public interface IBaseActivity extends IDialogsHelper, IEventHelper {
    /**
     * Closes the progress dialog that was shown with this title.
     */
    public void dismissProgressMessage(String title);
}
