/*
 * A subclass of the platform LinearLayout, sharing its name, that forwards each size change to one
 * optional listener after the platform has handled it. There is only one listener, so setting a
 * new one replaces the old.
 */
package com.nortatra.UI;

import android.content.Context;
import android.util.AttributeSet;

/**
 * LinearLayout that reports its size changes, so a view can be placed once its own size is known.
 */
public class LinearLayout extends android.widget.LinearLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangedListener onSizeChangedListener;

    public LinearLayout(Context context) {
        super(context);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null listener stops the reports.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Super runs first, so the layout's own handling is done before the listener sees the new
        // size.
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) {
            // On the first layout the old width and height are 0.
            onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
