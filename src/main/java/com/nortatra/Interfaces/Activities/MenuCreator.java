/*
 * Groups the two options-menu callbacks, creation and item selection, behind one interface.
 */
package com.nortatra.Interfaces.Activities;

import android.view.Menu;
import android.view.MenuItem;

public interface MenuCreator {
    boolean onCreateOptionsMenu(Menu menu);

    boolean onOptionsItemSelected(MenuItem item);
}
