/*
 * Asks for video to start, carrying the SwingFragment type it is meant for. The value is stored
 * and returned as given, with no null check.
 */
package com.nortatra.Events.Video;

import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.Interfaces.Events.Event;

public class StartVideoEvent extends Event {


    private SwingFragment.SwingFragmentType fragmentId;

    public StartVideoEvent(SwingFragment.SwingFragmentType fragmentId) {
        this.fragmentId = fragmentId;
    }

    public SwingFragment.SwingFragmentType fragmentId() {
        return fragmentId;
    }
}
