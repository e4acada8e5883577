/*
 * Shows Android progress dialogs and alert dialogs for one Activity, posting each window change to
 * its UI thread and synchronizing on the activity object. Progress dialogs are stored by title, so
 * repeating a title updates that dialog's text, and a new one is shown only while no stored one is
 * showing. Alert dialogs all pass through showDialog, which first dismisses the dialog it recorded
 * last and then records the new one for dismissActiveDialog. Button clicks and cancels go through
 * a wrapper that calls the caller's listener and then dismisses the dialog; a cancel reports
 * BUTTON_CANCEL as the button code.
 */
package com.nortatra.Activities.Base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.nortatra.Interfaces.Activities.IDialogsHelper;
import com.nortatra.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DialogsHelper implements IDialogsHelper
{
    /**
     * Passed as the which argument when a dialog is cancelled; the DialogInterface button codes
     * are -1, -2 and -3, so -4 cannot be mistaken for a button press.
     */
    public final static int                  BUTTON_CANCEL    = -4;
    private final Activity                   activity;
    /**
     * Keyed by dialog title. The concurrent map lets dismissAllProgressMessages go on iterating
     * while removals run, which happens when it is called on the UI thread and each runnable
     * executes at once.
     */
    private final Map<String, ProgressDialog> progressDialogs  = new ConcurrentHashMap<String, ProgressDialog>();
    /**
     * The single alert dialog last passed to showDialog; it is written and cleared only in
     * UI-thread runnables that hold the activity lock.
     */
    private AlertDialog                      dialog;

    public DialogsHelper( Activity activity )
    {
        this.activity = activity;
    }

    @Override
    public void showProgress()
    {
        // Throws on every call; progress through this helper uses showProgressMessage and
        // dismissProgressMessage, keyed by title.
        throw new RuntimeException("see Activity and Progress bar");
    }

    @Override
    public void dismissProgress()
    {
        throw new RuntimeException("see Activity and Progress bar");
    }

    public void showProgressMessage( final int titleResId, final int textResId, boolean cancelable, final DialogInterface.OnCancelListener onCancelListener, final Object... params )
    {
        // The message resource is formatted with params ("%1$d left" with 3 gives "3 left"), but
        // the title is not. cancelable and the listener swap places to match the String overload's
        // parameter order.
        showProgressMessage(activity.getResources().getString(titleResId), activity.getResources().getString(textResId, params), onCancelListener, cancelable);
    }

    public void showProgressMessage( final int titleResId, final int textResId )
    {
        // Sets no cancel listener or cancel flag, so a dialog reused under this title keeps
        // whatever an earlier call set.
        showProgressMessage(activity.getResources().getString(titleResId), activity.getResources().getString(textResId));
    }

    public void showProgressMessage( final String title, final String text )
    {
        // runOnUiThread runs the block at once when the caller is already on the UI thread, and
        // queues it otherwise.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (activity)
                {
                    ProgressDialog dialog;
                    // A dialog already stored under this title is reused and its message replaced,
                    // so one title never has two dialogs.
                    if (progressDialogs.get(title) == null)
                        dialog = new ProgressDialog(activity);
                    else
                        dialog = progressDialogs.get(title);
                    dialog.setTitle(title);
                    progressDialogs.put(title, dialog);
                    dialog.setMessage(text);
                    // Only one stored dialog is visible at a time. If a different title is
                    // showing, this one is stored but stays hidden. If the reused dialog is itself
                    // showing, its text simply changes in place.
                    if (!hasShowingProgressMessage())
                        dialog.show();
                }
            }
        });
    }

    public void showProgressMessage( final String title, final String text, final DialogInterface.OnCancelListener onCancelListener, final boolean cancelable )
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (activity)
                {
                    ProgressDialog dialog;
                    if (progressDialogs.get(title) == null)
                        dialog = new ProgressDialog(activity);
                    else
                        dialog = progressDialogs.get(title);
                    dialog.setTitle(title);
                    // setCancelable is not called here, so the flag decides only whether a tap
                    // outside the dialog cancels it.
                    dialog.setCanceledOnTouchOutside(cancelable);
                    // A null listener leaves in place any listener that an earlier call for the
                    // same title set.
                    if (onCancelListener != null)
                        dialog.setOnCancelListener(onCancelListener);
                    progressDialogs.put(title, dialog);
                    dialog.setMessage(text);
                    if (!hasShowingProgressMessage())
                        dialog.show();
                }
            }
        });
    }

    private boolean hasShowingProgressMessage()
    {
        // Checks every stored dialog, including stored ones never shown, and stops at the first
        // that is showing.
        for (ProgressDialog dialog : progressDialogs.values())
        {
            if (dialog.isShowing())
                return true;
        }
        return false;
    }

    public void dismissProgressMessage( final String title )
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (activity)
                {
                    ProgressDialog dialog = progressDialogs.get(title);
                    // An unknown title dismisses nothing, and the remove does nothing.
                    if (dialog != null)
                        dialog.dismiss();
                    progressDialogs.remove(title);
                }
            }
        });

    }

    public void dismissAllProgressMessages()
    {
        for (String title : progressDialogs.keySet())
            dismissProgressMessage(title);
    }

    @Override
    public void showDismissDialog( final int titleResId, final int messageResId, final Object... params )
    {
        // A null listener still leaves the dismiss in the click wrapper to close the dialog.
        showDismissDialog(titleResId, null, messageResId, params);
    }

    @Override
    public void showDismissDialog( final int titleResId, final DialogInterface.OnClickListener onDismiss, final int messageResId, final Object... params )
    {
        // All three button texts are null, so showAlertDialog substitutes a single neutral dismiss
        // button; the message is formatted with params.
        showAlertDialog(activity.getResources().getString(titleResId), android.R.drawable.ic_dialog_info, null, null, null, onDismiss, activity.getResources().getString(messageResId, params));
    }

    @Override
    public void showYesNoDialog( final int titleResId, final DialogInterface.OnClickListener onYesNoButtonClicked, final int positiveResId, final int negativeResId, final int messageResId,
                    final Object[] params )
    {
        showAlertDialog(activity.getResources().getString(titleResId),
                        android.R.drawable.ic_dialog_info,
                        activity.getResources().getString(positiveResId),
                        null, activity.getResources()
                                        .getString(negativeResId),
                        onYesNoButtonClicked,
                        activity.getResources().getString(messageResId, params));
    }

    @Override
    public void showYesNoDialog( final int titleResId, final DialogInterface.OnClickListener onYesNoButtonClicked, final int messageResId, final Object[] params )
    {
        // The positive and negative buttons take the app's R.string.yes and R.string.no texts.
        showAlertDialog(activity.getResources().getString(titleResId),
                        android.R.drawable.ic_dialog_info,
                        activity.getResources().getString(R.string.yes),
                        null, activity.getResources()
                                        .getString(R.string.no),
                        onYesNoButtonClicked,
                        activity.getResources().getString(messageResId, params));
    }

    @Override
    public void showAlertDialog( final String title, final int iconResId, final String positiveText, final String neutralText, final String negativeText, final DialogInterface.OnClickListener onYesNoButtonClicked,
                    final String message )
    {
        // With no button text at all, a neutral btnDismiss button is added so the dialog can still
        // be closed. If any text is given, neutralText is used as passed, even when it is null.
        final String finalNeutral = ((positiveText == null) && (neutralText == null) && (negativeText == null)) ? activity.getResources().getString(R.string.btnDismiss) : neutralText;
        final DialogInterface.OnClickListener finalOnClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog, int which )
            {
                if (onYesNoButtonClicked != null)
                    onYesNoButtonClicked.onClick(dialog, which);
                // Closes the clicked dialog itself, so a dialog shown by the listener stays open.
                dialog.dismiss();
            }
        };
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // AlertDialog adds no button whose text is null. Because the dialog is cancelable,
                // the back key cancels it, and that reaches the cancel listener below.
                showDialog(new AlertDialog.Builder(activity).setTitle(title)
                                                            .setIcon(iconResId)
                                                            .setMessage(message)
                                                            .setCancelable(true)
                                                            .setPositiveButton(positiveText, finalOnClickListener)
                                                            .setNeutralButton(finalNeutral, finalOnClickListener)
                                                            .setNegativeButton(negativeText, finalOnClickListener)
                                                            .setOnCancelListener(new DialogInterface.OnCancelListener()
                                                            {
                                                                @Override
                                                                public void onCancel( DialogInterface dialog )
                                                                {
                                                                    // Cancels go through the same wrapper, so the
                                                                    // caller's listener is called with BUTTON_CANCEL and
                                                                    // can tell a cancel apart from a button press.
                                                                    finalOnClickListener.onClick(dialog, BUTTON_CANCEL);
                                                                }
                                                            })
                                                            .create());
            }
        });
    }

    @Override
    public void showAlertDialog( final int titleResId, final int iconResId, final int positiveButtonResId, final int neutralButtonResId, final int negativeButtonResId,
                    final DialogInterface.OnClickListener onYesNoButtonClicked, final int messageResId )
    {
        // A resource id of 0 means "no such button". (0, 0, 0) gets a neutral btnDismiss button,
        // while (R.string.yes, 0, 0) gets only a positive button.
        final int finalNeutral = ((positiveButtonResId == 0) && (neutralButtonResId == 0) && (negativeButtonResId == 0)) ? R.string.btnDismiss : neutralButtonResId;
        final DialogInterface.OnClickListener finalOnClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog, int which )
            {
                if (onYesNoButtonClicked != null)
                    onYesNoButtonClicked.onClick(dialog, which);
                dialog.dismiss();
            }
        };
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Each id is checked against 0, so any part the caller left at 0 is left off the
                // dialog.
                if (titleResId != 0)
                    builder.setTitle(titleResId);
                if (iconResId != 0)
                    builder.setIcon(iconResId);
                if (messageResId != 0)
                    builder.setMessage(messageResId);
                if (positiveButtonResId != 0)
                    builder.setPositiveButton(positiveButtonResId, finalOnClickListener);
                if (finalNeutral != 0)
                    builder.setNeutralButton(finalNeutral, finalOnClickListener);
                if (negativeButtonResId != 0)
                    builder.setNegativeButton(negativeButtonResId, finalOnClickListener);
                // Unlike the String overload, this dialog is not cancelable, so the back key does
                // not close it, and the cancel listener fires only if code calls cancel() on it.
                builder.setCancelable(false);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel( DialogInterface dialog )
                    {
                        finalOnClickListener.onClick(dialog, BUTTON_CANCEL);
                    }
                });
                showDialog(builder.create());
            }
        });

    }

    @Override
    public void showDialog( final AlertDialog dialog )
    {
        // The dismiss runnable is posted before the show runnable below, so the old dialog is
        // closed and cleared before the new one is recorded; on the UI thread both run at once in
        // the same order.
        dismissActiveDialog();
        // Runs on the calling thread, before the show runnable.
        dialog.setOwnerActivity(activity);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (activity)
                {
                    // Recorded even when the activity is finishing and the dialog is not shown, so
                    // a later dismissActiveDialog still reaches it.
                    DialogsHelper.this.dialog = dialog;
                    // Skips opening a window for an activity that is already closing.
                    if (!activity.isFinishing())
                        dialog.show();
                }
            }
        });
    }

    @Override
    public void dismissActiveDialog()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (activity)
                {
                    if (dialog != null)
                        dialog.dismiss();
                    // Always cleared, so a second call finds null and does nothing.
                    dialog = null;
                }
            }
        });
    }

}
