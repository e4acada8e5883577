/*
 * Custom Android view that draws a 240-degree dial over a World value range and lets the user drag
 * its two border markers. Each onDraw recomputes the center and PHOTOSHOP_TO_SCREEN from the
 * canvas size. It then maps World values to canvas degrees through toScreen and paints a grey
 * band, a blue band up to the latest value with a pointer, border dots, captions and one dot per
 * recorded value. onTouchEvent reuses the center and scale from the last draw. A press near a
 * marker sets movingStatus, moves go back through toWorld into World's borders, and each accepted
 * change notifies the handler and invalidates the view.
 */
package com.nortatra.UI.DialItIn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortatra.Common.Action2;
import com.nortatra.R;

import java.math.BigDecimal;

public class DialItInView extends View {

    /**
     * Pixels per layout unit; every radius helper multiplies by it, and onDraw resets it so a 720
     * by 600 canvas gives 15.
     */
    private float PHOTOSHOP_TO_SCREEN = 15f;/*scale coeff*/
    /*screen coordinates*/
    private PointF center;
    /**
     * Scale end angles in counter-clockwise math degrees; toScreen negates them, so the maximum
     * lands at canvas 30° (lower right) and the minimum at canvas -210° (lower left), spanning
     * 240° over the top.
     */
    private float SCREEN_RIGHT_ANGLE = -30;
    private float SCREEN_LEFT_ANGLE = 210;
    /*touch monitoring*/
    private static final float TOUCH_DISTANCE = 100;
    private Action2<Float, Float> onBorderChangedHandler = null;
    /**
     * Which border the current drag moves; set on a press near a marker, reset on release.
     */
    private MovingStatus movingStatus = MovingStatus.NONE;

    private float SCALE_RADIUS_INN() {
        return 14.5f * PHOTOSHOP_TO_SCREEN;
    }

    private float SCALE_RADIUS_OUT() {
        return 18f * PHOTOSHOP_TO_SCREEN;
    }

    private float SCALE_RADIUS_OUTER_CAPTION() {
        return 21.2f * PHOTOSHOP_TO_SCREEN;
    }

    /**
     * Half the band thickness, used as the radius of the rounded end caps; at scale 15 it is (270
     * - 217.5) / 2 = 26.25.
     */
    private float SCALE_RADIUS_WIDTH() {
        return (SCALE_RADIUS_OUT() - SCALE_RADIUS_INN()) / 2;
    }

    /**
     * Centerline of the band, where end caps and border markers sit.
     */
    private float SCALE_RADIUS_MID() {
        return SCALE_RADIUS_INN() + SCALE_RADIUS_WIDTH();
    }

    private float SCALE_RADIUS_VALUES() {
        return 13.4f * PHOTOSHOP_TO_SCREEN;
    }

    private float SCALE_RADIUS_OPEN_CLOSE_CAPTIONS() {
        return 18f * PHOTOSHOP_TO_SCREEN;
    }

    private float SCALE_RADIUS_INNER_CAPTION() {
        return 6.3f * PHOTOSHOP_TO_SCREEN;
    }

    private float SCALE_RADIUS_CENTER_CAPTION() {
        return 0.6f * PHOTOSHOP_TO_SCREEN;
    }

    private float ARROW_LENGTH() {
        return 2.9f * PHOTOSHOP_TO_SCREEN;
    }

    public float ARROW_RADIUS() {
        return 9.6f * PHOTOSHOP_TO_SCREEN;
    }

    /**
     * Degrees rather than a length, so it is not scaled; the pointer's gap is twice this.
     */
    private float ARROW_HALF_WIDTH_ANGLE() {
        return 11;
    }

    private float BORDER_MARK_RADIUS() {
        return 0.7f * PHOTOSHOP_TO_SCREEN;
    }

    private float VALUE_MARK_RADIUS() {
        return 0.3f * PHOTOSHOP_TO_SCREEN;
    }

    /**
     * Canvas degrees per world unit, negative because the named end angles decrease from left to
     * right; defaults give (-30 - 210) / (45 - (-15)) = -4. Equal min and max make this infinite
     * and the screen angles NaN.
     */
    private float K_WORLD_TO_SCREEN() {
        return (SCREEN_RIGHT_ANGLE - SCREEN_LEFT_ANGLE) / (world.maxValue() - world.minValue());
    }

    /**
     * The handler receives the new left and right borders after every accepted drag step.
     */
    public void setOnBorderChangedHandler(Action2<Float, Float> onBorderChangedHandler) {
        this.onBorderChangedHandler = onBorderChangedHandler;
    }

    private World world = new World();

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public DialItInView(Context context) {
        super(context);
    }

    public DialItInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialItInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*Paint building*/

    private Paint paint(int ARGB, Paint.Style style) {
        // Drops the alpha byte of ARGB and forces full opacity, so 0x00000000 still yields opaque
        // black.
        Paint paint = new Paint();
        paint.setStyle(style);
        int red = ARGB >> 16 & 0xff;
        int green = ARGB >> 8 & 0xff;
        int blue = ARGB & 0xff;
        paint.setColor(Color.argb(255, red, green, blue));
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Vertical gradient from the bottom of the outer circle (center.y + R) to center.y - R/2,
     * since sin(210°) = -0.5; it reads center, so it only works once onDraw has set it.
     */
    private Paint insidePaint(int startColor, int endColor) {
        return gradientPaint(
                center.y + SCALE_RADIUS_OUT(),
                center.y + SCALE_RADIUS_OUT() * (float) Math.sin(Math.toRadians(SCREEN_LEFT_ANGLE)),
                startColor, endColor, Paint.Style.FILL);
    }

    private Paint gradientPaint(float startY, float endY, int startColor, int endColor, Paint.Style style) {
        Paint paint = new Paint();
        paint.setStyle(style);
        paint.setAntiAlias(true);

        // Only y varies, so the colour changes top to bottom, and CLAMP holds the end colours
        // beyond that span.
        Shader shader = new LinearGradient(0,
                startY,
                0,
                endY,
                startColor,
                endColor,
                Shader.TileMode.CLAMP);

        paint.setDither(true);
        paint.setShader(shader);
        return paint;
    }

    private Paint textPaint(int ARGB, float size) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        int red = ARGB >> 16 & 0xff;
        int green = ARGB >> 8 & 0xff;
        int blue = ARGB & 0xff;
        paint.setColor(Color.argb(255, red, green, blue));
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        return paint;
    }

    private float distance(PointF a, PointF b) {
        return (float) (Math.sqrt(Math.pow(a.x - b.x, 2) + Math.pow(a.y - b.y, 2)));
    }

    /**
     * Magnitudes below 10 round half up to one decimal, e.g. 7.25 gives floor(72.5 + 0.5) / 10 =
     * 7.3; larger ones round to a whole number. String.format follows the default locale.
     */
    private String degreesToText(float angle) {
        String result;
        double dbl;
        float absAngle = Math.abs(angle);

        String degregeSymbol = "\u02DA";

        if (absAngle < 10) {
            dbl = Math.floor(angle * 10 + 0.5) / 10;
            result = String.format("%.1f" + (!world.isUseDegrees ? "" : degregeSymbol), dbl);
        } else {
            dbl = Math.floor(angle + 0.5);
            result = String.format("%.0f" + (!world.isUseDegrees ? "" : degregeSymbol), dbl);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*init coordinates*/
        RectF area = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        // Dial center is placed at 1.12 times the half height, below the middle; it must be set
        // before insidePaint or any radius-based geometry is built.
        center = new PointF(area.centerX(), 1.12f * area.centerY());

        // Fits the 720 by 600 layout on the tighter axis, e.g. a 360 by 600 canvas gives min(7.5,
        // 15) = 7.5.
        PHOTOSHOP_TO_SCREEN = Math.min(canvas.getWidth() * 15f / 720f, canvas.getHeight() * 15f / 600f);

        /*arrow area*/
        RectF arrowArea = getOval(this.center, ARROW_RADIUS());

        int leftColor = Color.argb(255, 0,190,227);
        int rightColor = Color.argb(255, 51,203,233);

        /*Drawing arrow*/
        Paint innerBackgroundPaint = insidePaint(leftColor, rightColor);
        // paint strips alpha, so this stroke has the same colour as leftColor (0, 190, 227).
        Paint outerBackgroundStrokePaint = paint(0xBEE3, Paint.Style.STROKE);

        /*drawing counter-arrow*/
        leftColor = Color.argb(255, 217,217,217);
        rightColor = Color.argb(255, 252,252,252);
        Paint innerComplexBackgroundPaint = insidePaint(leftColor, rightColor);
        Paint outerComplexBackgroundStrokePaint = paint(0xBABABA, Paint.Style.STROKE);

        /*mark paints*/
        Paint markPaint = paint(0xFF0000, Paint.Style.FILL);
        Paint borderMarkPaint = paint(0x00000000, Paint.Style.FILL_AND_STROKE);

        /*shadow paint*/
        Paint values = paint(Color.argb(255, 215,215,215), Paint.Style.FILL);
        // Shadow offset 5 px down; each path is drawn with this paint first and then covered by
        // its own fill, so only the shadow shows outside it.
        values.setShadowLayer(2, 0, 5, Color.LTGRAY);

        RectF innerCircleArea = getOval(center, SCALE_RADIUS_INN());
        RectF outerCircleArea = getOval(center, SCALE_RADIUS_OUT());
        // Cap circle centered on the band centerline at the right end (canvas 30°), with half the
        // band thickness as radius.
        RectF MidCircleArea = getOval(new PointF(
                        center.x + (float) Math.cos(Math.toRadians(-SCREEN_RIGHT_ANGLE))
                                * SCALE_RADIUS_MID(),
                        center.y + (float) Math.sin(Math.toRadians(-SCREEN_RIGHT_ANGLE))
                                * SCALE_RADIUS_MID()),
                SCALE_RADIUS_WIDTH());

        /*drawing complex-arrow*/
        Path complexArc = new Path();
        // Grey band from the latest value to the maximum: an inner arc forward to the right end, a
        // semicircular cap across the band, then an outer arc back to the latest value; arcTo
        // joins each piece with a straight line.
        complexArc.arcTo(innerCircleArea,
                toScreen(world.LatestAngle()),
                -SCREEN_RIGHT_ANGLE - toScreen(world.LatestAngle()));
        complexArc.arcTo(MidCircleArea,
                -SCREEN_RIGHT_ANGLE - 180, -180);
        complexArc.arcTo(outerCircleArea,
                -SCREEN_RIGHT_ANGLE,
                SCREEN_RIGHT_ANGLE + toScreen(world.LatestAngle()));
        complexArc.close();

        canvas.drawPath(complexArc, innerComplexBackgroundPaint);
        canvas.drawPath(complexArc, outerComplexBackgroundStrokePaint);

        /*drawing shadows*/

        float EPS = 0.10f * PHOTOSHOP_TO_SCREEN;

        // The blue band's geometry is widened by EPS on each edge, and its cap sits at the left
        // end (canvas -210°).
        innerCircleArea = getOval(center, SCALE_RADIUS_INN() - EPS);
        outerCircleArea = getOval(center, SCALE_RADIUS_OUT() + EPS);

        MidCircleArea = getOval(new PointF(
                        center.x + (float) Math.cos(Math.toRadians(-SCREEN_LEFT_ANGLE))
                                * SCALE_RADIUS_MID(),
                        center.y + (float) Math.sin(Math.toRadians(-SCREEN_LEFT_ANGLE))
                                * SCALE_RADIUS_MID()),
                SCALE_RADIUS_WIDTH() + EPS);

        // Sweep from the latest value back to the left end, e.g. latest 0 gives toScreen = -150
        // and angle = 210 - 150 = 60.
        float angle = SCREEN_LEFT_ANGLE + toScreen(world.LatestAngle());

        Path arc = new Path();
        // Inner arc runs counter-clockwise to -210°, the cap turns across the band, and the outer
        // arc returns, so the blue band covers min up to the latest value.
        arc.arcTo(innerCircleArea, toScreen(world.LatestAngle()), -angle);
        arc.arcTo(MidCircleArea, 180 - SCREEN_LEFT_ANGLE, 180);
        arc.arcTo(outerCircleArea, -SCREEN_LEFT_ANGLE, angle);
        arc.close();

        canvas.drawPath(new Path(arc), values);

        /*drawing in-arrow*/
        canvas.drawPath(arc, innerBackgroundPaint);
        canvas.drawPath(arc, outerBackgroundStrokePaint);

        /*drawing out-arrow*/
        Path arrow = new Path();
        // Pointer: a circle of ARROW_RADIUS with a 22° gap centered on the latest value, its open
        // ends joined to a tip ARROW_LENGTH beyond the circle in that direction.
        angle = toScreen(world.LatestAngle()) + ARROW_HALF_WIDTH_ANGLE();
        arrow.arcTo(arrowArea, angle, 360 - ARROW_HALF_WIDTH_ANGLE() * 2);
        arrow.lineTo(
                center.x + (float) Math.cos(Math.toRadians(toScreen(world.LatestAngle())))
                        * (ARROW_RADIUS() + ARROW_LENGTH()),
                center.y + (float) Math.sin(Math.toRadians(toScreen(world.LatestAngle())))
                        * (ARROW_RADIUS() + ARROW_LENGTH()));
        arrow.close();

        canvas.drawPath(new Path(arrow), values);

        canvas.drawPath(arrow, innerBackgroundPaint);
        canvas.drawPath(arrow, outerBackgroundStrokePaint);

        /*drawing border marks*/
        drawCircle(canvas, SCALE_RADIUS_MID(), BORDER_MARK_RADIUS(), world.borderLeft(), borderMarkPaint);
        // Both border markers sit on the band centerline, the same points onTouchEvent hit-tests.
        drawCircle(canvas, SCALE_RADIUS_MID(), BORDER_MARK_RADIUS(), world.borderRight(), borderMarkPaint);

        /*drawing text blocks*/

        Paint Italic = textPaint(0x969696, 2.2f * PHOTOSHOP_TO_SCREEN);
        Paint Standard = textPaint(0x969696, 2.7f * PHOTOSHOP_TO_SCREEN);
        Paint Swimlane = textPaint(0xFFFFFF, 2.2f * PHOTOSHOP_TO_SCREEN);
        Paint Score = textPaint(0xFFFFFF, 10f * PHOTOSHOP_TO_SCREEN);

        // Each border value is written just outside the band at its own angle.
        drawText(canvas, SCALE_RADIUS_OUTER_CAPTION(),
                formatBorder(world.borderLeft()),
                toScreen(world.borderLeft()), Standard);

        drawText(canvas, SCALE_RADIUS_OUTER_CAPTION(),
                formatBorder(world.borderRight()),
                toScreen(world.borderRight()), Standard);

        // Canvas -90° always marks the range midpoint, whatever the range: (max - mid) * K = -120,
        // plus 30.
        drawText(canvas, SCALE_RADIUS_OUTER_CAPTION(),
                "|", -90,
                Standard);

        // End captions sit just past each end (canvas 135° and 45°, beside 150° and 30°), falling
        // back to the formatted min or max when the caption is empty.
        drawText(canvas, SCALE_RADIUS_OPEN_CLOSE_CAPTIONS(),
                world.leftBorderCaption.isEmpty()
                        ? degreesToText(world.minValue())
                        : world.leftBorderCaption, 135, Italic);

        drawText(canvas, SCALE_RADIUS_OPEN_CLOSE_CAPTIONS(),
                world.rightBorderCaption.isEmpty()
                        ? degreesToText(world.maxValue())
                        : world.rightBorderCaption,
                -SCREEN_RIGHT_ANGLE + 15, Italic);

        // A tiny radius at 0° keeps the large value essentially on the center point.
        drawText(canvas, SCALE_RADIUS_CENTER_CAPTION(), world.centralValue, 0, Score);

        // The comment text sits below center at canvas 90°.
        drawText(canvas, SCALE_RADIUS_INNER_CAPTION(), world.centralComment ,90, Swimlane);

        /*drawing values*/
        for (float angle1 : world.Values) {
            // Values inside the inclusive borders get the blue gradient, others red; toScreen
            // clamps out-of-range values onto the scale ends.
            Paint currentPaint = world.isMatches(angle1) ? innerBackgroundPaint : markPaint;
            drawCircle(canvas, SCALE_RADIUS_VALUES(), VALUE_MARK_RADIUS(), angle1, currentPaint);
        }

        Paint debugPaint = new Paint();
        debugPaint.setColor(Color.WHITE);
    }

    /**
     * Rounds through BigDecimal with HALF_DOWN, so 2.25 becomes 2.2 and 12.5 becomes 12, then
     * appends U+00B0 when degrees are on.
     */
    private String formatBorder(float value) {
        String formatTemplate = Math.abs(value) < 10 ? "%.1f" : "%.0f";
        formatTemplate += world.isUseDegrees ? "\u00B0" : "";
        BigDecimal number = BigDecimal.valueOf(value);
        number = number.setScale(Math.abs(value) < 10 ? 1 : 0, BigDecimal.ROUND_HALF_DOWN);
        return String.format(formatTemplate, number.doubleValue());
    }

    private RectF getOval(PointF center, float radius) {
        return new RectF(center.x - radius, center.y - radius,
                center.x + radius, center.y + radius);
    }

    /**
     * Clamps to [min, max], then maps linearly; defaults send 45 to canvas 30°, 15 to -90° and -15
     * to -210°.
     */
    private float toScreen(float angle) {
        angle = angle < world.minValue() ? world.minValue() : angle;
        angle = angle > world.maxValue() ? world.maxValue() : angle;
        angle = -angle + world.maxValue();
        angle *= K_WORLD_TO_SCREEN();
        angle -= SCREEN_RIGHT_ANGLE;
        return angle;
    }

    /**
     * Inverse of toScreen with no clamping, so angles past either end give values outside [min,
     * max]; the World setters clamp those.
     */
    private float toWorld(float angle) {
        angle = angle + SCREEN_RIGHT_ANGLE;
        angle = angle / K_WORLD_TO_SCREEN();
        angle = world.maxValue() - angle;
        return angle;
    }

    private void drawCircle(Canvas canvas, float radius, float markRadius, float angle, Paint paint) {
        canvas.drawCircle(center.x + (float) Math.cos(Math.toRadians(toScreen(angle))) * radius,
                center.y + (float) Math.sin(Math.toRadians(toScreen(angle))) * radius,
                markRadius, paint);
    }

    /**
     * Subtracting the bounds center centers the text on the polar point instead of starting the
     * baseline there.
     */
    private void drawText(Canvas canvas, float radius, String text, float angle, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text,
                center.x + (float) Math.cos(Math.toRadians(angle)) * radius - bounds.centerX(),
                center.y + (float) Math.sin(Math.toRadians(angle)) * radius - bounds.centerY(),
                paint);
    }

    /**
     * Canvas position of a world value at the given radius.
     */
    private PointF getRotatingPoint(float intermediateRadius, float rightAngle) {
        float[] dst = {
                center.x + (float) Math.cos(Math.toRadians(toScreen(rightAngle))) * (intermediateRadius),
                center.y + (float) Math.sin(Math.toRadians(toScreen(rightAngle))) * (intermediateRadius)
        };
        return new PointF(dst[0],dst[1]);
    }

    /**
     * atan2 yields (-180, 180]; shifting 90 and above by -360 gives [-270, 90), splitting the
     * lower gap straight down so each half maps past the nearer end. E.g. canvas 100° becomes
     * -260°, which toWorld turns into -27.5, below min -15.
     */
    private float getRotatingAngle(float x, float y) {
        double alpha = Math.toDegrees(Math.atan2(y - center.y, x - center.x));
        if(alpha >= 90){
            alpha -= 360;
        }
        return toWorld((float) alpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // center comes from onDraw, so touches before the first draw are ignored.
        if(center == null) return false;

        PointF touchPoint = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            // The nearest marker within TOUCH_DISTANCE raw pixels starts a drag, ties going left;
            // returning true keeps this gesture's later events coming to the view.
            case MotionEvent.ACTION_DOWN:
                PointF leftBorder = getRotatingPoint(SCALE_RADIUS_MID(), world.borderLeft());
                PointF rightBorder = getRotatingPoint(SCALE_RADIUS_MID(), world.borderRight());
                double leftDistance = distance(leftBorder, touchPoint);
                double rightDistance = distance(rightBorder, touchPoint);
                double minDistance = Math.min(leftDistance, rightDistance);
                if (minDistance <= TOUCH_DISTANCE) {
                    movingStatus =
                            leftDistance <= rightDistance
                                    ? MovingStatus.LEFT
                                    : MovingStatus.RIGHT;
                    return true;
                }
                break;
            // Borders may not cross: a left move is taken only below the right border and vice
            // versa, and the World setter then clamps to the range. With NONE, false is returned.
            case MotionEvent.ACTION_MOVE:
                float angle = getRotatingAngle(event.getX(), event.getY());

                switch (movingStatus) {
                    case LEFT: {
                        if (angle < world.borderRight()) {
                            world.borderLeft(angle);
                            borderChanged();
                            return true;
                        }
                        break;
                    }
                    case RIGHT: {
                        if (angle > world.borderLeft()) {
                            world.borderRight(angle);
                            borderChanged();
                            return true;
                        }
                        break;
                    }
                }
                break;
            // Release ends the drag.
            case MotionEvent.ACTION_UP:
                movingStatus = MovingStatus.NONE;
                return true;
        }
        return false;
    }

    /**
     * Notifies the handler, if any, before requesting a redraw.
     */
    private void borderChanged() {
        if (onBorderChangedHandler != null)
            onBorderChangedHandler.execute(
                    world.borderLeft(),
                    world.borderRight());
        invalidate();
    }

    /*club image with a drop shadow on a white background*/
    private Bitmap processingBitmap() {
        // Draws the drawable onto a white bitmap 50 px larger on each axis, first with a blurred
        // shadow offset 20 px, then again without it on top, so only the shadow extends past the
        // image.
        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.club_3_iron_small);
        Bitmap result = Bitmap.createBitmap(source.getWidth() + 20 + 30, source.getHeight() + 20 + 30,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        float shadowOffset = 20;
        paint.setShadowLayer(30, shadowOffset, shadowOffset, 0x80008000);
        canvas.drawBitmap(source, 0, 0, paint);
        paint.clearShadowLayer();
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

}
