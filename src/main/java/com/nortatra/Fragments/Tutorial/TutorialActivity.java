/*
 * Hosts the tutorial: a list of titled links taken from two string-array resources, and a web view
 * showing the chosen link. On layouts with an info container, the list and a single info fragment
 * sit side by side. On layouts with a pager, each tutorial is its own page and the list lives in
 * an end-side drawer. List taps, pager swipes and the initial state all converge on the same
 * selected index, kept in step both ways between list and pager. Phones get portrait; other
 * devices get landscape and a custom action-bar view that closes the activity.
 */
package com.nortatra.Fragments.Tutorial;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.nortatra.Activities.EventActivity;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends EventActivity
{
    /**
     * Placed on screen only when the layout has an info container; on pager layouts each page
     * builds its own fragment instead.
     */
    private TutorialInfoFragment tutorialInfoFragment = new TutorialInfoFragment();
    private TutorialListFragment tutorialListFragment = new TutorialListFragment();

    private ViewPager viewPager;
    private DrawerLayout drawerLayout;

    /**
     * Each pair is a title and a URL, index-aligned with the list rows and the pager pages.
     */
    private List <Pair<String, String>> tutorialItems = new ArrayList<>(11);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Portrait on phones, landscape on every other device.
        setRequestedOrientation(Application.instance().isPhone() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Phones show only the Up arrow; other devices also show the title and make Up the default
        // home display.
        if (Application.instance().isPhone())
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        else
        {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The info container exists only in the side-by-side layout, so the single info fragment
        // is attached only there.
        if (findViewById(R.id.tutorial_info_container) != null)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.tutorial_info_container, tutorialInfoFragment);
            ft.commit();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.tutorial_list_container, tutorialListFragment);
        ft.commit();
        tutorialItems = new ArrayList<>();
        final String[] tutorialNames = Application.instance().getResources().getStringArray(R.array.tutorial_items);
        final String[] tutorialLinks = Application.instance().getResources().getStringArray(R.array.tutorial_items_links);
        // The two arrays are paired by index, so a length mismatch is logged and setup stops here,
        // leaving the list empty with no click handler, no pager adapter and no action-bar view.
        if (tutorialNames.length != tutorialLinks.length)
        {
            Logger.error(getClass(), "tutorialNames.length != tutorialLinks.length, check resources",
                    new Exception("tutorialNames.length != tutorialLinks.length, check resources"), true);
            return;
        }
        for (int i = 0; i < tutorialNames.length; i++)
        {
            tutorialItems.add(new Pair(tutorialNames[i], tutorialLinks[i]));
        }
        tutorialListFragment.setTutorialItems(tutorialItems);
        // A row tap loads its link into the info fragment, closes the drawer if there is one, and
        // moves the pager to the same index.
        tutorialListFragment.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                tutorialInfoFragment.setUrl(tutorialItems.get(i).second);
                if (drawerLayout != null)
                {
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
                if (viewPager != null)
                {
                    viewPager.setCurrentItem(i);
                }
            }
        });
        viewPager = (ViewPager) findViewById(R.id.pager);
        if (viewPager != null)
        {
            // FragmentStatePagerAdapter builds a fresh fragment for each page it needs and can
            // discard off-screen ones, so each new fragment gets its URL set here from
            // tutorialItems.
            viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager())
            {
                @Override
                public Fragment getItem(int i)
                {
                    TutorialInfoFragment tutorialInfoFragment = new TutorialInfoFragment();
                    tutorialInfoFragment.setUrl(tutorialItems.get(i).second);
                    return tutorialInfoFragment;
                }

                @Override
                public int getCount()
                {
                    return tutorialItems.size();
                }
            });
            // Swipes move the list highlight to the same index, keeping list and pager in step.
            viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
            {
                @Override
                public void onPageSelected(int position)
                {
                    tutorialListFragment.setSelectedPosition(position);
                }
            });
        }
        // Starts on the first item; this and the get(0) below need the resource arrays to hold at
        // least one entry.
        tutorialListFragment.setSelectedPosition(0);
        if (tutorialInfoFragment != null)
        {
            tutorialInfoFragment.setUrl(tutorialItems.get(0).second);
        }

        getSupportActionBar().setDisplayShowCustomEnabled(true);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // Only non-phone layouts get the custom close view, placed at the right and vertically
        // centred.
        if(!Application.instance().isPhone())
            getSupportActionBar().setCustomView(getActionBarView(), params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.tutorial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Toggles the end-side drawer open or closed.
            case R.id.tutorial_menu:
            {
                if (!drawerLayout.isDrawerOpen(GravityCompat.END))
                    drawerLayout.openDrawer(GravityCompat.END);
                else
                    drawerLayout.closeDrawer(GravityCompat.END);
                break;
            }
            // Up behaves the same as Back.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Inflated without a parent because it is handed to setCustomView; a tap anywhere on it
     * finishes the activity.
     */
    private View getActionBarView()
    {
        View v = LayoutInflater.from(this).inflate(R.layout.tutorial_action_bar_custom_view, null);
        v.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        return v;
    }
}
