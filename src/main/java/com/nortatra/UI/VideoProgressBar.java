/*
 * A view that draws, at fixed pixel coordinates, a grey ring of radius 140 centred at (150, 150),
 * with a short yellow arc on top of it starting at twelve o'clock. Every constructor calls the
 * shared init hook, and all drawing happens in onDraw, so nothing depends on the view's measured
 * size.
 */
package com.nortatra.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class VideoProgressBar extends View {
    public VideoProgressBar(Context context) {
        super(context);
        init();
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }

    /**
     * A new Paint is set up on each pass, and the ring is drawn before the arc so the arc appears
     * over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint_progress_bar = new Paint();

        paint_progress_bar.setColor(Color.parseColor("#c4c4c4"));
        paint_progress_bar.setStrokeWidth(10);
        paint_progress_bar.setAntiAlias(true);
        paint_progress_bar.setStyle(Paint.Style.STROKE);

        // A stroke width of 10 centred on radius 140 makes the ring reach from 135 to 145 pixels
        // out from (150, 150).
        canvas.drawCircle(150, 150, 140, paint_progress_bar);

        paint_progress_bar.setColor(Color.parseColor("#FFDB4C"));
        paint_progress_bar.setStrokeWidth(10);
        paint_progress_bar.setStyle(Paint.Style.FILL);

        RectF reftangle_progress_bar = new RectF();
        paint_progress_bar.setStyle(Paint.Style.STROKE);
        // This rectangle is the circle's bounding box (150 ± 140), so the arc follows the same
        // path as the ring.
        reftangle_progress_bar.set(10, 10, 290, 290);
        // Android measures angles clockwise from three o'clock, so 270 is twelve o'clock; a
        // 3-degree sweep with useCenter false draws a short stroke and no wedge.
        canvas.drawArc(reftangle_progress_bar, 270, 3, false, paint_progress_bar);

        paint_progress_bar.setStrokeWidth(0);
        paint_progress_bar.setTextAlign(Paint.Align.CENTER);
        paint_progress_bar.setColor(Color.parseColor("#8E8E93"));
        paint_progress_bar.setTextSize(140);

    }
}
