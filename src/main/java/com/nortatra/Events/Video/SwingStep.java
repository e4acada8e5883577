/*
 * Pairs a SwingFragment type with a double progress value. Both are stored exactly as given, with
 * no range check on progress.
 */
package com.nortatra.Events.Video;

import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.Interfaces.Events.Event;

public class SwingStep extends Event {

    /**
     * Only progress is final, but neither field has a setter, so both keep their constructor
     * values.
     */
    private final double progress;
    private SwingFragment.SwingFragmentType fragmentId;

    public SwingStep(SwingFragment.SwingFragmentType fragmentId, double progress) {
        this.fragmentId = fragmentId;
        this.progress = progress;
    }

    public double progress() {
        return progress;
    }

    public SwingFragment.SwingFragmentType fragmentId() {
        return fragmentId;
    }

}
