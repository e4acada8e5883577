/*
 * Custom view in which touches create and reshape lines, circles and rectangles, and which labels
 * the angles where lines meet. onTouchEvent does one of two things on touch down: it grabs the
 * nearby ends of existing lines, or it appends a new shape through createNewShape. It then feeds
 * moves to those shapes through currentShapes and, on release, snaps line ends to the lift point.
 * onDraw paints every shape in list order and then calls drawAngles. drawAngles maps each shared
 * end point to the lines that touch it, sorts those lines around the point and writes the angle
 * between neighbours beside the vertex. The colour and shape type set through the setters apply
 * from the next touch down.
 */
package com.nortatra.UI.Painter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.nortatra.Common.Logger;
import com.nortatra.Math.Vector2f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaintView extends View {

    /**
     * Colour for shapes started from now on; -1 here, or -1 in currentShapeType, makes
     * onTouchEvent consume touches without drawing anything.
     */
    private int currentColor = Color.RED;

    /**
     * Shape type codes accepted by createNewShape and returned by each shape's getType.
     */
    public static final int SHAPE_SIMPLE_PATH = 0;
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_SQUARE = 2;

    /**
     * onTouchEvent refuses touches once the list holds more than this many shapes; with exactly 25
     * a new one can still be started, giving 26.
     */
    private static final int MAX_SHAPES_COUNT = 25;

    /**
     * Radius in pixels within which a touch grabs a line end, or a release snaps one.
     */
    private static final int DISTANCE = 30;
    /**
     * Scale for the offset of a label from its vertex; the actual distance also depends on the
     * angle, as getPointForAngles shows.
     */
    private static final int DISTANCE_TO_DEGREE_LABEL = 25;


    /**
     * Every shape in drawing order; new shapes are appended, so later ones paint over earlier
     * ones.
     */
    private List<BaseShape> baseShapes;
    /**
     * Shapes moved by the current gesture: filled on touch down, fed every move and set to null on
     * release.
     */
    private List<BaseShape> currentShapes;

    private int currentShapeType = SHAPE_SIMPLE_PATH;


    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    public void setCurrentShapeType(int currentShapeType) {
        this.currentShapeType = currentShapeType;
    }

    public PaintView(Context context) {
        super(context);
        baseShapes = new ArrayList<BaseShape>();
        init();
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseShapes = new ArrayList<BaseShape>();
        init();
    }

    public PaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        baseShapes = new ArrayList<BaseShape>();
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PaintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        baseShapes = new ArrayList<BaseShape>();
        init();
    }

    /**
     * Paint for the degree labels, set up in init, which each constructor calls after creating the
     * shape list.
     */
    private Paint paintDegrees;

    private void init() {
        paintDegrees = new Paint();
        paintDegrees.setColor(Color.WHITE);
        paintDegrees.setStyle(Paint.Style.FILL);
        paintDegrees.setTextSize(20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shapes paint in list order, and the angle labels then go on top of all of them.
        for (BaseShape baseShape : baseShapes) {
            baseShape.onDraw(canvas);
        }

        drawAngles(canvas);
    }

    /**
     * Maps a SHAPE_ code to a new shape of that colour; any other code gives null, and
     * onTouchEvent relies on currentShapeType holding one of the three codes.
     */
    public static BaseShape createNewShape(int type, int color) {
        switch (type) {
            case SHAPE_SIMPLE_PATH:
                return new SimplePath(color);

            case SHAPE_CIRCLE:
                return new CircleShape(color);

            case SHAPE_SQUARE:
                return new SquareShape(color);

            default:
                return null;
        }
    }

    private void drawAngles(Canvas canvas) {
        // get degrees
        // draw degrees
        Map<Point, Set<SimplePath>> pathCount = new HashMap<Point, Set<SimplePath>>();

        // generate graph, collect info about touches
        // Point - is node, SimplePath - is edge.
        for (BaseShape baseShape : baseShapes) {
            // Only complete lines count as edges, so circles and rectangles never get angle
            // labels. Point equality is by coordinates, so lines whose ends were snapped to the
            // same pixel share one key.
            if (baseShape instanceof SimplePath && baseShape.start != null && baseShape.stop != null) {
                Set<SimplePath> set1 = pathCount.get(baseShape.getStart());
                Set<SimplePath> set2 = pathCount.get(baseShape.getStop());

                if (set1 == null) {
                    set1 = new HashSet<SimplePath>();
                }
                if (set2 == null) {
                    set2 = new HashSet<SimplePath>();
                }

                set1.add((SimplePath) baseShape);
                set2.add((SimplePath) baseShape);

                pathCount.put(baseShape.getStart(), set1);
                pathCount.put(baseShape.getStop(), set2);
            }
        }

        for (Point point : pathCount.keySet()) {
            Set<SimplePath> pathList = pathCount.get(point);
            // A single line at a point forms no angle.
            if (pathList != null && pathList.size() >= 2) {
                List<SimplePath> paths = new ArrayList<SimplePath>(pathList);
                // The first line's direction, taken from stop to start, is the reference that
                // every line's angle is measured from; which line comes first follows the set's
                // iteration order.
                final SimplePath sp = paths.get(0);
                final Vector2f simpleVectorBaseForSort = new Vector2f(sp.start.x - sp.stop.x, sp.start.y - sp.stop.y);

                // The comparator measures each line as a vector leaving the shared point, so the
                // lines end up ordered by their angle around the vertex.
                Collections.sort(paths, new Comparator<SimplePath>() {
                    @Override
                    public int compare(SimplePath o1, SimplePath o2) {
                        Pair<Vector2f, Vector2f> vectors = getVectorsByBasePoint(o1, o2);
                        Vector2f vectorForO1 = vectors.first;
                        Vector2f vectorForO2 = vectors.second;

                        Float valueO1 = vectorForO1.normalize().angleBetween(simpleVectorBaseForSort);
                        Float valueO2 = vectorForO2.normalize().angleBetween(simpleVectorBaseForSort);

                        return valueO1.compareTo(valueO2);
                    }
                });

                // Two paths make one angle, labelled from both; with more, each label is the gap
                // between neighbours, which may be over 180 degrees.
                boolean gap = paths.size() > 2;
                // Neighbours are paired cyclically: with three lines the pairs are 0-1, 1-2 and
                // 2-0, giving three labels that go all the way round.
                for (int i = 0; i < paths.size(); i++) {
                    int nextIndex = i + 1;
                    if (nextIndex == paths.size()) {
                        nextIndex = 0;
                    }

                    drawAngle(canvas,
                            getPointForAngles(
                                    paths.get(i),
                                    paths.get(nextIndex),
                                    gap
                            ),
                            getFormattedAngleBetwwen(
                                    paths.get(i),
                                    paths.get(nextIndex),
                                    gap
                            )
                    );
                }
            }
        }
    }

    /**
     * Centres the text on point: x moves left by half the text width and the baseline moves down
     * by half its height.
     */
    private void drawAngle(Canvas canvas, Point point, String angle) {
        Rect bounds = new Rect();
        paintDegrees.getTextBounds(angle, 0, angle.length(), bounds);
        canvas.drawText(angle, point.x - bounds.width() / 2, point.y + bounds.height() / 2, paintDegrees);
    }

    /**
     * Finds the end point the two lines share, checking path1's stop before its start, and returns
     * for each line the vector running away from that point. For path1 (0,0)-(10,0) and path2
     * (10,0)-(10,10) the shared point is (10,0), giving (-10,0) and (0,10). With no shared point
     * it logs an error and measures from path1's start anyway.
     */
    private Pair<Vector2f, Vector2f> getVectorsByBasePoint(SimplePath path1, SimplePath path2) {
        Point foundPoint;

        if (path1.getStop().equals(path2.getStop()) || path1.getStop().equals(path2.getStart())) {
            foundPoint = path1.getStop();
        } else {
            foundPoint = path1.getStart();
            if (foundPoint.equals(path2.getStop()) || foundPoint.equals(path2.getStart())) {
                // all right
            } else {
                Logger.error(getClass(), "vectors have different points!");
            }
        }

        Vector2f vectorForO1;
        Vector2f vectorForO2;

        if (path1.start.equals(foundPoint)) {
            vectorForO1 = new Vector2f(path1.stop.x - path1.start.x, path1.stop.y - path1.start.y);
        } else {
            vectorForO1 = new Vector2f(path1.start.x - path1.stop.x, path1.start.y - path1.stop.y);
        }

        if (path2.start.equals(foundPoint)) {
            vectorForO2 = new Vector2f(path2.stop.x - path2.start.x, path2.stop.y - path2.start.y);
        } else {
            vectorForO2 = new Vector2f(path2.start.x - path2.stop.x, path2.start.y - path2.stop.y);
        }

        return new Pair<Vector2f, Vector2f>(vectorForO1, vectorForO2);
    }

    /**
     * With gap, the angle turned from path2 back to path1, the gap between them in the sorted
     * order; otherwise the smaller angle between them.
     */
    private String getFormattedAngleBetwwen(SimplePath path1, SimplePath path2, boolean gap) {
        Pair<Vector2f, Vector2f> vectors = getVectorsByBasePoint(path1, path2);
        // The angle in radians is converted to degrees and printed with two decimals by
        // String.format, so the decimal separator follows the default locale.
        return String.format("%.02f", Math.toDegrees(gap ? vectors.second.angleBetween(vectors.first)
                : vectors.first.normalize().smallestAngleBetween(vectors.second.normalize())));
    }

    /**
     * Returns where to centre the label for the angle between path1 and path2, offset from their
     * shared vertex.
     */
    private Point getPointForAngles(SimplePath path1, SimplePath path2, boolean gap) {
        Pair<Vector2f, Vector2f> vectors = getVectorsByBasePoint(path1, path2);
        Vector2f vectorForO1 = vectors.first;
        Vector2f vectorForO2 = vectors.second;

        // The sum of the two unit vectors points along the bisector of the angle, so the label
        // sits inside it; a gap over 180 degrees lies the other way. Opposite vectors sum to zero
        // and the label lands on the vertex.
        Vector2f avg = vectorForO1.normalize().add(vectorForO2.normalize());
        if (gap && vectorForO2.angleBetween(vectorForO1) > Math.PI) {
            avg = avg.mult(-1);
        }
        // The sum is not renormalised, so the offset shrinks as the angle widens: unit vectors
        // (1,0) and (0,1) give (25,25), about 35 pixels, and two lines in the same direction give
        // 50.
        avg = avg.mult(DISTANCE_TO_DEGREE_LABEL);

        Point basePoint;

        Point foundPoint;

        // Same shared-vertex search as in getVectorsByBasePoint; the result is the point the
        // offset is added to.
        if (path1.getStop().equals(path2.getStop()) || path1.getStop().equals(path2.getStart())) {
            foundPoint = path1.getStop();
        } else {
            foundPoint = path1.getStart();
            if (foundPoint.equals(path2.getStop()) || foundPoint.equals(path2.getStart())) {
                // all right
            } else {
                Logger.error(getClass(), "vectors have different points!");
            }
        }

        basePoint = foundPoint;

        // Coordinates are truncated to ints: vertex (10,0) with offset (25,25) gives a label
        // centre of (35,25).
        return new Point((int)(avg.getX() + basePoint.x), (int)(avg.getY() + basePoint.y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        // Returning false here on touch down means Android delivers no further events of that
        // gesture to this view.
        if (!isEnabled()) {
            return false;
        }

        if (baseShapes.size() > MAX_SHAPES_COUNT) {
            return false;
        }

        if (currentColor == -1 || currentShapeType == -1) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh list for each gesture collects the shapes this touch will move.
                currentShapes = new ArrayList<BaseShape>();
                for (BaseShape baseShape : baseShapes) {
                    if (baseShape instanceof SimplePath && baseShape.start != null && baseShape.stop != null) {
                        double length1 = Math.sqrt(Math.pow(eventX - baseShape.start.x, 2) + Math.pow(eventY - baseShape.start.y, 2));
                        double length2 = Math.sqrt(Math.pow(eventX - baseShape.stop.x, 2) + Math.pow(eventY - baseShape.stop.y, 2));

                        // The stop end is tested first, so on a line shorter than DISTANCE the
                        // stop is grabbed. Grabbing the start instead swaps the ends: the old stop
                        // becomes the fixed end and the touch point becomes the new stop, so the
                        // moving end is always stop.
                        if (length2 < DISTANCE) {
                            currentShapes.add(baseShape);
                        } else
                        if (length1 < DISTANCE) {
                            currentShapes.add(baseShape);
                            baseShape.start = baseShape.stop;
                            baseShape.stop = new Point((int)eventX, (int)eventY);
                        }
                    }
                }

                // A new shape is started only when no line end was grabbed. It is stamped with the
                // current time in milliseconds and given a start and a move at the same point.
                if (currentShapes.isEmpty()) {
                    BaseShape newShape = createNewShape(currentShapeType, currentColor);
                    newShape.setDate(System.currentTimeMillis());
                    baseShapes.add(newShape);
                    newShape.touchStart(eventX, eventY);
                    newShape.touchMove(eventX, eventY);

                    currentShapes.add(newShape);
                }

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Every grabbed or new shape follows the finger together, so several lines meeting
                // at one end move as one joint.
                for (BaseShape baseShape : currentShapes) {
                    baseShape.touchMove(eventX, eventY);
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // On release, every line with an end within DISTANCE of the lift point snaps that
                // end to it, so nearby lines share an exact vertex that drawAngles can match.
                List<BaseShape> toJoin = new ArrayList<BaseShape>();
                for (BaseShape baseShape : baseShapes) {
                    if (baseShape instanceof SimplePath && baseShape.start != null && baseShape.stop != null) {
                        double length1 = Math.sqrt(Math.pow(eventX - baseShape.start.x, 2) + Math.pow(eventY - baseShape.start.y, 2));
                        double length2 = Math.sqrt(Math.pow(eventX - baseShape.stop.x, 2) + Math.pow(eventY - baseShape.stop.y, 2));

                        // As on touch down, the stop end wins over the start, and a snapped start
                        // swaps the ends so that the lift point becomes stop.
                        if (length2 < DISTANCE) {
                            baseShape.stop = new Point((int)eventX, (int)eventY);
                            toJoin.add(baseShape);
                        } else
                        if (length1 < DISTANCE) {
                            toJoin.add(baseShape);
                            baseShape.start = baseShape.stop;
                            baseShape.stop = new Point((int)eventX, (int)eventY);
                        }
                    }
                }

                // touchUp finishes each shape moved in this gesture, and clearing currentShapes
                // afterwards ends the gesture.
                for (BaseShape baseShape : currentShapes) {
                    baseShape.touchUp();
                    if (baseShape instanceof SimplePath) {
                        SimplePath simplePath = (SimplePath) baseShape;
                    }
                }

                currentShapes = null;
                invalidate();
                break;
        }

        return true;
    }

    /**
     * Undo removes the last shape in list order, which is the newest one unless setBaseShapes has
     * re-sorted the list.
     */
    public void back() {
        if (baseShapes == null || baseShapes.isEmpty()) {
            return;
        }
        baseShapes.remove(baseShapes.size() - 1);
        invalidate();
    }


    /**
     * Returns the view's own list, so changes the caller makes show on the next redraw.
     */
    public List<BaseShape> getBaseShapes() {
        return baseShapes;
    }

    /**
     * Adopts the given list, or a new empty one for null, sorts it in place by BaseShape's natural
     * order and redraws.
     */
    public void setBaseShapes(List<BaseShape> baseShapes) {
        this.baseShapes = baseShapes;
        if (this.baseShapes == null) {
            this.baseShapes = new ArrayList<BaseShape>();
        }

        Collections.sort(this.baseShapes);

        invalidate();
    }
}
