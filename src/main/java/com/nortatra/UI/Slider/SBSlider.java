/*
 * Deprecated view that draws a horizontal row of dots: one at the start and one per recorded
 * marker, with optional names and drawables and a ball drawable at the start. recordMarker keys
 * markers by a slot derived from the position through cScale and asCount, keeping the
 * higher-priority marker in each slot. onSizeChanged calls recalculate, which derives the track
 * geometry from the view size and rekeys every marker. Each dot's x comes from left, which scales
 * the marker's original position against the width and the value given to setMax. canTouchAt snaps
 * a touch x to the nearest dot within 20 pixels.
 */
package com.nortatra.UI.Slider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class SBSlider extends View {

    private Paint ptPoint;
    private Paint ptText;
    private boolean isPhone;

    private boolean enabled = true;
    private boolean showSwingPoints = true;
    /**
     * Upper bound that left scales positions against; set through setMax.
     */
    private int max;

    //Area helper
    private Map<Integer, Marker> markers = new HashMap<Integer, Marker>();

    /**
     * Constant used by cScale and asCount; asCount spreads maxpos + 1 values over itemsCount
     * slots.
     */
    private int maxpos = 999;
    /**
     * Number of slots across the track, computed in recalculate; it stays 0 until the first
     * layout.
     */
    private int itemsCount = 0;

    private int curWidth = 1;
    private int curHeight = 1;

    private int limWidth = 0;
    private int hght = 0;
    private int pad = 0;
    private int rectHeight = 0;

    /**
     * Indicates whenever should we draw balls or not
     */
    private boolean showBalls = false;

    public SBSlider(Context context) {
        super(context);
        initSlider();
    }

    public SBSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSlider();
    }

    private void initSlider() {
        Resources r = getResources();
        float scale = r.getDisplayMetrics().density;
        // The drawable is loaded only to log its size and aspect ratio.
        Drawable d = r.getDrawable(R.drawable.seek_slider_active);
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        Logger.debug(getClass(), "w:+"+w+";h:+"+h+"+xy ratio:" + ((float)w/h));
        ptText = new Paint();
        ptText.setColor(Color.WHITE);
        ptPoint = new Paint();

        // Skipped in the layout editor, so there the dots keep the default Paint colour.
        if (!isInEditMode()) {
            ptPoint.setColor(getResources().getColor(R.color.slider_color));
        }


        if (Application.instance() != null) {
            isPhone = Application.instance().isPhone();
        }

        // Without an application instance isPhone stays false, so balls and names are shown.
        showBalls = !isPhone;

        Logger.debug(getClass(),"Density scale:" + scale);
    }

    public void setMax(int mx) {
        max = mx;
    }

    private synchronized int maxPosInt(){
        return maxpos;
    }

    /**
     * Maps a scaled position to a slot: with itemsCount 13, a value of 200 gives 200*13/1000 = 2.
     */
    private int asCount(int position) {
        return position * itemsCount / (maxpos + 1);
    }

    /**
     * Example for a 500x100 view on the first call: rectHeight 33 becomes 34, pad is (100-34)/3 =
     * 22, and workingWidth is 500-44-0 = 456 using the limWidth held from before. limWidth then
     * becomes round(6.12) = 6, and itemsCount is (456-12)/34 = 13.
     */
    private void recalculate() {
        rectHeight = (curHeight / 3);//triple too low rectangle
        // Integer division makes this round odd heights up to the next even one: 33 gives 34,
        // while 32 stays 32.
        rectHeight = (int) Math.round((rectHeight + 1) / 2 ) * 2; //make even number
        hght = curHeight;
        pad = (hght - rectHeight) / 3;
        int workingWidth = curWidth - (pad * 2) - (limWidth * 2);
        limWidth = (int) Math.round(((double)rectHeight) * 0.18);
        itemsCount = (workingWidth - (limWidth * 2)) / rectHeight;
        //Update markers
        Map<Integer,Marker> narr = new HashMap<Integer, Marker>();
        // Markers are rekeyed by their new slot; two landing in the same slot keep the higher
        // priority one, as in recordMarker.
        for (Marker old : markers.values()) {
            // The slot is recomputed from originalPosition, since the stored slot depends on the
            // previous itemsCount.
            Marker kept = narr.get(asCount(cScale(old.originalPosition)));
            if (kept != null && kept.priority >= old.priority)
                continue;
            narr.put(asCount(cScale(old.originalPosition)),
                    new Marker(asCount(cScale(old.originalPosition)), old.originalPosition, old.priority,
                            old.name, old.drawable));
        }
        markers = narr;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x of the start dot's reference; marker dots are offset from here by left.
        int start = limWidth + pad;
        int velosityBall = 0;
        final int velosityBallSize = rectHeight - 20;
        Drawable velosityBallDrawable = null;
        // Dot radius: 12 pixels on phones, otherwise 8 less than the band height.
        if (isPhone) {
            velosityBall = 12;
        } else {
            velosityBall = rectHeight - 8;
        }

        if (showBalls) {
            velosityBallDrawable = getResources().getDrawable(R.drawable.slider_ball);
            // Together with the bounds below, this centres the ball on the start dot at x start +
            // 5, on the track's centre line.
            int top = get(rectHeight, hght);
            velosityBallDrawable.setBounds(
                    start - velosityBallSize + 5,
                    top + rectHeight/2 - velosityBallSize,
                    start + velosityBallSize + 5,
                    get(rectHeight, hght) + rectHeight/2 + velosityBallSize
            );
        }

        if (showSwingPoints) {
            dCircle(start+5, velosityBall, get(rectHeight, hght) + rectHeight / 2, ptPoint, canvas);
        }

        if (showSwingPoints) {
            for (Marker arr : markers.values()) {
                dCircle(start + left(arr.originalPosition), velosityBall, get(rectHeight, hght) + rectHeight / 2, ptPoint, canvas);
                if (arr.name != null && showBalls) {
                    dText(start + left(arr.originalPosition), arr.name, ptText, canvas);
                }
                // The drawable is a square of side 2*(rectHeight - 20) centred on the dot, drawn
                // after the dot and its name.
                if (arr.drawable != null) {
                    int size = rectHeight - 20;
                    arr.drawable.setBounds(
                            start + left(arr.originalPosition) - velosityBallSize,
                            get(rectHeight, hght) + rectHeight / 2 - size,
                            start + left(arr.originalPosition) + size,
                            get(rectHeight, hght) + rectHeight / 2 + size
                    );
                    arr.drawable.draw(canvas);
                }
            }
        }

        // The ball is drawn last, above every marker.
        if (showSwingPoints && velosityBallDrawable != null) {
            velosityBallDrawable.draw(canvas);
        }
    }

    /**
     * Return opportunity to press at the slider
     * @return X coord of slide position, or -1 if can't
     * @param xPos coord to verify
     */
    public float canTouchAt(float xPos) {
        if (!showSwingPoints) {
            return -1;
        }
        int start = limWidth + pad;
        // The candidates are the marker dots plus an extra marker at position 0 for the start dot;
        // the closest wins, and ties keep the earlier one.
        final List<Marker> markers1 = new ArrayList(markers.values());
        markers1.add(0, new Marker(0, 0, 0, "", null));
        float minDist = Integer.MAX_VALUE;
        float minDistResultPosition = -1;
        for (Marker marker : markers1) {
            float startPos = start + left(marker.originalPosition);
            float distLeft = (xPos - startPos);
            if (Math.abs(distLeft) < minDist) {
                minDist = Math.abs(distLeft);
                minDistResultPosition = startPos;
            }
        }

        // Example: dots at x 23 and 250 and a touch at 240 give a distance of 10, within 20, so
        // 250 is returned.
        if (minDist <= 20) {
            return minDistResultPosition;
        }
        return -1;
    }

    /**
     * Converts a position to an x offset from the first dot. With curWidth 500, limWidth 6, pad 22
     * and max 1000, start is 23, and position 477 maps to 454*477/954 = 227.
     */
    private int left(int cur) {
        int start = limWidth + pad - 5;
        int nMax = max - (2 * start);
        return (curWidth - (2 * start)) * cur / (nMax);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.debug(getClass(), "Canvas dimensions:" + w + ";" + h);
        curWidth = w;
        curHeight = h;
        recalculate();
    }

    private void dCircle(int x, int sz, int y, Paint pt, Canvas canv) {
        pt.setAntiAlias(true);
        canv.drawCircle(x, y, sz, pt);
    }

    /**
     * Centres the name on x, clamped so it never starts left of 0, with its baseline 5 pixels
     * below the middle of the view.
     */
    private void dText(int x, String name, Paint pt, Canvas canv) {
        int w = Math.round(pt.measureText(name));
        int top=Math.round(hght/2)+5;
        int left = x - w / 2;
        if (left < 0){
                left = 0;
        }
        pt.setTextSize(17);
        canv.drawText(name, left, top, pt);
    }

    /**
     * Offset that centres a band of height taken inside max: 100 and 34 give 33, so the track's
     * centre line lies at 33 + 17 = 50.
     */
    private int get(int taken, int max) {
        return (max - taken) / 2;
    }

    /**
     * Both branches give 499.5 at the boundary of 2497.5, so the mapping has no jump: 1000 gives
     * 200 and 3000 gives 1002.
     */
    private int cScale(int item) {
        //below 2.5 * maxpos - scaled by 1/5
        //above - shifted back by 2 * maxpos
        return (int)(item < (5f * maxPosInt()/2) ? item / 5f : item - (4f * maxPosInt()/2));
    }

    public void recordMarker(String name, Drawable drawable, int position, int priority){
        // Position 0 is dropped because the start dot already stands there. A marker replaces the
        // one in its slot only with strictly higher priority, so on a tie the first one stays.
        if (position == 0) {
                return;
        }
        Marker newMarker = new Marker(asCount(cScale(position)), position, priority, name, drawable);
        // Before layout there are no slots yet, so markers are kept by position until recalculate.
        int key = itemsCount == 0 ? position : newMarker.position;
        Marker curMarker = markers.get(key);
        if (curMarker == null || curMarker.priority < newMarker.priority) {
            markers.put(key, newMarker);
        }
        invalidate();
    }

    public void recordMarker(Drawable drawable, int position, int priority){
        recordMarker(null, drawable, position, priority);
    }

    public void recordMarker(String name, int position, int priority){
        recordMarker(name, null, position, priority);
    }

    /**
     * No redraw is requested here, so removed markers disappear at the next invalidate.
     */
    public void clearMarkers(){
        markers.clear();
    }

    private class Marker {
        /**
         * position is the slot key and is rewritten by recalculate; originalPosition, as recorded,
         * decides where the dot is drawn.
         */
        public int position;
        public final int priority;
        public final int originalPosition;
        public final String name;
        public final Drawable drawable;
        public Marker(int position, int originalPosition, int priority,
                      String name, Drawable drawable) {
            this.position = position;
            this.priority = priority;
            this.originalPosition = originalPosition;
            this.name = name;
            this.drawable = drawable;
            Logger.debug(getClass(), "Marker name:" + name + ";position:" + position);
        }
    }

    /**
     * The enabled state lives in this field instead of View's own state, which is left untouched.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * false hides every dot, name and drawable and the ball, and makes canTouchAt return -1; no
     * redraw is requested.
     */
    public void setShowSwingPoints(boolean showSwingPoints) {
        this.showSwingPoints = showSwingPoints;
    }
}
