/*
 * Places the handle at a top offset and the content directly below it, and moves both during a
 * drag or an animation. The offset comes from currentTop(): 0 when open, the drawer height minus
 * the handle height when closed, or movingTop while it moves. dispatchTouchEvent records each
 * gesture's start. onInterceptTouchEvent and onTouchEvent take the gesture over once it passes the
 * vertical slop and move the handle with moveTo. On release, animateTo slides the handle to the
 * chosen end. When the slide finishes, open() or close() clears movingTop, sets opened and tells
 * the listeners. The animator field doubles as the "animating" flag, and touches ignore the handle
 * while it is set.
 */
package com.nortatra.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Drawer that slides its content up from the bottom. Closed, only the handle shows, at the bottom;
 * open, the handle sits at the top with the content below it. The handle and content are the
 * children named by android:handle and android:content. Unlike the platform drawer, the handle's
 * own children get touches first (buttons on the handle stay clickable); a drag that starts on
 * the handle and passes the touch slop is taken over by the drawer, and a tap no child consumes
 * toggles it.
 */
public class SlidingDrawer extends ViewGroup {

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    /**
     * Length in milliseconds of the slide to the open or closed place.
     */
    private static final int ANIMATION_DURATION = 250;
    /**
     * In pixels per second: the release velocity is computed with units of 1000, that is per
     * second.
     */
    private static final int MIN_FLING_VELOCITY = 500;

    private final int handleId;
    private final int contentId;
    private View handle;
    private View content;

    /**
     * Changed only by open() and close(), which the end of a slide also calls, so it holds the
     * resting state a drag or slide started from.
     */
    private boolean opened = false;
    private OnDrawerOpenListener onDrawerOpenListener;
    private OnDrawerCloseListener onDrawerCloseListener;
    private OnClickListener onHandleOnClickListener;
    private OnTouchListener handleTouchListener;

    /**
     * Top of the handle while it is dragged or animated; null when it rests at its open or closed
     * place.
     */
    private Integer movingTop;
    private ValueAnimator animator;

    private final int touchSlop;
    /**
     * Set on each ACTION_DOWN that lands on the handle while no slide runs. It gates the drawer's
     * own handling of the gesture, and endTouch clears it.
     */
    private boolean downOnHandle = false;
    private boolean tracking = false;
    /**
     * True once the finger has gone past the slop in any direction. A gesture that set it is never
     * treated as a tap.
     */
    private boolean moved = false;
    private float downX;
    private float downY;
    /**
     * Handle top when the finger went down; during a drag the handle's top is this plus the
     * finger's vertical travel.
     */
    private int downTop;
    private VelocityTracker velocityTracker;

    public SlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Results come back in the order of the attribute array: index 0 is the handle id, index 1
        // the content id.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.handle, android.R.attr.content});
        handleId = a.getResourceId(0, 0);
        contentId = a.getResourceId(1, 0);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = findViewById(handleId);
        content = findViewById(contentId);
        if (handle == null || content == null) {
            throw new IllegalArgumentException("SlidingDrawer needs android:handle and android:content children");
        }
        // The drawer starts closed, so the content stays hidden until a drag, a slide or open()
        // shows it.
        content.setVisibility(View.GONE);
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
        this.onDrawerOpenListener = onDrawerOpenListener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
        this.onDrawerCloseListener = onDrawerCloseListener;
    }

    /**
     * Called when a tap on the handle, that none of its children took, toggles the drawer.
     */
    public void setOnHandleOnClickListener(OnClickListener onHandleOnClickListener) {
        this.onHandleOnClickListener = onHandleOnClickListener;
    }

    /**
     * Sees every event of a gesture that starts on the handle, before the drawer and the handle's
     * children; returning true keeps the event from them.
     */
    public void setHandleTouchListener(OnTouchListener handleTouchListener) {
        this.handleTouchListener = handleTouchListener;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Opens at once; the open listener is told only if the drawer was closed.
     */
    public void open() {
        // Cancelling first keeps a running slide from ending with close() after this call.
        // Clearing movingTop makes the next layout use the open place.
        cancelAnimation();
        movingTop = null;
        content.setVisibility(View.VISIBLE);
        requestLayout();
        invalidate();
        // The layout is refreshed even when already open, but the listener is told only on a real
        // change.
        if (opened) return;
        opened = true;
        if (onDrawerOpenListener != null) onDrawerOpenListener.onDrawerOpened();
    }

    /**
     * Closes at once; the close listener is told only if the drawer was open.
     */
    public void close() {
        // Mirrors open(): any slide is cancelled and the next layout uses the closed place.
        cancelAnimation();
        movingTop = null;
        content.setVisibility(View.GONE);
        requestLayout();
        invalidate();
        if (!opened) return;
        opened = false;
        if (onDrawerCloseListener != null) onDrawerCloseListener.onDrawerClosed();
    }

    private int openedTop() {
        return 0;
    }

    /**
     * For example, with a drawer 800 px high and a handle 60 px high, the closed top is 740.
     * Before the drawer's first layout its height is 0, which gives a negative top.
     */
    private int closedTop() {
        return getHeight() - handle.getMeasuredHeight();
    }

    private int currentTop() {
        if (movingTop != null) return movingTop;
        return opened ? openedTop() : closedTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        // The handle gets the drawer's own specs. The content is given exactly the full width and
        // the height left below the handle, for example 800 - 60 = 740. The max keeps that height
        // from going negative when the handle is taller than the drawer.
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - handle.getMeasuredHeight()), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = currentTop();
        int handleWidth = handle.getMeasuredWidth();
        int handleHeight = handle.getMeasuredHeight();
        // Centres the handle horizontally: a drawer 400 px wide and a handle 100 px wide give a
        // left edge of 150.
        int handleLeft = (r - l - handleWidth) / 2;
        handle.layout(handleLeft, top, handleLeft + handleWidth, top + handleHeight);
        // The content always starts at the handle's bottom edge. When closed it lies past the
        // drawer's bottom, but it is GONE then anyway.
        content.layout(0, top + handleHeight, content.getMeasuredWidth(),
                top + handleHeight + content.getMeasuredHeight());
    }

    /**
     * Moves both children so the handle's top is at top, clamped between open and closed.
     */
    private void moveTo(int top) {
        // Clamps to [0, closedTop]. With closedTop 740, a requested -30 becomes 0 and 900 becomes
        // 740.
        top = Math.max(openedTop(), Math.min(closedTop(), top));
        // Stored so a layout pass during the move puts the children back at the same place instead
        // of snapping them to open or closed.
        movingTop = top;
        // Shifts the children by the difference from where the handle is now, without a layout
        // pass, so the content keeps its measured size.
        int delta = top - handle.getTop();
        handle.offsetTopAndBottom(delta);
        content.offsetTopAndBottom(delta);
        invalidate();
    }

    private boolean isOnHandle(MotionEvent event) {
        // Uses the handle's present bounds in drawer coordinates, so it follows the handle while
        // it moves. Left and top edges count as on the handle; right and bottom edges do not.
        return event.getX() >= handle.getLeft() && event.getX() < handle.getRight()
                && event.getY() >= handle.getTop() && event.getY() < handle.getBottom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch that arrives while a slide runs is not handled by the drawer; the handle's
            // children still receive it.
            downOnHandle = animator == null && isOnHandle(event);
            tracking = false;
            moved = false;
            downX = event.getX();
            downY = event.getY();
            // Captured before any child sees the event, so a later drag starts from the handle's
            // true position even if it is mid-way.
            downTop = currentTop();
        }
        // The listener runs before super, so returning true keeps the event from both the handle's
        // children and the drawer's intercept and touch handling.
        if (downOnHandle && handleTouchListener != null && handleTouchListener.onTouch(handle, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only vertical travel past the slop starts a takeover; horizontal movement leaves the
        // gesture with the child. Once this returns true, the child receives a cancel and the rest
        // of the gesture comes to onTouchEvent.
        if (!downOnHandle) return false;
        // Events are added here too, so the velocity at release also covers the part of the drag
        // the child saw before the takeover.
        trackVelocity(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !tracking
                && Math.abs(event.getY() - downY) > touchSlop) {
            startTracking();
        }
        return tracking;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a gesture not started on the handle lets the event go on to the
        // drawer's parent.
        if (!downOnHandle) return false;
        // The framework calls onInterceptTouchEvent on every ACTION_DOWN, and that already added
        // the event to the tracker; adding it here again would count it twice.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims a down that no child took, so the rest of the gesture comes here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                // Tracking starts here when no child took the down, because then
                // onInterceptTouchEvent is not called for the moves.
                if (!tracking && Math.abs(event.getY() - downY) > touchSlop) {
                    startTracking();
                }
                if (tracking) {
                    // For example, with downTop 740 and the finger 200 px above where it went
                    // down, the handle goes to 540, subject to moveTo's clamp.
                    moveTo(downTop + (int) (event.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    velocityTracker.computeCurrentVelocity(1000);
                    // Negative values mean upward movement, toward the open place.
                    float velocity = velocityTracker.getYVelocity();
                    boolean open;
                    // A fast release follows its direction: -800 px/s opens and +600 px/s closes.
                    // A slow release goes to the nearer end: with ends 0 and 740 the midpoint is
                    // 370, so a top of 300 opens.
                    if (Math.abs(velocity) > MIN_FLING_VELOCITY) {
                        open = velocity < 0;
                    } else {
                        open = currentTop() < (openedTop() + closedTop()) / 2;
                    }
                    animateTo(open);
                } else if (!moved && isOnHandle(event)) {
                    if (onHandleOnClickListener != null) onHandleOnClickListener.onClick(handle);
                    animateTo(!opened);
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag slides back to the state it started from.
                if (tracking) animateTo(opened);
                endTouch();
                return true;
        }
        // Any other action, such as an extra pointer, is consumed so the gesture stays with the
        // drawer.
        return true;
    }

    private void trackVelocity(MotionEvent event) {
        // Created on the first event of a gesture and recycled in endTouch.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    private void startTracking() {
        tracking = true;
        // Shown so the content is visible as soon as the handle starts to move up.
        content.setVisibility(View.VISIBLE);
        // Stops ancestors, such as a scrolling parent, from taking the gesture once the drawer has
        // it.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void endTouch() {
        // moved is not reset here; the next ACTION_DOWN resets it along with the other gesture
        // fields.
        tracking = false;
        downOnHandle = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Slides the handle to its open or closed place, then opens or closes the drawer there.
     */
    private void animateTo(final boolean open) {
        cancelAnimation();
        // The content must be visible during the slide, including a slide toward the closed place;
        // close() hides it when the slide ends.
        content.setVisibility(View.VISIBLE);
        // Slides from wherever the handle is now, so a slide that starts mid-drag covers only the
        // remaining distance.
        animator = ValueAnimator.ofInt(currentTop(), open ? openedTop() : closedTop());
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel() calls onAnimationCancel and then onAnimationEnd. This flag
            // makes the end callback do nothing for a cancelled slide, so open() and close() run
            // only after a slide has finished.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                // Cleared before open() or close(), so their cancelAnimation leaves this finished
                // animator alone and touches on the handle are handled again.
                animator = null;
                if (open) open();
                else close();
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            // The field is cleared before cancel, so the drawer already counts as not sliding
            // while the cancel callbacks run.
            animator = null;
            running.cancel();
        }
    }
}
