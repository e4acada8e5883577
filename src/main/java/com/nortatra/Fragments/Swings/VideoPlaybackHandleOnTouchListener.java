/*
 * Resizes swing3dWrapper by dragging a handle, and treats a short tap as a request passed to the
 * subclass's onShow. ACTION_DOWN records the press time and the finger's offset from the wrapper's
 * current width. ACTION_MOVE sets the width to finger x minus that offset, clamped against the
 * container, video view and screen widths. ACTION_UP calls onShow when the press lasted under
 * MAX_CLICK_DURATION milliseconds.
 */
package com.nortatra.Fragments.Swings;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.nortatra.Common.Logger;

public abstract class VideoPlaybackHandleOnTouchListener implements View.OnTouchListener {
    /**
     * Raw finger x minus the wrapper width at ACTION_DOWN; it keeps the wrapper's edge the same
     * distance from the finger during a drag.
     */
    private int _xDelta;

    private View swing3dWrapper;
    private View videoAnd3dWrapper;
    private Fragment videoPlayback;
    private int width;
    private int height;
    private long startClickTime;

    private final View playbackView;
    /**
     * Presses shorter than this many milliseconds count as taps.
     */
    private static final int MAX_CLICK_DURATION = 200;

    protected VideoPlaybackHandleOnTouchListener(
            Activity activity,
            View swing3dWrapper,
            View videoAndControlPanel,
            Fragment videoPlayback,
            View playbackView) {
        this.swing3dWrapper = swing3dWrapper;
        this.videoAnd3dWrapper = videoAndControlPanel;
        this.videoPlayback = videoPlayback;
        this.playbackView = playbackView;

        Display display = activity
                .getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen width in pixels, used in the move clamp.
        width = size.x;
        height = size.y;
    }

    public abstract void onShow();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Until the playback fragment has a view there is nothing to measure against, so the event
        // is not consumed.
        if (videoPlayback.getView() == null) {
            return false;
        }

        int _xCur = (int)event.getRawX();

        switch ( event.getAction() & MotionEvent.ACTION_MASK ) {
            case MotionEvent.ACTION_DOWN: {
                Logger.verbose(this.getClass(), "ACTION_DOWN, curAction: "  + (event.getAction() & MotionEvent.ACTION_MASK) + "; _xDelta : " + _xDelta);
                startClickTime = System.currentTimeMillis();
                _xDelta = _xCur - swing3dWrapper.getWidth();

                break;
            }
            case MotionEvent.ACTION_UP: {
                Logger.verbose(this.getClass(), "ACTION_UP, curAction: "  + (event.getAction() & MotionEvent.ACTION_MASK));
                if (System.currentTimeMillis() - startClickTime < MAX_CLICK_DURATION) {
                    onShow();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                int newSwing3DWidth = _xCur - _xDelta;

                // Either test resets the width to container minus video width. With container
                // 1000, video 300 and screen 1080, a drag to 750 fails the screen test (1080 − 750
                // = 330 > 300) and snaps to 700, while 800 is kept.
                if (newSwing3DWidth < videoAnd3dWrapper.getWidth() - videoPlayback.getView().getWidth()
                        || width - newSwing3DWidth > videoPlayback.getView().getWidth()) {
                    newSwing3DWidth = videoAnd3dWrapper.getWidth() - videoPlayback.getView().getWidth();
                }
                Logger.verbose(this.getClass(), "ACTION_MOVE, curAction: "  + (event.getAction() & MotionEvent.ACTION_MASK) + "; _xDelta : " + _xDelta + "; new3d : " + newSwing3DWidth + "; width : " + swing3dWrapper.getWidth() + "; res : " + (-(newSwing3DWidth - swing3dWrapper.getWidth())/2));
                LinearLayout.LayoutParams paramsDrag = (LinearLayout.LayoutParams) swing3dWrapper.getLayoutParams();
                paramsDrag.width = newSwing3DWidth;
                swing3dWrapper.setLayoutParams(paramsDrag);

                break;
        }
        // Every event that reaches the switch is consumed, including actions it does not handle.
        return true;
    }
}
