/*
 * Runs the tablet main screen as four action-bar tabs whose listeners swap fragments in one
 * container. ShowScreenEvent codes become a tab switch, a call on the current swing screen, or a
 * club selection layered over the current tab. Menu items only publish events, and codes not
 * handled here go to MainActivity. Each step is recorded in a bounded static history list.
 * selectTab depends on the class tags set by addTab, so the tabs must exist, as they do after
 * onCreate, before any event selects one.
 */
package com.nortatra.Activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Fragments.ClubBag.ClubBagFragment;
import com.nortatra.Fragments.ClubBag.ClubSelectionFragment;
import com.nortatra.Fragments.HistoryFragment;
import com.nortatra.Fragments.Swings.OneSwingFragment.OneSwingFragment;
import com.nortatra.Fragments.Swings.TwoSwingsFragment;
import com.nortatra.Fragments.TabListener;
import com.nortatra.R;

import java.util.LinkedList;

/**
 * Main screen on tablets: action-bar tabs, each showing its screen in R.id.fragment_container
 * through TabListener; ShowScreenEvent codes select a tab or open a screen of their own.
 */
public class TabActivity extends MainActivity
{
    /**
     * Keeps only the last 20 steps of the main screen, reported along with crashes.
     */
    public static LinkedList<String> mainActivityHistory = new LinkedList<String>()
    {
        // Only this add(String) trims the list, and addFirst and addLast do not pass through it.
        // Example: with 20 entries, the next add drops the oldest first, so the size stays at 20.
        @Override
        public boolean add( String object )
        {
            if (size() == 20)
                removeFirst();
            return super.add(object);
        }
    };

    public TabActivity()
    {
        // MainActivity receives the same container id that the tab listeners and the club
        // selection transaction below place their screens in.
        super(R.id.fragment_container);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        mainActivityHistory.add("onCreate");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.tab_activity);

        // Read after setContentView, once the layout has given the window its action bar. Tabs
        // appear only in tab navigation mode, which is set before any tab is added.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // The first tab added is selected, and TabListener shows its screen.
        addTab(R.string.tab_activity_tab_swing, OneSwingFragment.class);
        // Tab positions matter only for display, since selectTab finds tabs by their class tag and
        // not by index.
        addTab(R.string.tab_activity_tab_compare, TwoSwingsFragment.class);
        addTab(R.string.swing_history_tab_title, HistoryFragment.class);
        addTab(R.string.club_info_edit_clubs, ClubBagFragment.class);
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // super adds MainActivity's items first, and this menu's items are appended to the same
        // menu.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.tab_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // The three items only publish events. None of their codes is a case in showScreen below,
        // so showScreen passes them on to super.showScreen.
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
        // Other ids, including MainActivity's own items, are left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Codes 4 and 5 open the history, which reads them itself to pick a swing for the compare
     * screen; code 3 opens the club bag, which reads it itself.
     */
    @Override
    protected void showScreen( ShowScreenEvent event )
    {
        // Recorded before the switch, so codes that do nothing here still show up in the history.
        mainActivityHistory.add("showScreen " + event.getFragmentCode());
        switch (event.getFragmentCode())
        {
            case ShowScreenEvent.SWING_FRAGMENT:
                selectTab(OneSwingFragment.class);
                break;
            case ShowScreenEvent.COMPARE_FRAGMENT:
                selectTab(TwoSwingsFragment.class);
                break;
            // All four history codes only switch to the history tab, and what differs between them
            // is left to the history screen.
            case ShowScreenEvent.HISTORY_FRAGMENT_FOR_COMPARE:
            case ShowScreenEvent.SELECT_CURRENT_SWING:
            case ShowScreenEvent.SELECT_SECOND_SWING:
            case ShowScreenEvent.HISTORY:
                selectTab(HistoryFragment.class);
                break;
            case ShowScreenEvent.SELECT_CLUB_AND_START_REC:
            case ShowScreenEvent.CLUB_BAG_FRAGMENT:
                selectTab(ClubBagFragment.class);
                break;
            case ShowScreenEvent.CHANGE_TARGET_LINES:
                // Acts only when the swing screen is the fragment in the container; otherwise the
                // event is dropped and no tab changes.
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (shown instanceof OneSwingFragment)
                    ((OneSwingFragment) shown).showChangeTargetLines();
                break;
            // Added, not replaced, so the tab's fragment stays under it. Any later selectTab also
            // removes it by popping the support back stack.
            case ShowScreenEvent.CLUB_SELECTION_FRAGMENT:
                // Over the tab's screen; it closes itself through back.
                getSupportFragmentManager().beginTransaction()
                                .add(R.id.fragment_container, new ClubSelectionFragment())
                                .addToBackStack(null)
                                .commit();
                break;
            default:
                // Any code not listed above is handled by MainActivity.
                super.showScreen(event);
        }
    }

    /**
     * The tab's tag is the fragment class, which TabListener shows when the tab is selected.
     */
    private void addTab( int titleId, Class<? extends BaseFragment> fragmentClass )
    {
        ActionBar actionBar = getSupportActionBar();
        // Every tab gets its own TabListener on this activity, and the class tag is what selectTab
        // compares against.
        actionBar.addTab(actionBar.newTab().setText(titleId).setTag(fragmentClass).setTabListener(new TabListener(this)));
    }

    /**
     * Selects the tab showing this fragment class, closing the settings and the club selection if
     * shown over a tab; nothing else happens when no tab has it.
     */
    private void selectTab( Class<? extends BaseFragment> fragmentClass )
    {
        // Both the platform and the support fragment managers are emptied, since screens can sit
        // on either back stack. A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
        getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        for (int i = 0; i < actionBar.getTabCount(); i++)
        {
            // Compared with equals on the Class object, so the argument must be the exact class
            // given to addTab, not a subclass or superclass.
            if (fragmentClass.equals(actionBar.getTabAt(i).getTag()))
            {
                actionBar.selectTab(actionBar.getTabAt(i));
                return;
            }
        }
    }
}
