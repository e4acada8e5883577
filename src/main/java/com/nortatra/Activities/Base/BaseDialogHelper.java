/*
 * Implements every IDialogsHelper method with an empty body, so any progress or dialog call on an
 * instance shows, dismisses and throws nothing, and a subclass overrides only the calls it needs.
 */
package com.nortatra.Activities.Base;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nortatra.Interfaces.Activities.IDialogsHelper;

public class BaseDialogHelper implements IDialogsHelper
{
    @Override
    public void showProgress()
    {
    }

    @Override
    public void dismissProgress()
    {
    }

    /**
     * Both showDismissDialog overloads and both showYesNoDialog overloads drop their
     * OnClickListener, so a listener passed here is never invoked.
     */
    @Override
    public void showDismissDialog( int titleResId, DialogInterface.OnClickListener onDismiss, int messageResId, Object... params )
    {
    }

    @Override
    public void showDismissDialog( int titleResId, int messageResId, Object... params )
    {
    }

    @Override
    public void showYesNoDialog( int titleResId, DialogInterface.OnClickListener onYesNoButtonClicked, int positiveResId, int negativeResId, int messageResId, Object[] params )
    {
    }

    @Override
    public void showYesNoDialog( int titleResId, DialogInterface.OnClickListener onYesNoButtonClicked, int messageResId, Object[] params )
    {
    }

    @Override
    public void showAlertDialog( String title, int iconResId, String positiveText, String neutralText, String negativeText, DialogInterface.OnClickListener onYesNoButtonClicked, String message )
    {
    }

    @Override
    public void showAlertDialog( int titleResId, int iconResId, int positiveButtonResId, int neutralButtonResId, int negativeButtonResId, DialogInterface.OnClickListener onYesNoButtonClicked,
                    int messageResId )
    {
    }

    /**
     * The given AlertDialog is neither shown nor kept, so dismissActiveDialog has nothing to
     * close.
     */
    @Override
    public void showDialog( AlertDialog dialog )
    {
    }

    @Override
    public void dismissActiveDialog()
    {
    }

}
