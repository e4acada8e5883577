package com.nortatra.Interfaces.Activities;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Builds the options menu and handles its item selections.
 */
public interface MenuCreator {
    boolean onCreateOptionsMenu(Menu menu);

    boolean onOptionsItemSelected(MenuItem item);
}
