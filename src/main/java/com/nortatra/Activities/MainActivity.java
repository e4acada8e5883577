/*
 * Turns application events into UI for the main screens. Each resume builds a fresh Recorder and
 * subscribes handlers that start or stop recording, show or close dialogs, show errors and sync
 * failures, open screens, or hand over to the server login. Most handlers revoke their event
 * before acting, so it is handled once. ShowScreenEvent, RecordingStatusUpdatedEvent and
 * RegisterErrorEvent stay stored. The single record menu item takes its title from
 * SwingProcessor's recording flag, and a click publishes the opposite state as an event.
 */
package com.nortatra.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.nortatra.Activities.LoginRegister.LoginRegisterActivity;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.DismissDialogEvent;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.Events.RegisterErrorEvent;
import com.nortatra.Events.ReplicationStatusEvent;
import com.nortatra.Events.ShowDialogEvent;
import com.nortatra.Events.ShowErrorEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Events.StartOrStopRecordingEvent;
import com.nortatra.Events.Video.WrongItrEvent;
import com.nortatra.Fragments.Account.AccountActivity;
import com.nortatra.Fragments.RateApp;
import com.nortatra.Fragments.StatusCenterDialog;
import com.nortatra.Fragments.SwingRecorder.Recorder;
import com.nortatra.Fragments.SwingbytePreferenceFragment;
import com.nortatra.Fragments.WrongItrFragment;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.R;

/**
 * Base of the main screens, PhoneActivity and TabActivity: the rate prompt, recording, dialogs,
 * errors, sync failures, the wrong-ITR popup and the server's refusal of the user, all from
 * events. Each subclass shows the ShowScreenEvent codes of its device and leaves the screens both
 * share to showScreen here.
 */
public abstract class MainActivity extends BaseActivity
{
    /**
     * Type of ShowDialogEvent that asks for a dialog with a single Dismiss button.
     */
    private static final int DIALOG_TYPE_DISMISS = 2;

    /**
     * The container the subclass shows its screens in; the settings go on top of it.
     */
    private final int containerId;
    /**
     * Renewed on every resume, since its subscriptions are dropped on pause.
     */
    private Recorder<MainActivity> recorder;

    /**
     * PhoneActivity, for example, passes R.id.fragment_swing_container. The id is used only to
     * place the settings in showScreen.
     */
    protected MainActivity( int containerId )
    {
        this.containerId = containerId;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null only on a fresh start, so a recreation such as a rotation
        // does not offer the rate prompt again.
        if (savedInstanceState == null)
            RateApp.showRateDialogIfNeeded(this);
        // Listens to the platform manager, the one the settings are stacked on in showScreen.
        getFragmentManager().addOnBackStackChangedListener(new android.app.FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                // The settings closed: the screens below show the current swing again, in the
                // units chosen there.
                if (getFragmentManager().getBackStackEntryCount() == 0)
                    Application.instance().SwingFactory().setCurrentSingleSwingId(Application.instance().SwingFactory().getCurrentSingleSwingId());
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Built after super.onResume and before the subscriptions, because the recording handler
        // below calls it.
        recorder = new Recorder<MainActivity>(this, this);

        // All of these use the default type, so they are dropped in onPause and made again here on
        // the next resume. No handler is active while the activity is paused.
        subscribe(new Subscription<ShowScreenEvent>()
        {
            @Override
            public void onEvent( ShowScreenEvent event )
            {
                // Not revoked: the screen it opens may read the same event.
                showScreen(event);
            }
        });
        subscribe(new Subscription<StartOrStopRecordingEvent>()
        {
            @Override
            public void onEvent( StartOrStopRecordingEvent event )
            {
                // The event is revoked before acting so the request runs once; the Recorder then
                // does the actual start or stop.
                revokeEvent(event);
                if (event.isStart())
                    recorder.startRecording();
                else
                    recorder.stopRecording();
            }
        });
        subscribe(new Subscription<RecordingStatusUpdatedEvent>()
        {
            @Override
            public void onEvent( RecordingStatusUpdatedEvent event )
            {
                // Not revoked: the screens show the status too. The record item follows it.
                invalidateOptionsMenu();
            }
        });
        subscribe(new Subscription<ShowDialogEvent>()
        {
            @Override
            public void onEvent( ShowDialogEvent event )
            {
                revokeEvent(event);
                // Other dialog types are revoked as well, but nothing is shown for them.
                if (event.getType() == DIALOG_TYPE_DISMISS)
                    showDismissDialog(event.getTitleId(), event.getMessageId());
            }
        });
        subscribe(new Subscription<DismissDialogEvent>()
        {
            @Override
            public void onEvent( DismissDialogEvent event )
            {
                revokeEvent(event);
                dismissActiveDialog();
            }
        });
        subscribe(new Subscription<ShowErrorEvent>()
        {
            @Override
            public void onEvent( ShowErrorEvent event )
            {
                revokeEvent(event);
                // The three button labels and the listener are all null; the error text is the
                // message.
                showAlertDialog(getString(R.string.main_error_title), android.R.drawable.ic_dialog_alert, null, null, null, null, event.getError());
            }
        });
        subscribe(new Subscription<ReplicationStatusEvent>()
        {
            @Override
            public void onEvent( ReplicationStatusEvent event )
            {
                revokeEvent(event);
                showReplicationStatus(event);
            }
        });
        subscribe(new Subscription<RegisterErrorEvent>()
        {
            @Override
            public void onEvent( RegisterErrorEvent event )
            {
                // Left stored: LoginRegisterActivity revokes it once the user has answered.
                startServerLoginRegister(event);
            }
        });
        subscribe(new Subscription<WrongItrEvent>()
        {
            @Override
            public void onEvent( WrongItrEvent event )
            {
                revokeEvent(event);
                // The tag names this dialog in the support fragment manager.
                new WrongItrFragment().show(getSupportFragmentManager(), "WrongItrFragment");
            }
        });
    }

    /**
     * The record button of both main screens: it starts recording, or stops it while recording.
     */
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        getMenuInflater().inflate(R.menu.main_record, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu )
    {
        // This also runs after invalidateOptionsMenu, so the title follows each recording status
        // change.
        menu.findItem(R.id.main_menu_record).setTitle(isRecording() ? R.string.main_menu_stop : R.string.main_menu_record);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        if (item.getItemId() == R.id.main_menu_record)
        {
            // Asks for the opposite of the current state; for example, a click while recording
            // publishes a stop. The click goes through the event hub, so the
            // StartOrStopRecordingEvent handler above does the work.
            publishEvent(new StartOrStopRecordingEvent(!isRecording()), false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isRecording()
    {
        return Application.instance().SwingProcessor().isRecording();
    }

    /**
     * Closes the settings first, if shown, then goes back as usual.
     */
    @Override
    public void onBackPressed()
    {
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack();
        else
            super.onBackPressed();
    }

    /**
     * The screens both devices open alike; a code the subclass did not show is only logged.
     */
    protected void showScreen( ShowScreenEvent event )
    {
        // Subclasses handle their own codes first and pass the rest here.
        switch (event.getFragmentCode())
        {
            case ShowScreenEvent.STATUS_CENTER:
                startScreenActivity(StatusCenterDialog.class);
                break;
            case ShowScreenEvent.ACCOUNT_INFO:
                startScreenActivity(AccountActivity.class);
                break;
            case ShowScreenEvent.DIAL_IT_IN:
                // For this code the tag must be an Integer; it is the index that DialItInActivity
                // reads from the extra.
                startActivity(new Intent(this, DialItInActivity.class)
                        .putExtra(DialItInActivity.EXTRA_PARAMETER_ID, (Integer) event.getTag()));
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                break;
            case ShowScreenEvent.PREFERENCES:
                // A platform fragment: it goes on top of the screen through the platform manager,
                // and back removes it. Its list is see-through, so it gets the window's background
                // to cover the screen below.
                SwingbytePreferenceFragment settings = new SwingbytePreferenceFragment();
                getFragmentManager().beginTransaction()
                                .replace(containerId, settings)
                                .addToBackStack(null)
                                .commit();
                // Runs the commit now so that getView below returns the settings' view rather than
                // null.
                getFragmentManager().executePendingTransactions();
                settings.getView().setBackgroundResource(android.R.color.background_light);
                break;
            default:
                Logger.warning(getClass(), "No screen for code " + event.getFragmentCode());
        }
    }

    protected void startScreenActivity( Class<?> activityClass )
    {
        // Every screen opened from here uses the same fade pair, set right after startActivity.
        startActivity(new Intent(this, activityClass));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Only failures are shown; a started or finished sync is silent.
     */
    private void showReplicationStatus( ReplicationStatusEvent event )
    {
        // Any status other than the two failures falls through to default and shows nothing.
        switch (event.getStatus())
        {
            case FAILED:
                Toast.makeText(this, R.string.main_replication_failed, Toast.LENGTH_LONG).show();
                break;
            case SERVER_UNAVAILABLE:
                Toast.makeText(this, R.string.main_replication_server_unavailable, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * The server refused the user: the login screen opens in server mode, on register or log in
     * as the event says, and replaces the main screen, which it opens again when done.
     */
    private void startServerLoginRegister( RegisterErrorEvent event )
    {
        Intent intent = new Intent(this, LoginRegisterActivity.class);
        // LoginRegisterActivity reads these three extras to choose server mode, the message and
        // the register or log in form.
        intent.putExtra(LoginRegisterActivity.INTENT_EXTRA_IS_SERVER_ACTIVITY, true);
        intent.putExtra(LoginRegisterActivity.INTENT_EXTRA_ERROR_MESSAGE, event.getErrorMessage());
        intent.putExtra(LoginRegisterActivity.INTENT_EXTRA_IS_REGISTER, event.isRegister());
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }
}
