/*
 * Action bar tab listener that swaps the fragment in the activity's container for the class stored
 * as the tab's tag. On selection it looks up the fragment already in the container. Only when that
 * is missing or of another class does it record the switch in the activity history, create the
 * fragment with the listener's arguments and replace the container within the given transaction.
 * enabled is cleared on each selection and set again once a newly created fragment reports it
 * resumed.
 */
package com.nortatra.Fragments;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Activities.TabActivity;
import com.nortatra.Common.Logger;
import com.nortatra.R;

public class TabListener implements ActionBar.TabListener
{
    private final TabActivity mActivity;
    private final Bundle mArgs;

    private boolean enabled = true;

    public TabListener (TabActivity activity)
    {
        this(activity, null);
    }

    public TabListener (TabActivity activity, Bundle args)
    {
        mActivity = activity;
        mArgs = args;
    }

    @Override
    public void onTabSelected (ActionBar.Tab tab, FragmentTransaction ft)
    {
        enabled = false;

        // The tag must be a Class of a BaseFragment subclass, or the casts below fail.
        Class curClass = (Class)tab.getTag();
        // Check if the fragment is already initialized
        BaseFragment currentFragment = (BaseFragment)mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        Logger.verbose(getClass(), "onTabSelected fragment : " + currentFragment);

        if(currentFragment == null || !curClass.equals(currentFragment.getClass()))
        {
            // If not, instantiate and add it to the activity
            TabActivity.mainActivityHistory.add("onTabSelected " + curClass.getSimpleName());
            currentFragment = (BaseFragment)Fragment.instantiate(mActivity, curClass.getName(), mArgs);
            currentFragment.setFragmentReadyListener(new BaseFragment.FragmentReadyListener()
            {
                @Override
                public void onResumed ()
                {
                    enabled = true;
                }
            });
            // The class name doubles as the fragment's transaction tag.
            ft.replace(R.id.fragment_container, currentFragment, curClass.getName());
        }
    }

    @Override
    public void onTabUnselected (ActionBar.Tab tab, FragmentTransaction ft)
    {
    }

    @Override
    public void onTabReselected (ActionBar.Tab tab, FragmentTransaction ft)
    {
    }
}
