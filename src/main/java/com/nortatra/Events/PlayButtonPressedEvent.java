/*
 * Event recording a play button press: the SwingFragment type it is tied to and the isChecked flag
 * passed in. Both fields are final and set only in the constructor, with no checks on either
 * value.
 */
package com.nortatra.Events;

import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.Interfaces.Events.Event;

public class PlayButtonPressedEvent extends Event {

    private final SwingFragment.SwingFragmentType fragmentId;
    private final boolean isChecked;

    public PlayButtonPressedEvent(SwingFragment.SwingFragmentType fragmentId, boolean isChecked) {
        this.fragmentId = fragmentId;
        this.isChecked = isChecked;
    }

    public SwingFragment.SwingFragmentType getFragmentId() {
        return fragmentId;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
