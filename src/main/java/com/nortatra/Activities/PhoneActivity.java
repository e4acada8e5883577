package com.nortatra.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nortatra.Activities.LoginRegister.LoginRegisterActivity;
import com.nortatra.Common.Action;
import com.nortatra.Common.Logger;
import com.nortatra.Events.DismissDialogEvent;
import com.nortatra.Events.RegisterErrorEvent;
import com.nortatra.Events.ReplicationStatusEvent;
import com.nortatra.Events.ShowDialogEvent;
import com.nortatra.Events.ShowErrorEvent;
import com.nortatra.Events.ShowHelpEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Events.StartOrStopRecordingEvent;
import com.nortatra.Fragments.Account.AccountActivity;
import com.nortatra.Fragments.StatusCenterDialog;
import com.nortatra.Fragments.SwingRecorder.Recorder;
import com.nortatra.Fragments.SwingbytePreferenceFragment;
import com.nortatra.Fragments.Tutorial.HelpActivity;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.R;

import java.util.LinkedList;

/**
 * Main screen on phones: one screen at a time in R.id.fragment_swing_container, picked by
 * ShowScreenEvent codes, with LeftMenuFragment in a drawer on the left. Its help gathers the help
 * of every visible fragment that offers one.
 */
public class PhoneActivity extends BaseActivity implements IHelpingContainer
{
    /**
     * Type of ShowDialogEvent that asks for a dialog with a single Dismiss button.
     */
    private static final int DIALOG_TYPE_DISMISS = 2;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Renewed on every resume, since its subscriptions are dropped on pause.
     */
    private Recorder<PhoneActivity> recorder;
    /**
     * Closers of the panels opened over the current screen, the newest last; back runs the newest.
     * Each panel removes its closer with popFragmentToStack when it closes.
     */
    private final LinkedList<Action> fragmentsStack = new LinkedList<Action>();

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.phone_activity);

        drawerLayout = (DrawerLayout) findViewById(R.id.phone_activity_drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.phone_activity_drawer_open, R.string.phone_activity_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Screens put their own views into the action bar.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // After a restore the fragment manager already holds the screen that was shown.
        if (savedInstanceState == null)
            showScreen(new ShowScreenEvent(ShowScreenEvent.SWING_FRAGMENT));
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState )
    {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        recorder = new Recorder<PhoneActivity>(this, this);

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
                revokeEvent(event);
                if (event.isStart())
                    recorder.startRecording();
                else
                    recorder.stopRecording();
            }
        });
        subscribe(new Subscription<ShowDialogEvent>()
        {
            @Override
            public void onEvent( ShowDialogEvent event )
            {
                revokeEvent(event);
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
        subscribe(new Subscription<ShowHelpEvent>()
        {
            @Override
            public void onEvent( ShowHelpEvent event )
            {
                // Left stored: HelpActivity reads it and revokes it.
                startActivity(new Intent(PhoneActivity.this, HelpActivity.class));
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
    }

    /**
     * Closes the menu first, then the newest panel opened over the screen, then the settings, and
     * only then goes back as usual.
     */
    @Override
    public void onBackPressed()
    {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else if (!fragmentsStack.isEmpty())
            fragmentsStack.getLast().execute();
        else if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack();
        else
            super.onBackPressed();
    }

    public DrawerLayout getRootView()
    {
        return drawerLayout;
    }

    /**
     * The closer runs on back; the panel calls popFragmentToStack when it has closed.
     */
    public void pushFragmentToStack( Action closer )
    {
        fragmentsStack.add(closer);
    }

    public void popFragmentToStack()
    {
        if (!fragmentsStack.isEmpty())
            fragmentsStack.removeLast();
    }

    /**
     * One case per screen code; a code whose screen is not in the build yet is only logged.
     */
    private void showScreen( ShowScreenEvent event )
    {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (event.getFragmentCode())
        {
            case ShowScreenEvent.STATUS_CENTER:
                startScreenActivity(StatusCenterDialog.class);
                break;
            case ShowScreenEvent.ACCOUNT_INFO:
                startScreenActivity(AccountActivity.class);
                break;
            case ShowScreenEvent.DIAL_IT_IN:
                startScreenActivity(DialItInActivity.class);
                break;
            case ShowScreenEvent.PREFERENCES:
                // A platform fragment: it goes on top of the screen through the platform manager,
                // and back removes it.
                getFragmentManager().beginTransaction()
                                .replace(R.id.fragment_swing_container, new SwingbytePreferenceFragment())
                                .addToBackStack(null)
                                .commit();
                break;
            default:
                Logger.warning(getClass(), "No screen for code " + event.getFragmentCode());
        }
    }

    private void startScreenActivity( Class<?> activityClass )
    {
        startActivity(new Intent(this, activityClass));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * The swing screen starts the history; any other screen goes on top of it, so back returns to
     * the swing screen. The settings, if shown, are closed first.
     */
    private void showFragment( Fragment fragment, boolean overSwingScreen )
    {
        getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (!overSwingScreen)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout)
                        .replace(R.id.fragment_swing_container, fragment);
        if (overSwingScreen)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void fillHelpViewAdapter( HelpScreenAdapter helpScreenAdapter )
    {
        for (Fragment fragment : getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof IHelpingContainer && fragment.isVisible())
                ((IHelpingContainer) fragment).fillHelpViewAdapter(helpScreenAdapter);
        }
    }

    /**
     * Only failures are shown; a started or finished sync is silent.
     */
    private void showReplicationStatus( ReplicationStatusEvent event )
    {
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
        intent.putExtra(LoginRegisterActivity.INTENT_EXTRA_IS_SERVER_ACTIVITY, true);
        intent.putExtra(LoginRegisterActivity.INTENT_EXTRA_ERROR_MESSAGE, event.getErrorMessage());
        intent.putExtra(LoginRegisterActivity.INTENT_EXTRA_IS_REGISTER, event.isRegister());
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }
}
