/*
 * Draws a row of marker circles, with optional labels and icons, across a horizontal band whose
 * geometry comes from the view's size. Callers record markers by frame position and priority. Each
 * marker is kept in a map under one key, and a new marker replaces the stored one only when its
 * priority is higher. onSizeChanged passes the width and height to recalculate, which sizes the
 * band and re-keys every marker by its cell index. onDraw places each marker horizontally by
 * scaling its original position against the value given to setMax, and whether the device is a
 * phone decides the circle radius and whether labels and the start icon are drawn.
 */
package com.nortatra.UI;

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

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A slider UI element capable of displaying arbitrary *labeled* marker locations.
 */
public class SBSlider extends View {

    /**
     * White paint for marker names; dText sets its text size before drawing.
     */
    private Paint ptText;
    /**
     * Paint shared by every circle, colored from a color resource in init.
     */
    private Paint ptPoint;

    /**
     * When false, onDraw draws nothing at all, because the start circle, the markers and the start
     * icon are all gated on this flag.
     */
    private boolean showSwingPoints = true;
    /**
     * Keyed by raw position until the first layout and by cell index afterwards; recalculate
     * replaces the whole map.
     */
    @NotNull
    private Map<Integer, Marker> markers = new HashMap<Integer, Marker>();

    /**
     * Base for both scalings: asCount divides by maxpos + 1 = 1000 slots, and cScale's break point
     * is derived from it.
     */
    private int maxpos = 999;
    /**
     * Number of rectHeight-wide cells in the band; it stays zero until the first recalculate, and
     * recordMarker uses that zero to choose its key.
     */
    private int itemsCount = 0;

    private int curHeight = 1;
    private int curWidth = 1;

    private boolean enabled = true;

    /**
     * Side margin of 18% of rectHeight; onDraw adds it to pad to get the start x.
     */
    private int limWidth = 0;

    private int hght = 0;
    private int pad = 0;
    /**
     * Upper end of the position range used by left(); Slider.MaxSize sets it to the seek bar's
     * max.
     */
    private int max;
    /**
     * Band height, an even number near a third of the view height.
     */
    private int rectHeight = 0;

    /**
     * True only when the device is not a phone; it enables labels and the start icon.
     */
    private boolean showBalls = false;
    private boolean isPhone;

    public SBSlider(Context context) {
        super(context);
        init();
    }

    public SBSlider(@NotNull Context context, AttributeSet set) {

        super(context, set);
        init();
    }

    /**
     * Logs a drawable's intrinsic size, sets up both paints and reads the phone flag; with no
     * Application instance, isPhone stays false, so labels are shown.
     */
    private void init() {
        Resources r = getResources();
        assert r != null;
        float scale = r.getDisplayMetrics().density;
        Drawable myImage = r.getDrawable(2130837975);
        assert myImage != null;
        int heig = myImage.getIntrinsicWidth();
        int wid = myImage.getIntrinsicHeight();
        Logger.debug(getClass(), "w:+" + heig + ";h:+" + wid + "+xy ratio:" + ((float) heig / wid));

        this.ptText = new Paint();

        this.ptText.setColor(Color.WHITE);

        this.ptPoint = new Paint();

        this.ptPoint.setColor(getResources().getColor(2131230778));

        if (Application.instance() != null)
            isPhone = Application.instance().isPhone();

        showBalls = !isPhone;
        Logger.debug(getClass(), "Density scale:" + scale);
    }

    public void setMax(int maximum) {
        max = maximum;
    }

    private synchronized int maxPosInt() {
        return maxpos;
    }

    /**
     * Maps a scaled position to a cell by proportion, multiplying first so integer division keeps
     * precision: with 20 cells, position 500 gives 20 * 500 / 1000 = 10.
     */
    private int asCount(int position) {
        return this.itemsCount * position / (this.maxpos + 1);
    }

    private void recalculate() {

        rectHeight = curHeight / 3;
        // Rounds the third up to an even number: height 100 gives 33, then (33 + 1) / 2 * 2 = 34,
        // and pad becomes (100 - 34) / 3 = 22.
        int i = Math.round((rectHeight + 1) / 2);
        rectHeight = i * 2;
        hght = curHeight;

        pad = (hght - rectHeight) / 3;

        int cwidth = this.curWidth - pad * 2 - limWidth * 2;

        limWidth = (int) Math.round(rectHeight * 0.18);

        // Markers in the same cell share one map slot, so this count decides how close two markers
        // can be and both survive.
        itemsCount = (cwidth - limWidth * 2) / rectHeight;

        // A fresh map lets markers recorded before layout, which are keyed by raw position, be
        // re-keyed by cell.
        Map<Integer, Marker> newMarks = new HashMap<Integer, Marker>();

        // Markers that land in the same cell keep the higher priority one, as in recordMarker.
        for (Marker p : markers.values()) {
            // On equal priority, the marker met first wins, and HashMap iteration has no defined
            // order.
            Marker old = newMarks.get(asCount(cScale(p.originalPosition)));
            if (old != null && old.priority >= p.priority)
                continue;
            // A new Marker is built so that position and actualPosition match the new cell layout.
            newMarks.put(
                    asCount(cScale(p.originalPosition)),
                    new Marker(asCount(cScale(p.originalPosition)), cScale(p.originalPosition),
                            p.originalPosition,
                            p.highlight,
                            p.priority,
                            p.name,
                            p.drawable));
        }

        markers = newMarks;
    }

    /**
     * Every circle, icon and marker drawable is centered vertically on get(rectHeight, hght) +
     * rectHeight / 2, which is roughly hght / 2.
     */
    protected void onDraw(@NotNull Canvas canvas) {

        super.onDraw(canvas);
        int cpad = limWidth + pad;

        // Used as half the side of each icon's square bounds, so an icon is 2 * (rectHeight - 20)
        // pixels across.
        final int drawableInitialside = rectHeight - 20;

        // Phones use a fixed 20 px radius; other devices use a radius 8 px less than the band
        // height.
        int circleRadius = isPhone ? 20 : rectHeight - 8;


        final Drawable drawTarget;

        // The start icon is loaded on each draw only when labels are shown, centered 5 px right of
        // cpad like the start circle.
        if (showBalls) {
            Resources resources = getResources();
            assert resources != null;
            drawTarget = resources.getDrawable(2130837986);
            assert drawTarget != null;
            drawTarget.setBounds(cpad - drawableInitialside + 5,
                    get(rectHeight, hght) + rectHeight / 2 - drawableInitialside,
                    cpad + drawableInitialside + 5,
                    get(rectHeight, hght) + rectHeight / 2 + drawableInitialside);
        } else
            drawTarget = null;
        if (this.showSwingPoints)
            dCircle(cpad + 5, circleRadius, get(rectHeight, hght) + rectHeight / 2, ptPoint, canvas);

        if (showSwingPoints) {
            for (Marker marker : markers.values()) {

                // Marker x comes from originalPosition via left(), shifted left by cpad; cell keys
                // decide only which markers survive, not where they are drawn.
                dCircle(left(marker.originalPosition) - cpad, circleRadius, get(rectHeight, hght) + rectHeight / 2, ptPoint, canvas);

                if (marker.name != null && showBalls) {
                    dText(left(marker.originalPosition) - cpad, marker.name, ptText, canvas);
                }

                if (marker.drawable != null) {
                    marker.drawable.setBounds(
                            left(marker.originalPosition) - cpad - drawableInitialside,
                            get(rectHeight, hght) + rectHeight / 2 - drawableInitialside,
                            left(marker.originalPosition) - cpad + drawableInitialside,
                            get(rectHeight, hght) + rectHeight / 2 + drawableInitialside);
                    marker.drawable.draw(canvas);
                }

            }
        }
        // Drawn last so the start icon covers the start circle and any marker under it.
        if (this.showSwingPoints && drawTarget != null)
            drawTarget.draw(canvas);
    }

    /**
     * Scales a position to a pixel x over the full view width, multiplying first: width 600, max
     * 300, position 150 gives 600 * 150 / 300 = 300.
     */
    private int left(int val) {
        int l = this.curWidth * val;
        return l / max;
    }

    /**
     * Stores the new size and re-derives the geometry and marker keys; markers recorded before
     * this call are re-keyed here.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.debug(getClass(), "Canvas dimensions:" + w + ";" + h);
        curWidth = w;
        curHeight = h;
        recalculate();
    }

    private void dCircle(int circleX, int radius, int h, @NotNull Paint paint, @NotNull Canvas canvas) {
        paint.setAntiAlias(true);
        canvas.drawCircle(circleX, h, radius, paint);
    }

    private void dText(int textWith, String text, @NotNull Paint paint, @NotNull Canvas canvas) {

        // The baseline sits 5 px below the vertical middle, and x centers the text on textWith,
        // clamped at 0 so a label near the left edge starts at the edge.
        int actHeight = Math.round(hght / 2) + 5;
        int measureText = Math.round(paint.measureText(text));
        int textX = textWith - measureText / 2;
        if (textX < 0)
            textX = 0;
        paint.setTextSize(17);
        canvas.drawText(text, textX, actHeight, paint);
    }

    /**
     * Offset that centers a span of size val inside bound, for example (100 - 34) / 2 = 33.
     */
    private int get(int val, int bound) {
        return (bound - val) / 2;
    }

    /**
     * A piecewise map: below maxpos * 2.5 (2497.5) the value is divided by 5, so 1000 gives 200;
     * at or above it, 2 * maxpos is subtracted, so 3000 gives 1002. Both branches give 499.5 at
     * the break.
     */
    private int cScale(int value) {
        if (value < maxPosInt() * 5.0f / 2.0f)
            return (int) (value / 5.0f);
        else
            return (int) (value - maxPosInt() * (4.0f / 2.0f));
    }

    /**
     * Position 0 is ignored. A marker replaces the one under the same key only with strictly
     * higher priority, so a tie keeps the earlier one; invalidate then schedules a redraw.
     */
    public void recordMarker(String name, Drawable drawable, int position, int priority, boolean highlight) {

        if (position == 0)
            return;
        Marker p = new Marker(asCount(cScale(position)), cScale(position), position, highlight, priority, name, drawable);

        // Before layout there are no cells yet, so markers are kept by position until recalculate.
        int key = itemsCount == 0 ? position : p.position;
        Marker old = markers.get(key);

        if (old == null || old.priority < p.priority) {
            markers.put(key, p);
        }
        invalidate();
    }

    public void recordMarker(Drawable drawable, int position, int priority, boolean highlight) {
        recordMarker(null, drawable, position, priority, highlight);
    }

    public void recordMarker(String name, int position, int priority, boolean highlight) {
        recordMarker(name, null, position, priority, highlight);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Empties the map without invalidating, so the markers disappear at the next redraw.
     */
    public void clearMarkers() {
        this.markers.clear();
    }

    public void setShowSwingPoints(boolean showSwingPoints) {
        this.showSwingPoints = showSwingPoints;
    }

    /**
     * Holds a marker's cell index, scaled position and raw frame position together with its
     * display data; position is the only non-final field.
     */
    class Marker {

        public int position;
        public final int actualPosition;
        public final boolean highlight;
        public final int priority;
        public final String name;
        public final Drawable drawable;
        public final int originalPosition;

        /**
         * A marker on the slider
         * @param position position in slider steps
         * @param originalPosition actual frame position
         * @param name name to show
         */
        public Marker(int position, int actualPosition, int originalPosition, boolean highlight, int priority, String name, Drawable drawable) {
            super();
            this.position = position;
            this.actualPosition = actualPosition;
            this.highlight = highlight;
            this.priority = priority;
            this.originalPosition = originalPosition;
            this.name = name;
            this.drawable = drawable;

            Logger.debug(getClass(), "Marker name:" + name + ";position:" + position);
        }
    }
}
