/*
 * Base for the drawable shapes. It holds a stroke paint made from the color, the start and stop
 * points set by the touch methods, and a timestamp used for sorting. Subclasses supply getType and
 * usually onDraw, which does nothing here.
 */
package com.nortatra.UI.Painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * A shape drawn on a swing's video between the point where the touch started and where it is
 * now; shapes order by the time they were drawn.
 */
public abstract class BaseShape implements Comparable<BaseShape> {

    /**
     * Package-private so shapes in this package can read them directly; stop stays null until the
     * first move.
     */
    Point start;
    Point stop;
    protected Paint mPaint;
    private int color;
    private long date;

    public BaseShape(int color) {
        this.color = color;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    public void onDraw(Canvas canvas) {
    }

    public abstract int getType();

    public void touchStart(float x, float y) {
        // Coordinates are cut down to whole pixels.
        start = new Point((int) x, (int) y);
    }

    public void touchMove(float x, float y) {
        stop = new Point((int) x, (int) y);
    }

    public void touchUp() {
    }

    public Point getStart() {
        return start;
    }

    public void setStart(Point start) {
        this.start = start;
    }

    public Point getStop() {
        return stop;
    }

    public void setStop(Point stop) {
        this.stop = stop;
    }

    public int getColor() {
        return color;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public int compareTo(BaseShape another) {
        // Compares explicitly because subtracting long timestamps and casting the result to int
        // could overflow; equal dates give 0.
        return date < another.date ? -1 : (date == another.date ? 0 : 1);
    }
}
