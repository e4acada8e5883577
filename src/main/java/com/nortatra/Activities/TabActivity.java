package com.nortatra.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Activities.LoginRegister.LoginRegisterActivity;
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
import com.nortatra.Fragments.TabListener;
import com.nortatra.Fragments.Tutorial.HelpActivity;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.R;

import java.util.LinkedList;

/**
 * Main screen on tablets: action-bar tabs, each showing its screen in R.id.fragment_container
 * through TabListener; ShowScreenEvent codes select a tab or open a screen of their own.
 */
public class TabActivity extends BaseActivity
{
    /**
     * Keeps only the last 20 steps of the main screen, reported along with crashes.
     */
    public static LinkedList<String> mainActivityHistory = new LinkedList<String>()
    {
        @Override
        public boolean add( String object )
        {
            if (size() == 20)
                removeFirst();
            return super.add(object);
        }
    };

    /**
     * Type of ShowDialogEvent that asks for a dialog with a single Dismiss button.
     */
    private static final int DIALOG_TYPE_DISMISS = 2;

    /**
     * Renewed on every resume, since its subscriptions are dropped on pause.
     */
    private Recorder<TabActivity> recorder;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        mainActivityHistory.add("onCreate");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.tab_activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Each screen's tab is added here with addTab, in the order the tabs show.
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        getMenuInflater().inflate(R.menu.tab_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        switch (item.getItemId())
        {
            case R.id.tab_activity_menu_account_info:
                publishEvent(new ShowScreenEvent(ShowScreenEvent.ACCOUNT_INFO), false);
                return true;
            case R.id.tab_activity_menu_dial_it_in:
                publishEvent(new ShowScreenEvent(ShowScreenEvent.DIAL_IT_IN), false);
                return true;
            case R.id.tab_activity_menu_settings:
                publishEvent(new ShowScreenEvent(ShowScreenEvent.PREFERENCES), false);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        recorder = new Recorder<TabActivity>(this, this);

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
                startActivity(new Intent(TabActivity.this, HelpActivity.class));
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
     * One case per screen code; a code whose screen is not in the build yet is only logged.
     */
    private void showScreen( ShowScreenEvent event )
    {
        mainActivityHistory.add("showScreen " + event.getFragmentCode());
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
                // A platform fragment: it goes on top of the tab's screen through the platform
                // manager, and back removes it.
                getFragmentManager().beginTransaction()
                                .replace(R.id.fragment_container, new SwingbytePreferenceFragment())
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
     * The tab's tag is the fragment class, which TabListener shows when the tab is selected.
     */
    private void addTab( int titleId, Class<? extends BaseFragment> fragmentClass )
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.addTab(actionBar.newTab().setText(titleId).setTag(fragmentClass).setTabListener(new TabListener(this)));
    }

    /**
     * Selects the tab showing this fragment class, closing the settings if shown; nothing else
     * happens when no tab has it.
     */
    private void selectTab( Class<? extends BaseFragment> fragmentClass )
    {
        getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        for (int i = 0; i < actionBar.getTabCount(); i++)
        {
            if (fragmentClass.equals(actionBar.getTabAt(i).getTag()))
            {
                actionBar.selectTab(actionBar.getTabAt(i));
                return;
            }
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
