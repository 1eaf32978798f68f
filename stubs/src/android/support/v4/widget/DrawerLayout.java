// Stand-in for the Android support library (android.support.v4.widget.DrawerLayout), not served by
// any registry: lays its content full size and keeps each child with layout_gravity start/left or
// end/right as a drawer off the edge; openDrawer/closeDrawers slide it in and out over a dimmed
// content, a tap on the content or Back closes it, and the DrawerListeners are told.
package android.support.v4.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The support library's DrawerListener also declares onDrawerSlide and onDrawerStateChanged, and
 * its SimpleDrawerListener stubs all four; this stub has only the opened and closed callbacks, so
 * no slide offsets or drag states ever reach a listener.
 */
public class DrawerLayout extends ViewGroup {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    private static final int SCRIM_COLOR = 0x99000000;
    private static final int ANIM_DURATION = 250;

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public abstract static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    }

    private final List<DrawerListener> mListeners = new ArrayList<>();
    private final Paint mScrimPaint = new Paint();
    private int mLockMode = LOCK_MODE_UNLOCKED;
    private boolean mClosingByTouch;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
    }

    public void setDrawerLockMode(int lockMode) {
        mLockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawers();
        } else if (lockMode == LOCK_MODE_LOCKED_OPEN) {
            for (int i = 0; i < getChildCount(); i++) {
                if (isDrawerView(getChildAt(i))) {
                    animateTo(getChildAt(i), 1f);
                }
            }
        }
    }

    public void addDrawerListener(DrawerListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        animateTo(drawer, 1f);
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && ((LayoutParams) child.getLayoutParams()).onScreen > 0f) {
                animateTo(child, 0f);
            }
        }
    }

    private View findDrawerWithGravity(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && absoluteGravity(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    private int absoluteGravity(View child) {
        int g = ((LayoutParams) child.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(g, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    boolean isDrawerView(View child) {
        int g = absoluteGravity(child);
        return g == Gravity.LEFT || g == Gravity.RIGHT;
    }

    private void animateTo(final View drawer, float target) {
        final LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.animator != null) {
            lp.animator.cancel();
        }
        if (lp.onScreen == target) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(lp.onScreen, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setDrawerOffset(drawer, (Float) animation.getAnimatedValue());
            }
        });
        lp.animator = animator;
        animator.start();
    }

    private void setDrawerOffset(View drawer, float offset) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (offset == lp.onScreen) {
            return;
        }
        float old = lp.onScreen;
        lp.onScreen = offset;
        positionDrawer(drawer, true);
        drawer.setVisibility(offset > 0f ? VISIBLE : INVISIBLE);
        invalidate();
        if (offset == 1f && old < 1f) {
            lp.animator = null;
            for (DrawerListener l : new ArrayList<>(mListeners)) {
                l.onDrawerOpened(drawer);
            }
        } else if (offset == 0f && old > 0f) {
            lp.animator = null;
            for (DrawerListener l : new ArrayList<>(mListeners)) {
                l.onDrawerClosed(drawer);
            }
        }
    }

    private void positionDrawer(View drawer, boolean animating) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        int w = drawer.getMeasuredWidth();
        int left;
        if (absoluteGravity(drawer) == Gravity.LEFT) {
            left = -w + (int) (w * lp.onScreen);
        } else {
            left = getWidth() - (int) (w * lp.onScreen);
        }
        if (!animating) {
            drawer.layout(left, lp.topMargin, left + w, lp.topMargin + drawer.getMeasuredHeight());
        } else if (drawer.isLayoutRequested()) {
            requestLayout();
        } else {
            drawer.offsetLeftAndRight(left - drawer.getLeft());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The support library throws IllegalStateException when a DrawerLayout outside edit mode
        // is not measured with EXACTLY specs; this stub takes any spec through getDefaultSize.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE && !isDrawerView(child)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The support library throws for a child whose layout_gravity is not LEFT, RIGHT or
            // NO_GRAVITY (after resolving start/end); here any other gravity, such as TOP or
            // CENTER, silently makes the child content.
            if (isDrawerView(child)) {
                // The support library also subtracts a minimum drawer margin from the width here,
                // so a drawer never covers the whole screen; this stub lets a MATCH_PARENT drawer
                // span the full width.
                int ws = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width);
                int hs = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(ws, hs);
            } else {
                child.measure(
                        MeasureSpec.makeMeasureSpec(Math.max(0, width - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (isDrawerView(child)) {
                positionDrawer(child, false);
                child.setVisibility(lp.onScreen > 0f ? VISIBLE : INVISIBLE);
            } else if (child.getVisibility() != GONE) {
                child.layout(lp.leftMargin, lp.topMargin,
                        lp.leftMargin + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
            }
        }
    }

    private float maxOnScreen() {
        float max = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                max = Math.max(max, ((LayoutParams) child.getLayoutParams()).onScreen);
            }
        }
        return max;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        float scrim = maxOnScreen();
        if (!isDrawerView(child) && scrim > 0f) {
            int alpha = (int) (((SCRIM_COLOR & 0xff000000) >>> 24) * scrim);
            mScrimPaint.setColor(alpha << 24 | (SCRIM_COLOR & 0xffffff));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), mScrimPaint);
        }
        return result;
    }

    private View openDrawerAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && ((LayoutParams) child.getLayoutParams()).onScreen > 0f
                    && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mClosingByTouch = maxOnScreen() > 0f && openDrawerAt(ev.getX(), ev.getY()) == null;
        }
        return mClosingByTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mClosingByTouch) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            mClosingByTouch = false;
            if (mLockMode != LOCK_MODE_LOCKED_OPEN) {
                closeDrawers();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mClosingByTouch = false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && maxOnScreen() > 0f) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && maxOnScreen() > 0f) {
            if (mLockMode != LOCK_MODE_LOCKED_OPEN) {
                closeDrawers();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        private static final int[] ATTRS = {android.R.attr.layout_gravity};

        public int gravity = Gravity.NO_GRAVITY;
        float onScreen;
        ValueAnimator animator;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, ATTRS);
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
