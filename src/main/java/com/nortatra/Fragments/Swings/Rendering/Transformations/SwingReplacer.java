/*
 * Loads a new swing into the scene and then resets the slider around it. execute builds the scene
 * and returns null so that nothing follows, and executeOnUIThread rebuilds the markers, sets the
 * range and jumps to the stop frame.
 */
package com.nortatra.Fragments.Swings.Rendering.Transformations;

import com.nortatra.Fragments.Swings.Rendering.SceneBuilder;
import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.Model.SingleSwing;
import com.nortatra.UI.Slider;

import org.jetbrains.annotations.Nullable;

public class SwingReplacer extends Transformation {

    private SwingFragment fragment;
    private SingleSwing swing;
    private Slider slider;
    private SceneBuilder scene;

    public SwingReplacer(SwingFragment fragment, SingleSwing swing, Slider slider, SceneBuilder scene) {
        super(scene);
        this.fragment = fragment;
        this.swing = swing;
        this.slider = slider;
        this.scene = scene;
    }

    @Nullable
    @Override
    public Transformation execute() {
        this.scene.generateFor(this.swing);
        return null;
    }

    @Override
    public void executeOnUIThread() {
        // Skips all UI work when the fragment is no longer added or any reference is null.
        if (this.swing != null && this.slider != null && this.fragment != null && this.fragment.isAdded()) {
            this.slider.clearMarkers();
            // The maximum is set from the HCorrPosition array length before any marker is
            // recorded.
            this.slider.MaxSize(this.swing.HCorrPosition.length);

            // Priorities decide which marker survives when two fall in the same overlay cell: stop
            // (100), then top (80), half (75), the quarter points (60) and fastest (50). A point
            // at frame 0 is dropped by SBSlider.
            this.slider.recordMarker("fastest", this.swing.SpeedPoint, 50, false);
            this.slider.recordMarker("1/4", this.swing.HorizontalPoint1, 60, false);
            this.slider.recordMarker("3/4", this.swing.HorizontalPoint2, 60, false);
            this.slider.recordMarker("1/2", this.swing.HalfWayPoint, 75, false);
            this.slider.recordMarker("top", this.swing.TopOfBackswing, 80, false);
            this.slider.recordMarker(this.fragment.getResources().getDrawable(2130837986), this.swing.StopPos, 100, true);
            // forceUpdate true reaches the slider's stored listener, and the fragment's own
            // listener is notified separately below.
            this.slider.setProgress(this.swing.StopPos, false, true);

            if(this.fragment.getOnUpdateSwingAndPositionListener() != null) {
                this.fragment.getOnUpdateSwingAndPositionListener().onUpdateSwingAndPosition(this.slider, this.swing, this.swing.StopPos, false, false);
            }
            this.fragment.getBaseActivity().dismissProgressMessage(this.fragment.getString(2131624058));

        }
    }
}
