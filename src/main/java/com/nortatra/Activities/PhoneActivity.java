/*
 * Runs the phone layout: a drawer with its toggle in the action bar, the swing screen in the main
 * container, and a changer layer shown only while neither fragment manager has anything stacked.
 * showScreen closes the drawer, then either returns to the swing screen or stacks a new fragment
 * over it with fades; codes it does not know go to MainActivity. Back follows a fixed order: the
 * drawer, then the closers pushed by panels, then MainActivity's back. Both back-stack listeners
 * and the end of onCreate call updateSwingChangerLayer, so the layer stays in step with both
 * stacks.
 */
package com.nortatra.Activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nortatra.Activities.Base.DialogsHelper;
import com.nortatra.Application.Application;
import com.nortatra.Common.Action;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Fragments.ClubBag.ClubListFragment;
import com.nortatra.Fragments.ClubBag.ClubSelectionFragment;
import com.nortatra.Fragments.SwingChangerFragment.AdditionalButtonsBuilder;
import com.nortatra.Fragments.SwingChangerFragment.SwingChangerFragment;
import com.nortatra.Fragments.SwingDetailsFragment;
import com.nortatra.Fragments.Swings.PhoneSwingFragment.PhoneSwingFragment;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.R;

import java.util.LinkedList;

/**
 * Main screen on phones: one screen at a time in R.id.fragment_swing_container, picked by
 * ShowScreenEvent codes, with LeftMenuFragment in a drawer on the left. The swing screen is the
 * first one, with the swing changer and its extra buttons laid over it; every other screen goes on
 * top of it. Its help gathers the help of every visible fragment that offers one.
 */
public class PhoneActivity extends MainActivity implements IHelpingContainer
{
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The swing changer and its extra buttons, hidden while another screen is on top.
     */
    private View swingChangerLayer;
    /**
     * Made once for the extra buttons' views and handed to every SwingChangerFragment.
     */
    private AdditionalButtonsBuilder additionalButtonsBuilder;
    /**
     * Closers of the panels opened over the current screen, the newest last; back runs the newest.
     * Each panel removes its closer with popFragmentToStack when it closes.
     */
    private final LinkedList<Action> fragmentsStack = new LinkedList<Action>();

    public PhoneActivity()
    {
        // The settings go into the same container as the phone screens.
        super(R.id.fragment_swing_container);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.phone_activity);

        drawerLayout = (DrawerLayout) findViewById(R.id.phone_activity_drawer_layout);
        // The toggle turns the home button into the drawer button; onPostCreate syncs its icon and
        // onOptionsItemSelected passes it the clicks.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.phone_activity_drawer_open, R.string.phone_activity_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // There is no null check here, so a theme without an action bar would throw at this point.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Screens put their own views into the action bar.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        swingChangerLayer = findViewById(R.id.phone_activity_swing_changer_layer);
        // Built once, so the new changer in showSwingScreen and a restored changer get the same
        // builder.
        additionalButtonsBuilder = new AdditionalButtonsBuilder(findViewById(R.id.swing_changer_additional_buttons), new DialogsHelper(this), Application.instance().SwingFactory());
        // Anything stacked, the settings included, is a screen over the swing screen.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                updateSwingChangerLayer();
            }
        });
        // The settings live in the platform manager, so that manager needs its own listener as
        // well.
        getFragmentManager().addOnBackStackChangedListener(new android.app.FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                updateSwingChangerLayer();
            }
        });

        // After a restore the fragment manager already holds the screen that was shown, and the
        // restored changer needs the builder before it resumes.
        if (savedInstanceState == null)
            showSwingScreen();
        else
            ((SwingChangerFragment) getSupportFragmentManager().findFragmentById(R.id.phone_activity_swing_changer_container)).setAdditionalButtonsBuilder(additionalButtonsBuilder);
        // Runs here too, so the layer is right from the start; for example, a restored screen on
        // top hides it at once.
        updateSwingChangerLayer();
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState )
    {
        super.onPostCreate(savedInstanceState);
        // Runs after the state is restored, so the toggle icon matches whether the drawer was
        // open.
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
        // A home-button click opens or closes the drawer and stops here; other items go on to
        // MainActivity's record handling.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the menu first, then the newest panel opened over the screen, and only then goes
     * back as the main screens do.
     */
    @Override
    public void onBackPressed()
    {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else if (!fragmentsStack.isEmpty())
            fragmentsStack.getLast().execute();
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
        // Closers are last in, first out: each is added at the end, and back runs the last one.
        fragmentsStack.add(closer);
    }

    public void popFragmentToStack()
    {
        // An empty stack is ignored, so an extra pop does nothing.
        if (!fragmentsStack.isEmpty())
            fragmentsStack.removeLast();
    }

    /**
     * Codes 1, 4 and 5 show the swing screen and are left to the screens that read them: the
     * swing changer opens compare mode on 1, the history in its drawer picks a swing on 4 and 5.
     */
    @Override
    protected void showScreen( ShowScreenEvent event )
    {
        // The drawer closes on every screen change, both for the codes handled here and for those
        // passed up.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (event.getFragmentCode())
        {
            case ShowScreenEvent.SWING_FRAGMENT:
            case ShowScreenEvent.COMPARE_FRAGMENT:
            case ShowScreenEvent.SELECT_CURRENT_SWING:
            case ShowScreenEvent.SELECT_SECOND_SWING:
                // Clears every stacked screen, so these codes always end on the swing screen.
                showSwingScreen();
                break;
            case ShowScreenEvent.CLUB_BAG_FRAGMENT:
                showFragment(new ClubListFragment(), true);
                break;
            case ShowScreenEvent.CHANGE_TARGET_LINES:
                startScreenActivity(ChangeTargetLinesActivity.class);
                break;
            case ShowScreenEvent.CLUB_SELECTION_FRAGMENT:
                showFragment(new ClubSelectionFragment(), true);
                break;
            case ShowScreenEvent.SWING_DETAILS:
                showFragment(new SwingDetailsFragment(), true);
                break;
            default:
                super.showScreen(event);
        }
    }

    /**
     * Closes whatever is on top of the swing screen; the swing screen and its changer are made
     * only when missing.
     */
    private void showSwingScreen()
    {
        // The platform pop is asynchronous, but popBackStackImmediate on the support manager
        // finishes at once, so the check below sees whatever is left under the stacked screens.
        getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // For example, with ClubListFragment stacked over it, the pop brings PhoneSwingFragment
        // back and nothing new is made. On a first start the container is empty, so one is
        // created.
        if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container) instanceof PhoneSwingFragment))
            showFragment(new PhoneSwingFragment(), false);
        // The changer sits in its own container and is never put on the back stack, so the pops
        // leave it in place.
        if (getSupportFragmentManager().findFragmentById(R.id.phone_activity_swing_changer_container) == null)
        {
            SwingChangerFragment swingChanger = new SwingChangerFragment();
            swingChanger.setAdditionalButtonsBuilder(additionalButtonsBuilder);
            // The builder is set before the commit, so the changer has it when it starts.
            getSupportFragmentManager().beginTransaction().add(R.id.phone_activity_swing_changer_container, swingChanger).commit();
        }
    }

    private void updateSwingChangerLayer()
    {
        boolean swingScreenOnTop = getSupportFragmentManager().getBackStackEntryCount() == 0 && getFragmentManager().getBackStackEntryCount() == 0;
        swingChangerLayer.setVisibility(swingScreenOnTop ? View.VISIBLE : View.GONE);
    }

    /**
     * The swing screen starts the history; any other screen goes on top of it, so back returns to
     * the swing screen. The settings, if shown, are closed first.
     */
    private void showFragment( Fragment fragment, boolean overSwingScreen )
    {
        // The settings are closed whichever screen comes next.
        getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (!overSwingScreen)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The same fades are given for enter, exit and both pop directions.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout)
                        .replace(R.id.fragment_swing_container, fragment);
        // Only screens opened over the swing screen are recorded. For example, ClubListFragment
        // then SwingDetailsFragment leaves two entries, and back walks them down to the swing
        // screen.
        if (overSwingScreen)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void fillHelpViewAdapter( HelpScreenAdapter helpScreenAdapter )
    {
        // Only visible fragments count, so a screen covered by another adds no help. Every helping
        // fragment fills the same adapter.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof IHelpingContainer && fragment.isVisible())
                ((IHelpingContainer) fragment).fillHelpViewAdapter(helpScreenAdapter);
        }
    }
}
