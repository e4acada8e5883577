/*
 * Draws a circle that uses the segment from start to stop as its diameter, once both points are
 * set.
 */
package com.nortatra.UI.Painter;

import android.graphics.Canvas;

public class CircleShape extends BaseShape {

    public CircleShape(int color) {
        super(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (start != null && stop != null) {
            // Point coordinates are ints, so the centre is truncated: (0,0) to (3,4) centres at
            // (1,2) with radius 2.5.
            float centerX = (start.x + stop.x) / 2;
            float centerY = (start.y + stop.y) / 2;
            double diam = Math.sqrt(Math.pow(start.x - stop.x, 2) + Math.pow(start.y - stop.y, 2));
            canvas.drawCircle(centerX, centerY, (float)0.5 * (float)diam, mPaint);
        }
    }

    @Override
    public int getType() {
        return PaintView.SHAPE_CIRCLE;
    }
}
