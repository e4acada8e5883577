/*
 * Draws the axis-aligned rectangle whose opposite corners are start and stop as four lines, once
 * both points are set; the sides need not be equal.
 */
package com.nortatra.UI.Painter;

import android.graphics.Canvas;

public class SquareShape extends BaseShape{

    public SquareShape(int color) {
        super(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (start != null && stop != null) {
            // Each line joins one given corner to a corner built from the mixed coordinates of
            // both.
            canvas.drawLine(start.x, start.y, start.x, stop.y, mPaint);
            canvas.drawLine(start.x, start.y, stop.x, start.y, mPaint);
            canvas.drawLine(stop.x, stop.y, stop.x, start.y, mPaint);
            canvas.drawLine(stop.x, stop.y, start.x, stop.y, mPaint);
        }
    }

    @Override
    public int getType() {
        return PaintView.SHAPE_SQUARE;
    }
}
