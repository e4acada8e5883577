/*
 * Declares the dialog calls an activity offers: alerts built from strings or from resource ids, a
 * progress indicator, dismiss-only and yes/no prompts, and showing or closing an active dialog.
 */
package com.nortatra.Interfaces.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Present methods for showing different dialogs from the Activity
 */
public interface IDialogsHelper {
    public void showAlertDialog(String title, int iconResourceId, String message, String yses, String no, DialogInterface.OnClickListener clickListener, String neutralButton);
    /**
     * Resource-id counterpart of the string overload above, with the neutral button also given as
     * an id.
     */
    public void showAlertDialog(int titleID, int imageResourceId, int messaegId, int positiveButtonTitleId, int negativeButtonTitleId, DialogInterface.OnClickListener clickListener, int neutralButtonId);

    public void showProgress();
    public void dismissProgress();

    public void showDismissDialog(int titleID, int messageId, Object... params);
    public void showDismissDialog(int titleID, DialogInterface.OnClickListener onClickListener, int messageId, Object... params);

    /**
     * Params is a plain array here, not varargs, so callers pass an array or null explicitly.
     */
    public void showYesNoDialog(int messaegId, DialogInterface.OnClickListener onFinished, int titleID, Object[] params);
    public void showYesNoDialog(int messaegId, DialogInterface.OnClickListener onFinished, int titleID, int yesBtnId, int noBtnId, Object[] params);

    public void showDialog(AlertDialog dialog);

    public void dismissActiveDialog();
}
