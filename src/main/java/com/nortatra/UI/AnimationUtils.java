/*
 * Static helpers that cross-fade one view into many or many into one. Both go through a private
 * array version that loads a fresh fade-out or fade-in animation from the app's resources for each
 * view.
 */
package com.nortatra.UI;

import android.content.Context;
import android.view.View;

import com.nortatra.R;

/**
 * Cross-fades between views: the views faded out are gone and the ones faded in visible as soon
 * as the call returns, and the fade plays over that change.
 */
public class AnimationUtils {
    public static void crossFade(Context context, View fadeOut, View[] fadeIn) {
        crossFade(context, new View[]{fadeOut}, fadeIn);
    }

    public static void crossFade(Context context, View[] fadeOut, View fadeIn) {
        crossFade(context, fadeOut, new View[]{fadeIn});
    }

    private static void crossFade(Context context, View[] fadeOut, View[] fadeIn) {
        for (View view : fadeOut) {
            // A gone view still draws while its animation runs, so the fade-out stays visible.
            view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fadeout));
            view.setVisibility(View.GONE);
        }
        for (View view : fadeIn) {
            // The view is made visible before its animation starts, so the fade-in is drawn.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fadein));
        }
    }
}
