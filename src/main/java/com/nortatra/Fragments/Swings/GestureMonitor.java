/*
 * Sorts touches on one view into single-finger scrolls, pinch scaling and two-finger horizontal
 * swipes, and sends each to an abstract callback that subclasses implement. A touch listener
 * passes every event to the view itself, then to a scale detector subclass, then to a
 * GestureDetector. On two-finger moves the overridden onTouchEvent tracks each pointer's x
 * direction. It keeps isSwipeGesture true only while both pointers agree with the direction first
 * chosen. The scale callbacks read the shared fields: scale-begin resets them, scale updates are
 * passed on only while the gesture is not a swipe, and scale-end reports a swipe if one is still
 * flagged.
 */
package com.nortatra.Fragments.Swings;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nortatra.UI.ScaleGestureDetector;

public abstract class GestureMonitor {
    public static final int MOVE_RIGHT = 1;
    public static final int MOVE_LEFT = 2;

    /**
     * Last x of pointers 0 and 1 from the previous two-finger move; null after a reset until the
     * next such move.
     */
    private Float startX1;
    private Float startX2;
    private Integer currentDirection1;
    private Integer currentDirection2;
    /**
     * Direction chosen for the current gesture; null until some pointer has moved horizontally.
     */
    private Integer direction;
    protected static final double MIN_SWIPE_SPAN = 100;
    /**
     * Public and mutable, so outside code can change it while a gesture is being classified.
     */
    public boolean isSwipeGesture = true;
    private View.OnTouchListener touchListener;
    private ScaleGestureDetector scGestureDetector;
    private GestureDetector gestureDetector;

    public GestureMonitor(View mainView) {
        scGestureDetector = new ScaleGestureDetector(
                mainView.getContext(),
                new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {

                        // A swipe is reported only if it is still flagged and a direction was
                        // chosen.
                        if (isSwipeGesture && direction != null) {
                            GestureMonitor.this.onSwipe(direction);
                        }
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // All tracking state is cleared and isSwipeGesture is set to false, so the
                        // next two-finger move starts classification afresh.
                        startX1 = null;
                        currentDirection1 = null;
                        startX2 = null;
                        currentDirection2 = null;
                        direction = null;
                        isSwipeGesture = false;
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        if (!isSwipeGesture) {
                            return GestureMonitor.this.onScale(detector.getScaleFactor());
                        }
                        return true;
                    }
                }
        ) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                //We need to recognize if touch gesture is a swipe or not.
                //In case if it is a swipe we should process this event.
                //If not - we should process only scale event.
                int action = event.getActionMasked();
                // Classification runs only for moves with more than one pointer; the event then
                // always reaches the superclass below.
                if ((action & MotionEvent.ACTION_MOVE) == MotionEvent.ACTION_MOVE// MOVE
                        && event.getPointerCount() > 1
                ) {
                    // A pointer's direction changes only when its x differs from the last one; an
                    // equal x keeps the earlier direction.
                    if (startX1 != null && startX1 != event.getX(0))
                        currentDirection1 = startX1 < event.getX(0) ? MOVE_RIGHT : MOVE_LEFT;
                    if (startX2 != null && startX2 != event.getX(1))
                        currentDirection2 = startX2 < event.getX(1) ? MOVE_RIGHT : MOVE_LEFT;

                    // The first known direction comes from pointer 0, or from pointer 1 if pointer
                    // 0 has not moved. This step also turns isSwipeGesture back on after
                    // scale-begin cleared it.
                    if (direction == null) {
                        isSwipeGesture = true;
                        if (currentDirection1 != null)
                            direction = currentDirection1;
                        else direction = currentDirection2;
                    } else if (currentDirection1 != null && currentDirection2 != null) {
                        // Once both directions are known, any disagreement clears the flag until
                        // the next reset. For example, pointer 0 moving right and pointer 1 moving
                        // left makes it false, so later scale updates go to onScale.
                        isSwipeGesture &= currentDirection1.equals(direction) && currentDirection2.equals(direction);
                        direction = currentDirection1;
                    }

                    // The current positions become the baseline for the next move.
                    startX1 = event.getX(0);
                    startX2 = event.getX(1);
                }
                // An IllegalArgumentException from the superclass is treated as an unhandled
                // event.
                try {
                    return super.onTouchEvent(event);
                } catch (IllegalArgumentException e)
                {
                    return false;
                }
            }
        };

        gestureDetector = new GestureDetector(mainView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector report the down event as handled,
                // so the listener keeps receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls are passed on only when both events exist and neither has exactly two
                // pointers, which keeps two-finger moves out of onScroll.
                if (e1 != null &&
                        e2 != null &&
                        e1.getPointerCount() != 2 &&
                        e2.getPointerCount() != 2) {
                    GestureMonitor.this.onScroll(distanceX, distanceY);
                    return true;
                } else
                    return false;
            }
        });


        touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The view's own handler runs first, and its result is ignored.
                view.onTouchEvent(event);

                // The non-short-circuit | makes both detectors see every event, even when the
                // first one returns true.
                return scGestureDetector.onTouchEvent(event)
                        | gestureDetector.onTouchEvent(event);
            }
        };

        // Replaces any touch listener already set on the view.
        mainView.setOnTouchListener(touchListener);
    }

    public abstract boolean onScroll(float changeX, float changeY);

    public abstract boolean onScale(float scaleFactor);

    public abstract void onSwipe(int direction);


}
