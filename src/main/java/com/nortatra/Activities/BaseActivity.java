/*
 * Forwards every dialog call made by the screens to one DialogsHelper and keeps a spinner of its
 * own for plain progress. The dialog overloads only pass their arguments on, so their rules live
 * in DialogsHelper. The progress bar is built on the first showProgress and is afterwards only
 * switched between visible and gone. On destroy, the open progress messages and the active dialog
 * are closed before the platform's own teardown.
 */
package com.nortatra.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nortatra.Activities.Base.DialogsHelper;
import com.nortatra.Interfaces.Activities.IBaseActivity;

/**
 * Event activity that also shows dialogs for its screens, through one DialogsHelper, so at most
 * one alert is active at a time, and their plain progress as a progress bar of its own.
 */
public class BaseActivity extends EventActivity implements IBaseActivity
{
    /**
     * Built together with this activity and given it. All overloads below share this one helper,
     * which is how the one-active-alert rule covers them all.
     */
    private final DialogsHelper dialogsHelper = new DialogsHelper(this);
    /**
     * Plain progress, centred over the content; made on first use.
     */
    private ProgressBar progressBar;

    @Override
    protected void onDestroy()
    {
        // Dialogs still open would leak this activity's window.
        dialogsHelper.dismissAllProgressMessages();
        dialogsHelper.dismissActiveDialog();
        // super.onDestroy runs last, so the helper still works on a live activity while it closes
        // its dialogs.
        super.onDestroy();
    }

    @Override
    public void showAlertDialog( String title, int iconResourceId, String positiveText, String neutralText, String negativeText, DialogInterface.OnClickListener clickListener, String message )
    {
        // This overload takes ready-made strings; the next one takes resource ids. Both pass their
        // arguments to the helper unchanged.
        dialogsHelper.showAlertDialog(title, iconResourceId, positiveText, neutralText, negativeText, clickListener, message);
    }

    @Override
    public void showAlertDialog( int titleResId, int iconResId, int positiveButtonResId, int neutralButtonResId, int negativeButtonResId, DialogInterface.OnClickListener clickListener, int messageResId )
    {
        dialogsHelper.showAlertDialog(titleResId, iconResId, positiveButtonResId, neutralButtonResId, negativeButtonResId, clickListener, messageResId);
    }

    @Override
    public void showProgress()
    {
        // addContentView lays the bar over whatever setContentView already put in place, in a
        // wrap-content frame with centre gravity. It is added once and then reused, so repeated
        // calls never stack bars.
        if (progressBar == null)
        {
            progressBar = new ProgressBar(this);
            addContentView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress()
    {
        // Before the first showProgress there is no bar, so this does nothing.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Closes the progress dialog shown with this title by DialogsHelper.showProgressMessage.
     */
    @Override
    public void dismissProgressMessage( String title )
    {
        dialogsHelper.dismissProgressMessage(title);
    }

    @Override
    public void showDismissDialog( int titleResId, int messageResId, Object... params )
    {
        dialogsHelper.showDismissDialog(titleResId, messageResId, params);
    }

    @Override
    public void showDismissDialog( int titleResId, DialogInterface.OnClickListener onDismiss, int messageResId, Object... params )
    {
        dialogsHelper.showDismissDialog(titleResId, onDismiss, messageResId, params);
    }

    @Override
    public void showYesNoDialog( int titleResId, DialogInterface.OnClickListener onYesNoButtonClicked, int messageResId, Object[] params )
    {
        dialogsHelper.showYesNoDialog(titleResId, onYesNoButtonClicked, messageResId, params);
    }

    @Override
    public void showYesNoDialog( int titleResId, DialogInterface.OnClickListener onYesNoButtonClicked, int positiveResId, int negativeResId, int messageResId, Object[] params )
    {
        dialogsHelper.showYesNoDialog(titleResId, onYesNoButtonClicked, positiveResId, negativeResId, messageResId, params);
    }

    @Override
    public void showDialog( AlertDialog dialog )
    {
        dialogsHelper.showDialog(dialog);
    }

    @Override
    public void dismissActiveDialog()
    {
        dialogsHelper.dismissActiveDialog();
    }
}
