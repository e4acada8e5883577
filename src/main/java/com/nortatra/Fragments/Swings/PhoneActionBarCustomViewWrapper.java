/*
 * Inflates the phone_swing_fragment_actionbar_view layout once and turns taps on its video and
 * logo views into ShowScreenEvent publications on the application event hub.
 */
package com.nortatra.Fragments.Swings;

import android.view.LayoutInflater;
import android.view.View;

import com.nortatra.Application.Application;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.R;

public class PhoneActionBarCustomViewWrapper {

    private View customView;


    public PhoneActionBarCustomViewWrapper() {

        // Inflated with no parent, so the view stays unattached until the caller places it in an
        // action bar.
        customView = LayoutInflater.from(Application.instance()).inflate(R.layout.phone_swing_fragment_actionbar_view, null);

        View videoView = customView.findViewById(R.id.phone_swing_fragment_actionbar_view_video);
        View logoImageView = customView.findViewById(R.id.phone_swing_fragment_actionbar_view_logo);

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Application.instance().EventHub().publishEvent(new ShowScreenEvent(ShowScreenEvent.CHANGE_TARGET_LINES), false);
            }
        });

        logoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Application.instance().EventHub().publishEvent(new ShowScreenEvent(ShowScreenEvent.STATUS_CENTER), false);
            }
        });
    }

    /**
     * Returns the same view instance on every call.
     */
    public View getCustomView()
    {
        return customView;
    }
}
