/*
 * Plays a swing forward one step at a time as a chain of transformations. Each execute moves the
 * scene to the current frame and returns the next step, and each executeOnUIThread moves the
 * slider and notifies the listener. A static one-permit semaphore, shared by every instance, is
 * acquired in execute and released in executeOnUIThread, so a step's scene work waits until the
 * previous step's UI update has finished. The chain ends once progress reaches the frame from the
 * PositionGetter, which finishes the swing and unchecks the play button.
 */
package com.nortatra.Fragments.Swings.Rendering.Transformations;

import android.widget.ToggleButton;

import com.nortatra.Common.Action;
import com.nortatra.Common.Logger;
import com.nortatra.Fragments.Swings.OnUpdateSwingAndPositionListener;
import com.nortatra.Fragments.Swings.Rendering.SceneBuilder;
import com.nortatra.Model.SingleSwing;
import com.nortatra.UI.Slider;

import java.util.concurrent.Semaphore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SwingPlayStep extends Transformation {

    /**
     * Playback from frame 0 to the stop position is split into about 300 steps.
     */
    private static final int STEPS_FOR_UPDATE = 300;

    private static final Semaphore semaphore = new Semaphore(1);
    private SceneBuilder scene;
    private Slider slider;
    private PositionGetter stopPositionGetter;
    private int progress;
    private ToggleButton btnPlay;
    private Action onSwingFinished;
    private OnUpdateSwingAndPositionListener onUpdateSwingAndPositionListener;

    /**
     * Starts a playback; progress -1 tells execute to take the start frame from the slider.
     */
    public SwingPlayStep(final OnUpdateSwingAndPositionListener onUpdateSwingAndPositionListener,
                         final @NotNull SceneBuilder scene, final ToggleButton btnPlay,
                         final Slider slider, final PositionGetter stopPositionGetter, final Action onSwingFinished) {
        this(onUpdateSwingAndPositionListener, scene, btnPlay, slider, stopPositionGetter, onSwingFinished, -1);
    }

    public SwingPlayStep(final OnUpdateSwingAndPositionListener onUpdateSwingAndPositionListener,
                         final @NotNull SceneBuilder scene, final ToggleButton btnPlay,
                         final Slider slider, final PositionGetter stopPositionGetter,
                         final Action onSwingFinished, final int progress) {
        super(scene);
        this.scene = scene;
        this.slider = slider;
        this.stopPositionGetter = stopPositionGetter;
        this.progress = progress;
        this.btnPlay = btnPlay;
        this.onSwingFinished = onSwingFinished;
        this.onUpdateSwingAndPositionListener = onUpdateSwingAndPositionListener;
        // Only a starting step releases a permit, which lets its first execute proceed; chained
        // steps wait for the previous executeOnUIThread.
        if (progress == -1)
            semaphore.release();
    }

    /**
     * Gives progress as a fraction of the stop position in 300ths: stop 600 and progress 400 give
     * 400 * 300 / 600 = 200, and the value reaches 300 once progress meets the stop.
     */
    private int getStep() {
        long stopPosition = this.stopPositionGetter.getPosition(getTarget());
        return (int) (progress * STEPS_FOR_UPDATE / stopPosition);
    }

    @Nullable
    @Override
    public Transformation execute() {
        try {
            // Waits until the previous step's UI work releases the permit; an interruption is
            // printed and execution continues.
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Transformation result = null;
        if (getTarget() != null) {

            long stopPosition = this.stopPositionGetter.getPosition(getTarget());

            // Resolves the start frame: playback resumes from the slider when it is short of the
            // stop and otherwise restarts at frame 0.
            if (this.progress == -1) {
                if (this.slider.getProgress() < stopPosition) {
                    this.progress = this.slider.getProgress();
                } else {
                    this.progress = 0;
                }
            }

            // Below the end, move the scene and chain a step advanced by stop/300 frames, at least
            // one frame.
            if (getStep() < STEPS_FOR_UPDATE) {
                this.scene.moveSwingToPosition(this.progress);
                if (this.scene.getCurrentSwing() != null) {
                    // Stop 600 advances 2 frames and stop 150 advances max(1, 0) = 1; with no
                    // current swing, the chain ends here without calling onSwingFinished.
                    result = new SwingPlayStep(this.onUpdateSwingAndPositionListener, this.scene,
                            this.btnPlay, this.slider, this.stopPositionGetter,
                            this.onSwingFinished, this.progress + Math.max(1, (int) (stopPosition / STEPS_FOR_UPDATE)));
                }
            } else {
                // Past the end, the scene snaps to the exact stop frame, the finish action runs,
                // and returning null ends the chain.
                this.scene.moveSwingToPosition((int) stopPosition);
                Logger.verbose(getClass(), "onSwingFinished : " + this.onSwingFinished);
                if (this.onSwingFinished != null)
                    this.onSwingFinished.execute();
            }
        }
        return result;
    }

    @Override
    public void executeOnUIThread() {
        this.slider.setProgress(this.progress);
        if (this.onUpdateSwingAndPositionListener != null) {
            this.onUpdateSwingAndPositionListener.onUpdateSwingAndPosition(this.slider, this.getTarget(), this.progress, false, false);
        }
        // Uses the same test as execute, so the play button is unchecked only on the final step.
        if (getStep() >= STEPS_FOR_UPDATE) {
            this.btnPlay.setChecked(false);
        }
        // Releasing here lets the next step's execute start.
        semaphore.release();
    }

    /**
     * Supplies the frame that ends playback for a given swing.
     */
    public interface PositionGetter {
        int getPosition(SingleSwing swing);
    }

}
