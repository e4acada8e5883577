/*
 * Static helpers for pixel conversion and layout positions. dp reads the system display metrics,
 * so it needs no Context. The two position helpers walk up the view's parents, adding each offset,
 * until they reach the root or a parent that is not a view.
 */
package com.nortatra.UI;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewParent;

/**
 * Small view helpers: dp to pixels, and a view's position within its root view.
 */
public class AndroidUtilities {

    /**
     * Pixels for the given dp at the screen density, rounded up: 50 dp at density 2 gives 100.
     */
    public static int dp(float value) {
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    /**
     * Left edge of the view relative to its root view, summing getLeft up the parent chain.
     */
    public static int getRelativeLeft(View view) {
        ViewParent parent = view.getParent();
        // A detached view, or one whose parent is the root, returns its own offset, and this ends
        // the recursion.
        if (!(parent instanceof View) || parent == view.getRootView()) {
            return view.getLeft();
        }
        return view.getLeft() + getRelativeLeft((View) parent);
    }

    /**
     * Top edge of the view relative to its root view, summing getTop up the parent chain.
     */
    public static int getRelativeTop(View view) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof View) || parent == view.getRootView()) {
            return view.getTop();
        }
        return view.getTop() + getRelativeTop((View) parent);
    }
}
