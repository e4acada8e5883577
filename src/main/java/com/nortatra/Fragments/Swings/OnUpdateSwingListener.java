/*
 * Keeps two swing views in step. Each SwingFragment's listener holds the other fragment. When one
 * reports a new position, the other is moved to the same fraction of its own SafeStopPos. It acts
 * only while the container's attached flag is set, the change is not a drag, and the other
 * fragment has a scene swing.
 */
package com.nortatra.Fragments.Swings;

import com.nortatra.Model.SingleSwing;
import com.nortatra.UI.Slider;

import org.jetbrains.annotations.NotNull;

class OnUpdateSwingListener implements OnUpdateSwingAndPositionListener {

    final TwoSwingsContainer container;
    private SwingFragment swingFragment;

    OnUpdateSwingListener(TwoSwingsContainer container, SwingFragment swingFragment) {
        this.container = container;
        this.swingFragment = swingFragment;
    }

    @Override
    public void onUpdateSwingAndPosition(Slider slider, @NotNull SingleSwing swing, int pos, boolean isAutomate, boolean isDragging) {
        // While attached, move the other swing to the proportionally scaled position
        if (container.attached && !isDragging && swingFragment.getRenderer().getCurrentSceneSwing() != null)
        {
            // Integer math that multiplies before dividing so the fraction is not truncated to
            // zero. For example, pos 30 on a swing with SafeStopPos 60 maps to 80 * 30 / 60 = 40
            // on a swing with SafeStopPos 80.
            int progress = swingFragment.getRenderer().getCurrentSceneSwing().SafeStopPos * pos / swing.SafeStopPos;
            // Moves only when progress is below the length of the other swing's HVelocity array.
            if (swingFragment.getRenderer().getCurrentSceneSwing().HVelocity.length > progress) {
                swingFragment.progressChange(progress, true, true);
            }
        }
    }
}
