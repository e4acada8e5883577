package com.nortatra.Activities;

import android.os.Bundle;

import com.nortatra.R;

/**
 * Shows the dial-it-in dial, the DialItInView of its layout, on a screen of its own.
 */
public class DialItInActivity extends EventActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dial_it_in_activity);
    }
}
