/*
 * Wraps the platform ScaleGestureDetector in a class with the same name and a listener interface
 * of its own. The constructor adapts each platform callback to the given listener and passes this
 * wrapper rather than the platform detector, so listeners only see getScaleFactor and
 * onTouchEvent. Events must be fed through onTouchEvent for any callback to fire.
 */
package com.nortatra.UI;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch detector that hands itself to its listener; it runs the platform detector underneath.
 * Kept as a class of its own so callers can override onTouchEvent to look at the events first.
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    /**
     * Created once in the constructor, and every call goes to it.
     */
    private final android.view.ScaleGestureDetector detector;

    public ScaleGestureDetector(Context context, final OnScaleGestureListener listener) {
        detector = new android.view.ScaleGestureDetector(context,
                new android.view.ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(android.view.ScaleGestureDetector d) {
                        // Returning true marks this change as handled; returning false keeps the
                        // factor building up from the last handled event.
                        return listener.onScale(ScaleGestureDetector.this);
                    }

                    @Override
                    public boolean onScaleBegin(android.view.ScaleGestureDetector d) {
                        // Returning false here makes the platform ignore the rest of the gesture.
                        return listener.onScaleBegin(ScaleGestureDetector.this);
                    }

                    @Override
                    public void onScaleEnd(android.view.ScaleGestureDetector d) {
                        listener.onScaleEnd(ScaleGestureDetector.this);
                    }
                });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Span now over span at the previous event, e.g. 1.1 when the fingers moved 10% apart.
     */
    public float getScaleFactor() {
        return detector.getScaleFactor();
    }
}
