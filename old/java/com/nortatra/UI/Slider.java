/*
 * Combines a SeekBar, a play ToggleButton and an SBSlider marker overlay, inflated from one
 * layout, into a single control. Marker calls and the range set by MaxSize pass straight to the
 * overlay, so marker pixels follow the same scale as seek progress. A touch listener turns a tap
 * on the thumb into a click on the play button while still letting drags move the bar. On phones,
 * it also swaps the thumb drawable to show the button's state. Progress changes reach an
 * OnSliderChangeListener from user drags or from the three-argument setProgress.
 */
package com.nortatra.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.R;

import org.jetbrains.annotations.NotNull;

public class Slider extends RelativeLayout {

    /**
     * Package-visible; the touch listener and every progress call go through it.
     */
    SeekBar seekBar;
    private SBSlider sbSlider;

    private OnSliderChangeListener onSeekBarChangeListener;

    /**
     * Thumb drawables for the two play states; setCompareMode replaces both, and the touch
     * listener takes its hit width from seekSliderActive.
     */
    Drawable seekSliderActive;
    Drawable seekSliderInactive;

    public Slider(@NotNull Context context) {
        super(context);
        init(context);
    }

    public Slider(@NotNull Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context);
    }

    public Slider(@NotNull Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    /**
     * Picks one of two thumb pairs by mode and, on phones only, applies it at once: an unchecked
     * button gets the active drawable and a checked one the inactive drawable. On other devices,
     * the pair is stored but the thumb is left as it is.
     */
    public void setCompareMode(boolean compareMode) {


        seekSliderActive = getContext().getResources().getDrawable(compareMode ? 2130837976 : 2130837975);
        seekSliderInactive = getContext().getResources().getDrawable(compareMode ? 2130837977 : 2130837978);

        View button = findViewById(R.id.btnPlay);
        if (button != null) {

            ToggleButton tbbutton = (ToggleButton) button;
            if (Application.instance().isPhone()) {
                if (!tbbutton.isChecked()) {
                    seekBar.setThumb(seekSliderActive);
                } else {
                    seekBar.setThumb(seekSliderInactive);
                }
            }
        }
    }

    /**
     * Inflates the layout into this view and looks up its children; the touch listener is not
     * installed in the layout editor or when no play button exists.
     */
    private void init(@NotNull Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View attachable = inflater.inflate(2130903158, this);
        assert attachable != null;
        sbSlider = (SBSlider) attachable.findViewById(R.id.control);
        seekBar = (SeekBar) findViewById(R.id.seekbarsw);
        final View button = findViewById(R.id.btnPlay);

        Resources resources = getResources();
        assert resources != null;
        seekSliderActive = resources.getDrawable(2130837975);
        seekSliderInactive = resources.getDrawable(2130837978);

        if (button != null) {
            final ToggleButton tbbutton = (ToggleButton) button;
            if (!isInEditMode()) {
                // A tap on the thumb toggles playback; dragging away from it cancels the tap
                seekBar.setOnTouchListener(new OnTouchListener() {
                    // Set on a down that lands on the thumb; cleared on every up and on any move
                    // that leaves the thumb.
                    private boolean click = false;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true on down consumes it, so the SeekBar does not jump to the
                        // touch point before it is known whether this is a tap.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // The thumb center is estimated from the progress ratio over the full
                            // bar width: width 600 at progress 150 of 300 gives x = 300, and with
                            // a 40 px drawable, a down from 260 to 340 counts as a tap.
                            double dbXpos = seekBar.getWidth() * ((double) seekBar.getProgress() / seekBar.getMax());
                            double dbRadius = seekSliderActive.getIntrinsicWidth();

                            if ((event.getX() >= (dbXpos - dbRadius)) && (event.getX() <= (dbXpos + dbRadius))) {
                                click = true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (click) {
                                // performClick toggles the button and runs its click handler; the
                                // thumb is updated afterwards so it shows the new checked state.
                                tbbutton.performClick();
                                if (Application.instance().isPhone()) {
                                    if (!tbbutton.isChecked()) {
                                        seekBar.setThumb(seekSliderActive);
                                    } else {
                                        seekBar.setThumb(seekSliderInactive);
                                    }
                                }
                            }
                            click = false;
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            double dbXpos = seekBar.getWidth() * ((double) seekBar.getProgress() / seekBar.getMax());
                            double dbRadius = seekSliderActive.getIntrinsicWidth();

                            if (click && (event.getX() >= (dbXpos - dbRadius)) && (event.getX() <= (dbXpos + dbRadius))) {
                            } else {
                                // Leaving the thumb cancels the tap and returns false, so the
                                // SeekBar handles this move and later ones as a drag.
                                seekBar.setProgress(seekBar.getProgress());
                                click = false;
                                return false;
                            }
                        }
                        return true;
                    }

                });
            }
        }
    }

    /**
     * On phones, shows the inactive thumb while playing and the active one when stopped; on other
     * devices it does nothing.
     */
    public void playing(boolean enable) {
        if (Application.instance().isPhone()) {
            if (enable) {
                seekBar.setThumb(seekSliderInactive);
            } else {
                seekBar.setThumb(seekSliderActive);
            }
        }
    }

    /**
     * Forwards only user-initiated changes, with forceUpdate false; the listener is also stored so
     * that the three-argument setProgress can call it directly.
     */
    public void setOnSliderChangeListener(@NotNull final OnSliderChangeListener onSeekBarChangeListener) {

        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Programmatic setProgress calls on the bar are filtered out here, so
                        // setProgress(int) notifies no one.
                        if (fromUser) {
                            onSeekBarChangeListener.onProgressChanged(Slider.this, progress, fromUser, false);
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                        Logger.info(getClass(), "ef");
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        Logger.info(getClass(), "ef");
                    }
                }
        );

        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(int position) {
        seekBar.setProgress(position);
    }

    /**
     * Because fromUser from the bar's own callback is false and filtered out, the stored listener
     * is called exactly once, with the caller's flags.
     */
    public void setProgress(int position, boolean fromUser, boolean forceUpdate) {
        seekBar.setProgress(position);
        if (this.onSeekBarChangeListener != null) {
            this.onSeekBarChangeListener.onProgressChanged(this, position, fromUser, forceUpdate);
        }
    }

    /**
     * Click listeners on the whole control are dropped; clicks come only from the play button.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
    }

    public void clearMarkers() {
        sbSlider.clearMarkers();
    }

    public void recordMarker(Drawable drawable, int position, int priority, boolean large) {
        sbSlider.recordMarker(drawable, position, priority, large);
    }

    public void recordMarker(String name, int position, int priority, boolean large) {
        sbSlider.recordMarker(name, position, priority, large);
    }

    /**
     * The same maximum goes to the bar and the overlay, so SBSlider's left() maps marker positions
     * onto the range that progress uses.
     */
    public void MaxSize(int maximum) {
        seekBar.setMax(maximum);
        sbSlider.setMax(maximum);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The overlay is redrawn on every measure pass.
        sbSlider.invalidate();

        Resources resources = getResources();
        assert resources != null;
        Drawable drawable = resources.getDrawable(2130837975);
        assert drawable != null;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmapOrg = Bitmap.createScaledBitmap(bitmap, 30, 30, true);

        Drawable newdrawable = new BitmapDrawable(resources, bitmapOrg);
        newdrawable.setBounds(0, 0, 30, 30);

    }

    public void setShowSwingPoints(boolean showSwingPoints) {
        sbSlider.setShowSwingPoints(showSwingPoints);
    }

    /**
     * Exposed to view debugging tools under the progress category.
     */
    @ViewDebug.ExportedProperty(category = "progress")
    public int getMax() {
        return seekBar.getMax();
    }

    public interface OnSliderChangeListener {
        /**
         * Notification that the progress level has changed. Clients can use the fromUser parameter
         * to distinguish user-initiated changes from those that occurred programmatically.
         *
         * @param slider   The Slider whose progress has changed
         * @param progress The current progress level.
         * @param fromUser True if the progress change was initiated by the user.
         */
        void onProgressChanged(Slider slider, int progress, boolean fromUser, boolean forceUpdate);
    }

}
