/*
 * Locks the orientation to the device type, inflates a single container and puts
 * ChangeTargetLinesFragment in it; reading the extras and returning the result are left to that
 * fragment.
 */
package com.nortatra.Activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.nortatra.Application.Application;
import com.nortatra.Common.Function0;
import com.nortatra.Fragments.VideoRecording.ChangeTargetLinesFragment;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.Utils;

/**
 * Hosts ChangeTargetLinesFragment. The fragment reads the extras itr, ballCoordinateX,
 * ballCoordinateY, pitch and roll from this activity's intent and, on OK, sets them as this
 * activity's result and finishes it.
 */
public class ChangeTargetLinesActivity extends BaseActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // Phones are locked to portrait and tablets to landscape, as the other screens are.
        setRequestedOrientation(Application.instance().isPhone() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The orientation is requested before super.onCreate and setContentView, so the layout is
        // first inflated already locked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_target_lines_activity);

        // The fragment puts its own view into the action bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowCustomEnabled(true);

        // The fragment is passed as a factory, so a new one is built only if getOrCreate calls
        // apply.
        Utils.getOrCreate(getSupportFragmentManager(), R.id.change_target_lines_activity_container, new Function0<ChangeTargetLinesFragment>()
        {
            @Override
            public ChangeTargetLinesFragment apply()
            {
                return new ChangeTargetLinesFragment();
            }
        });
    }
}
