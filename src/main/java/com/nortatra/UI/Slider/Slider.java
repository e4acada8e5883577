/*
 * Wraps an inflated seek bar in a compound view that reports the playback position as a fraction
 * of the bar's maximum. User drags publish SwingStep events through the application event hub
 * until setOnSliderChangeListener replaces that route with a callback. Both routes divide the
 * integer progress by getMax. A touch listener splits touches into two gestures: a tap on the
 * thumb clicks the play toggle, while a release elsewhere animates progress to the nearest fixed
 * swing point. On phones the thumb drawable switches between its active and inactive forms to
 * follow the play state, both from the toggle tap and from playing().
 */
package com.nortatra.UI.Slider;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.ToggleButton;

import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.Video.SwingStep;
import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.R;

public class Slider extends RelativeLayout {

    /**
     * Tags every SwingStep published on a user drag; stays null unless setFragmentId is called.
     */
    private SwingFragment.SwingFragmentType fragmentId;

    @Deprecated
    public void setFragmentId(SwingFragment.SwingFragmentType fragmentId) {
        this.fragmentId = fragmentId;
    }

    /**
     * Callback for fractional progress; it is null until setOnSliderChangeListener runs, which is
     * why the snap animation checks it before calling.
     */
    private OnSliderChangeListener onSeekBarChangeListener;

    /**
     * Thumb pair reloaded by setCompareMode; on phones the active one shows while paused and the
     * inactive one while playing. The active one's intrinsic width also sizes the touch hit
     * window.
     */
    private Drawable seekSliderActive, seekSliderInactive;

    /**
     * progress is the seek bar's integer progress divided by its max, so it runs from 0.0 to 1.0
     * while progress stays within range.
     */
    public static interface OnSliderChangeListener {
        public void onProgressChanged(Slider slider, double progress, boolean fromUser);
    }

    private SwingbyteSeekBar seekBar;

    /**
     * All three constructors finish in init, so seekBar exists before any setter can run.
     */
    public Slider(Context context) {
        super(context);
        init(context);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Slider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwarded because disabling the layout does not disable its child, so the inner bar
        // would otherwise keep taking input.
        seekBar.setEnabled(enabled);
    }


    /**
     * Picks the compare or normal thumb pair and shows the active one; setThumb on the bar then
     * resizes its padding and track margins to that thumb.
     */
    public void setCompareMode(boolean compare) {
        seekSliderActive = getContext().getResources().
                getDrawable(   compare ? R.drawable.seek_slider_compare_active : R.drawable.seek_slider_active);

        seekSliderInactive = getContext().getResources().
                getDrawable(   compare ? R.drawable.seek_slider_compare_inactive : R.drawable.seek_slider_inactive);

        seekBar.setThumb(seekSliderActive);
    }

    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.slider, this);
        seekBar = (SwingbyteSeekBar) findViewById(R.id.slider_bar);
        // The track has to be set before the first setThumb, which setCompareMode does next, so
        // the track margins follow the thumb width.
        seekBar.setTrack(view.findViewById(R.id.slider_bar_line));
        setCompareMode(false);
        final View playButton = findViewById(R.id.btn_play);

        Resources res  = getResources();
        seekSliderActive = res.getDrawable(R.drawable.seek_slider_active);
        seekSliderInactive = res.getDrawable(R.drawable.seek_slider_inactive);

        // Listeners are attached only at run time, not in the layout editor preview.
        if (!isInEditMode()) {

            seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Programmatic changes, including setProgress and the snap animation, are not
                    // published; only drags are.
                    if (!fromUser) return;
                    // Sends progress as a fraction: 30 of max 120 becomes 0.25.
                    Application.instance().EventHub().publishEvent(
                            new SwingStep(fragmentId, (double)progress/ ((double)seekBar.getMax())),
                            false);
                }
            });
            final ToggleButton toggleButton = (ToggleButton)playButton;

            // Tapping the thumb toggles playback; tapping elsewhere snaps to the nearest swing point.
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                // Gesture state kept across the events of one touch: click marks a down on the
                // thumb, hasMoved marks a drag beyond a quarter thumb width, and downPoint holds
                // the thumb's x at down time.
                private boolean click = false;
                private boolean hasMoved = false;
                private double downPoint;

                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        seekBar.setPressed(true);
                        hasMoved = false;
                        // Thumb x ignores padding: width 400 with progress 50 of 100 gives 200.
                        downPoint = (double)seekBar.getWidth()
                                * ((double)seekBar.getProgress()/(double)seekBar.getMax());

                        double offset = (double) seekSliderActive.getIntrinsicWidth();

                        // The hit window is one full thumb width on each side: with a 40 px thumb
                        // and downPoint 200, x from 160 to 240 counts as a thumb tap.
                        if (motionEvent.getX() >= downPoint - offset &&
                                motionEvent.getX() <= downPoint + offset) {
                            click = true;
                        }
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                        seekBar.setPressed(false);

                        // A touch that began on the thumb always ends here and consumes the up; it
                        // toggles playback only when the finger never passed the move threshold.
                        if (click) {
                            if (!hasMoved 
                                    && toggleButton != null) {
                                toggleButton.performClick();

                                // A checked toggle gets the inactive thumb, the same pairing that
                                // playing(true) uses.
                                if (Application.instance().isPhone()) {
                                         if (!toggleButton.isChecked())
                                              seekBar.setThumb(seekSliderActive);
                                         else seekBar.setThumb(seekSliderInactive);
                                }
                            }
                            click = false;
                            return true;
                        }

                        // Snaps the release point to the nearest swing point: x 130 on a 400 px
                        // bar is 0.325, which snaps to 0.36.
                        double mark = seekBar.getPointByProgress(motionEvent.getX() / (double)seekBar.getWidth());

                        if (mark != -1 && seekBar.isShowSwingPoints())
                        {
                            // Target progress truncates mark times max: 0.36 with max 100 gives
                            // 36.
                            ObjectAnimator anim = ObjectAnimator.ofInt(seekBar, "progress", (int)(mark * (double)seekBar.getMax()));
                            anim.setDuration(200);
                            anim.setInterpolator(new DecelerateInterpolator());
                            // Each frame goes to the slider listener with fromUser true, so the
                            // snap reads as a user change.
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int animProgress = (Integer) animation.getAnimatedValue();
                                    if (onSeekBarChangeListener != null)
                                        onSeekBarChangeListener.onProgressChanged(Slider.this, (double)animProgress / (double)seekBar.getMax(), true);
                                }
                            });
                            anim.start();
                            return true;
                        } else return false;

                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                        // Moves matter only for thumb touches. Once x is more than a quarter thumb
                        // width from downPoint (10 px for a 40 px thumb), the tap becomes a drag,
                        // and returning false lets the seek bar's own handling take the move.
                        double difference = (double) seekSliderActive.getIntrinsicWidth();

                        if (click) {
                            if (motionEvent.getX() < downPoint - (difference / 4)
                                    || motionEvent.getX() > downPoint + (difference / 4))
                                hasMoved = true;
                            return false;
                        }

                    } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                        seekBar.setPressed(false);
                    }
                    // Consumes down, cancel and moves that began off the thumb, so they never
                    // reach the seek bar's own handling and cannot drag it.
                    return true;
                }
            });
        }
    }

    /**
     * Lets callers mirror the play state on phones; on other devices the current thumb stays.
     */
    public void playing(boolean isPlaying) {

        if (Application.instance().isPhone()) {
            if (isPlaying)
                 seekBar.setThumb(seekSliderInactive);
            else seekBar.setThumb(seekSliderActive);
        }
    }

    /**
     * Replaces the seek bar listener set in init, so after this call drags reach only this
     * callback and no SwingStep is published. Every change, programmatic or not, is forwarded with
     * its fromUser flag.
     */
    public void setOnSliderChangeListener(final OnSliderChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.info(getClass(), "ef");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.info(getClass(), "ef");

            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                onSeekBarChangeListener.onProgressChanged(Slider.this,
                        (double)progress/ ((double)seekBar.getMax()), fromUser);
            }
        });
    }

    /**
     * With max 0 this is 0.0/0.0, which is NaN.
     */
    public double getProgress() {
        return (double)seekBar.getProgress()/ (double)seekBar.getMax();
    }

    public void setProgress(double progress) {
        // Rounds to the nearest step: 0.5 with max 7 gives 3.5, which rounds to 4.
        seekBar.setProgress((int)Math.round((double)seekBar.getMax()  * progress));
    }

    public void clearMarkers(){
        seekBar.clearMarkers();
    }

    public void recordMarker(Integer drawable, int position){
        seekBar.recordMarker(drawable, position);
    }

    public void recordMarker(String name, int position){
        seekBar.recordMarker(name, position);
    }

    /**
     * Sets the step count; marker positions and snap targets are scaled by this same max.
     */
    public void MaxSize(int size){
        seekBar.setMax(size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Redraws the bar so marker x positions follow the new width.
        seekBar.invalidate();
    }

    public void setShowSwingPoints(boolean showSwingPoints) {
        this.seekBar.setShowSwingPoints(showSwingPoints);
    }

    @ViewDebug.ExportedProperty(category = "progress")
    public int getMax(){
        return seekBar.getMax();
    }
}
