package com.gallelio.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.gallelio.Config;

/**
 * A pager of full-size pages that moves either left/right (HORIZONTAL) or up/down (VERTICAL).
 * Page i is laid out i page sizes along the paging axis and the pager scrolls to it. Only the
 * current page and offscreenPageLimit pages on each side are kept instantiated by the adapter. A
 * drag along the paging axis is taken over from a page only when the page itself cannot scroll
 * further that way.
 */
public class DirectionalViewpager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;
    private static final int MAX_SETTLE_DURATION = 400;

    private PagerAdapter mAdapter;
    private final SparseArray<Object> mItems = new SparseArray<>();
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private Config.Direction mDirection = Config.Direction.HORIZONTAL;
    private OnPageChangeListener mListener;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX, mDownY, mLastMotion;
    private boolean mIsBeingDragged;
    private int mScrollState = SCROLL_STATE_IDLE;

    public DirectionalViewpager(Context context) {
        this(context, null);
    }

    public DirectionalViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public void setDirection(Config.Direction direction) {
        mDirection = direction == null ? Config.Direction.HORIZONTAL : direction;
        mScroller.forceFinished(true);
        requestLayout();
        scrollToItem(mCurItem);
    }

    /**
     * Replaces the adapter; the old adapter's pages are destroyed and the pager starts at page 0.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.startUpdate(this);
            for (int i = 0; i < mItems.size(); i++) {
                mAdapter.destroyItem(this, mItems.keyAt(i), mItems.valueAt(i));
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
        }
        mAdapter = adapter;
        mCurItem = 0;
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        populate();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll, false);
    }

    /**
     * @param always report the page as selected even when it is already the current one
     */
    public void setCurrentItem(int item, boolean smoothScroll, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        if (smoothScroll) {
            smoothScrollToItem(item);
        } else {
            mScroller.forceFinished(true);
            scrollToItem(item);
            setScrollState(SCROLL_STATE_IDLE);
        }
        if ((changed || always) && mListener != null) {
            mListener.onPageSelected(item);
        }
    }

    private void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int first = Math.max(0, mCurItem - mOffscreenPageLimit);
        int last = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            int position = mItems.keyAt(i);
            if (position < first || position > last) {
                mAdapter.destroyItem(this, position, mItems.valueAt(i));
                mItems.removeAt(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (mItems.get(position) == null) {
                mItems.put(position, mAdapter.instantiateItem(this, position));
            }
        }
        if (count > 0) {
            mAdapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        }
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    private boolean isVertical() {
        return mDirection == Config.Direction.VERTICAL;
    }

    private int pageSize() {
        return isVertical() ? getHeight() : getWidth();
    }

    private int positionOf(View child) {
        if (mAdapter == null) {
            return -1;
        }
        for (int i = 0; i < mItems.size(); i++) {
            if (mAdapter.isViewFromObject(child, mItems.valueAt(i))) {
                return mItems.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position < 0) {
                child.layout(0, 0, 0, 0);
            } else if (isVertical()) {
                child.layout(0, position * height, width, (position + 1) * height);
            } else {
                child.layout(position * width, 0, (position + 1) * width, height);
            }
        }
        if (mScroller.isFinished() && !mIsBeingDragged) {
            scrollToItem(mCurItem);
        }
    }

    private void scrollToItem(int item) {
        if (isVertical()) {
            scrollTo(0, item * getHeight());
        } else {
            scrollTo(item * getWidth(), 0);
        }
    }

    private void smoothScrollToItem(int item) {
        int from = isVertical() ? getScrollY() : getScrollX();
        int delta = item * pageSize() - from;
        if (delta == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int duration = Math.min(MAX_SETTLE_DURATION, 100 + Math.abs(delta) * MAX_SETTLE_DURATION / Math.max(1, pageSize()));
        if (isVertical()) {
            mScroller.startScroll(getScrollX(), from, 0, delta, duration);
        } else {
            mScroller.startScroll(from, getScrollY(), delta, 0, duration);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (mScrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int size = pageSize();
        if (mListener != null && size > 0) {
            int offset = isVertical() ? t : l;
            int position = offset / size;
            int pixels = offset - position * size;
            mListener.onPageScrolled(position, (float) pixels / size, pixels);
        }
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastMotion = isVertical() ? mDownY : mDownX;
                mIsBeingDragged = !mScroller.isFinished();
                if (mIsBeingDragged) {
                    mScroller.forceFinished(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    float along = isVertical() ? dy : dx;
                    float across = isVertical() ? dx : dy;
                    if (Math.abs(along) > mTouchSlop && Math.abs(along) > Math.abs(across)
                            && !canScroll(this, false, (int) along, (int) ev.getX(), (int) ev.getY())) {
                        mIsBeingDragged = true;
                        mLastMotion = isVertical() ? ev.getY() : ev.getX();
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    recycleVelocityTracker();
                }
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        float motion = isVertical() ? ev.getY() : ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotion = motion;
                mScroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && Math.abs(motion - mLastMotion) > mTouchSlop) {
                    mIsBeingDragged = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mIsBeingDragged) {
                    int delta = (int) (mLastMotion - motion);
                    mLastMotion = motion;
                    int max = (mAdapter.getCount() - 1) * pageSize();
                    int current = isVertical() ? getScrollY() : getScrollX();
                    int target = Math.max(0, Math.min(max, current + delta));
                    if (isVertical()) {
                        scrollTo(getScrollX(), target);
                    } else {
                        scrollTo(target, getScrollY());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocity = isVertical() ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
                    int size = Math.max(1, pageSize());
                    int offset = isVertical() ? getScrollY() : getScrollX();
                    int target;
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        target = velocity < 0 ? offset / size + 1 : offset / size;
                    } else {
                        target = (offset + size / 2) / size;
                    }
                    mIsBeingDragged = false;
                    setCurrentItem(target, true, false);
                }
                recycleVelocityTracker();
                return true;
        }
        return true;
    }

    /**
     * Whether a view under (x, y) can itself scroll along the paging axis by delta (finger
     * movement; positive = towards the end).
     */
    private boolean canScroll(View v, boolean checkV, int delta, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, delta, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        if (!checkV) {
            return false;
        }
        return isVertical() ? v.canScrollVertically(-delta) : v.canScrollHorizontally(-delta);
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
