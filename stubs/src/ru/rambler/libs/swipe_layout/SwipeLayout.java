// Stand-in for ru.rambler.libs.swipe_layout.SwipeLayout (rambler swipe-layout library, not served
// by the registry), written from this app's callers: a row whose content is dragged sideways to
// reveal the views beside it. Children with android:layout_gravity left/start wait left of the
// content, right/end ones right of it; the other children are the content.
package ru.rambler.libs.swipe_layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight);

        /** The content has moved by the whole width of the views on one side. */
        void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight);

        /** The row has settled open on its left views. */
        void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        /** The row has settled open on its right views. */
        void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);
    }

    private final int touchSlop;
    private OnSwipeListener listener;
    private int offset; // > 0: content moved right over the left views; < 0: left over the right ones
    private boolean clamped, dragging;
    private float downX, downY, lastX;
    private ValueAnimator animator;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    /** Slides the content back to its place. */
    public void animateReset() {
        animateTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) animator.cancel();
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    if (listener != null) listener.onBeginSwipe(this, dx > 0);
                }
                if (dragging) {
                    setOffset(offset + Math.round(ev.getX() - lastX));
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // past half of the side views the row opens on them, else it closes
                    int width = sideWidth(offset > 0 ? Gravity.LEFT : Gravity.RIGHT);
                    int target = Math.abs(offset) * 2 > width ? (offset > 0 ? width : -width) : 0;
                    animateTo(target);
                }
                dragging = false;
                break;
        }
    }

    private void animateTo(final int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() == 1f && target != 0 && listener != null) {
                    if (target > 0) listener.onLeftStickyEdge(SwipeLayout.this, true);
                    else listener.onRightStickyEdge(SwipeLayout.this, false);
                }
            }
        });
        animator.start();
    }

    private void setOffset(int value) {
        offset = Math.max(-sideWidth(Gravity.RIGHT), Math.min(sideWidth(Gravity.LEFT), value));
        applyOffset();
        boolean atClamp = offset != 0 && Math.abs(offset) == sideWidth(offset > 0 ? Gravity.LEFT : Gravity.RIGHT);
        if (atClamp && !clamped && listener != null) listener.onSwipeClampReached(this, offset > 0);
        clamped = atClamp;
    }

    /** The content moves by offset; the side views follow just beside it. */
    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int side = side(child);
            child.setTranslationX(side == Gravity.LEFT ? offset - child.getWidth()
                    : side == Gravity.RIGHT ? offset + child.getWidth() : offset);
        }
    }

    private int sideWidth(int side) {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side(child) == side && child.getVisibility() != GONE) width = Math.max(width, child.getWidth());
        }
        return width;
    }

    /** Gravity.LEFT or Gravity.RIGHT for a side view, 0 for the content. */
    private int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) return 0;
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT ? horizontal : 0;
    }
}
