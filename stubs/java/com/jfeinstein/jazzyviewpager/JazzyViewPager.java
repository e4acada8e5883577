// A small replacement for JazzyViewPager (a ViewPager with animated page transitions), which is not
// served: it keeps the members the app calls and draws the transition with a plain PageTransformer.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages turn with the chosen transition effect.
 */
public class JazzyViewPager extends ViewPager {

    /**
     * Only CubeOut exists here, unlike JazzyViewPager, which offers many effects such as Tablet,
     * CubeIn and Accordion.
     */
    public enum TransitionEffect {
        CubeOut
    }

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        switch (effect) {
            case CubeOut:
                setPageTransformer(false, new CubeOutTransformer());
                break;
        }
    }

    /**
     * The page transformer is handed each page by the pager, so nothing needs keeping.
     */
    public void setObjectForPosition(Object obj, int position) {
    }

    /**
     * Pages turn as the faces of a cube seen from outside: each page swings about its edge next to
     * the centre, up to 90 degrees when it is a full page away.
     */
    private static class CubeOutTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position <= -1 || position >= 1) {
                page.setRotationY(0);
                page.setPivotX(page.getWidth() / 2f);
                return;
            }
            page.setPivotX(position < 0 ? page.getWidth() : 0);
            page.setPivotY(page.getHeight() / 2f);
            page.setRotationY(90f * position);
        }
    }
}
