/*
 * Draws a straight line from start to stop in the shape's paint once both points are set, and
 * reports itself as SHAPE_SIMPLE_PATH.
 */
package com.nortatra.UI.Painter;

import android.graphics.Canvas;

public class SimplePath extends BaseShape{

    public SimplePath(int color) {
        super(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (start != null && stop != null) {
            canvas.drawLine(start.x, start.y, stop.x, stop.y, mPaint);
        }
    }

    @Override
    public int getType() {
        return PaintView.SHAPE_SIMPLE_PATH;
    }
}
