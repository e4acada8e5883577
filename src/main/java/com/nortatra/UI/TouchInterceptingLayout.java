/*
 * A LinearLayout with an empty click listener, which makes it clickable, so it takes taps itself
 * instead of letting them reach views behind it; in the layout editor's edit mode this is not set
 * up.
 */
package com.nortatra.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TouchInterceptingLayout extends LinearLayout {

    public TouchInterceptingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Intercept layout touch
        if (!isInEditMode()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // just for intercept
                }
            });
        }
    }
}
