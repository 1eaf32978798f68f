// Stand-in for the Android support library (android.support.v4.view.ViewPager), not served by any
// registry: shows its PagerAdapter's pages side by side, one page per screen width, keeps the
// current page and its neighbours instantiated, pages by setCurrentItem and by horizontal swipe,
// and tells its OnPageChangeListeners and PageTransformer.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lays pages out one client width apart, keeps the current page and mOffscreenPageLimit neighbours
 * on each side instantiated through its adapter, and moves between them by setCurrentItem or by a
 * horizontal drag that settles on a fling- or offset-chosen page; the support library's page
 * margins and decor views are absent.
 */
public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int MAX_SETTLE_DURATION = 600;
    private static final int MIN_FLING_VELOCITY = 400; // dips
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dips

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private static final Comparator<ItemInfo> COMPARATOR = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            return a.position - b.position;
        }
    };

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private final List<ItemInfo> mItems = new ArrayList<>();
    private PagerAdapter mAdapter;
    /**
     * Not saved with instance state here, so a recreated pager starts at page 0 unless set again;
     * the support library restores the current item.
     */
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private Scroller mScroller;
    private boolean mFirstLayout = true;
    private boolean mPopulating;
    private int mScrollState = SCROLL_STATE_IDLE;
    private OnPageChangeListener mOnPageChangeListener;
    private List<OnPageChangeListener> mOnPageChangeListeners;
    private List<OnAdapterChangeListener> mAdapterChangeListeners;
    private PageTransformer mPageTransformer;
    private DataSetObserver mObserver;

    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mFlingDistance;
    private boolean mIsBeingDragged;
    private boolean mIsUnableToDrag;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mInitialMotionX;
    private VelocityTracker mVelocityTracker;

    public ViewPager(Context context) {
        super(context);
        init();
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Focusable, yet arrow and tab keys do not page here, unlike the support library, which
        // pages on those keys.
        setFocusable(true);
        Context context = getContext();
        mScroller = new Scroller(context, INTERPOLATOR);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
    }

    // ---- adapter ----

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter oldAdapter = mAdapter;
        if (mAdapter != null) {
            mAdapter.setViewPagerObserver(null);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            if (mObserver == null) {
                mObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        dataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        dataSetChanged();
                    }
                };
            }
            mAdapter.setViewPagerObserver(mObserver);
            mPopulating = false;
            mFirstLayout = true;
            populate(mCurItem);
            requestLayout();
        }
        if (mAdapterChangeListeners != null && oldAdapter != adapter) {
            for (OnAdapterChangeListener l : new ArrayList<>(mAdapterChangeListeners)) {
                l.onAdapterChanged(this, oldAdapter, adapter);
            }
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        if (mAdapterChangeListeners == null) {
            mAdapterChangeListeners = new ArrayList<>();
        }
        mAdapterChangeListeners.add(listener);
    }

    public void removeOnAdapterChangeListener(OnAdapterChangeListener listener) {
        if (mAdapterChangeListeners != null) {
            mAdapterChangeListeners.remove(listener);
        }
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        boolean needPopulate = mItems.size() < mOffscreenPageLimit * 2 + 1 && mItems.size() < count;
        int newCurrItem = mCurItem;
        boolean isUpdating = false;
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                i--;
                if (!isUpdating) {
                    mAdapter.startUpdate(this);
                    isUpdating = true;
                }
                mAdapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
                if (mCurItem == ii.position) {
                    newCurrItem = Math.max(0, Math.min(mCurItem, count - 1));
                    needPopulate = true;
                }
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == mCurItem) {
                    newCurrItem = newPos;
                }
                ii.position = newPos;
                needPopulate = true;
            }
        }
        if (isUpdating) {
            mAdapter.finishUpdate(this);
        }
        Collections.sort(mItems, COMPARATOR);
        if (mCurItem >= count && count > 0) {
            newCurrItem = count - 1;
            needPopulate = true;
        }
        if (needPopulate) {
            setCurrentItemInternal(newCurrItem, false, true, 0);
            requestLayout();
        }
    }

    private void populate(int newCurrentItem) {
        if (mAdapter == null || mPopulating) {
            return;
        }
        mCurItem = newCurrentItem;
        mPopulating = true;
        try {
            mAdapter.startUpdate(this);
            // The count is read fresh each time; the support library throws IllegalStateException
            // when it changed without notifyDataSetChanged.
            int count = mAdapter.getCount();
            int start = Math.max(0, mCurItem - mOffscreenPageLimit);
            int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
            for (int i = 0; i < mItems.size(); i++) {
                ItemInfo ii = mItems.get(i);
                if (ii.position < start || ii.position > end) {
                    mItems.remove(i);
                    i--;
                    mAdapter.destroyItem(this, ii.position, ii.object);
                }
            }
            if (count > 0) {
                if (infoForPosition(mCurItem) == null) {
                    addNewItem(mCurItem);
                }
                for (int pos = start; pos <= end; pos++) {
                    if (infoForPosition(pos) == null) {
                        addNewItem(pos);
                    }
                }
            }
            Collections.sort(mItems, COMPARATOR);
            ItemInfo cur = infoForPosition(mCurItem);
            mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
            mAdapter.finishUpdate(this);
        } finally {
            mPopulating = false;
        }
        requestLayout();
    }

    private void addNewItem(int position) {
        ItemInfo ii = new ItemInfo();
        ii.position = position;
        ii.object = mAdapter.instantiateItem(this, position);
        mItems.add(ii);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    // ---- current item ----

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !mFirstLayout, false, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false, 0);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        if (!always && mCurItem == item && mItems.size() != 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= mAdapter.getCount()) {
            item = mAdapter.getCount() - 1;
        }
        boolean dispatchSelected = mCurItem != item;
        if (mFirstLayout) {
            populate(item);
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            requestLayout();
        } else {
            populate(item);
            scrollToItem(item, smoothScroll, velocity, dispatchSelected);
        }
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1) {
            limit = 1;
        }
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate(mCurItem);
        }
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners == null) {
            mOnPageChangeListeners = new ArrayList<>();
        }
        mOnPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners != null) {
            mOnPageChangeListeners.remove(listener);
        }
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mPageTransformer = transformer;
        setChildrenDrawingOrderEnabled(transformer != null && reverseDrawingOrder);
        if (transformer != null && !mFirstLayout) {
            pageScrolled(getScrollX());
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Reverses the order children were added, not their page positions; the support library
        // sorts children by page position first, so the two differ whenever pages were added out
        // of order.
        return childCount - 1 - i;
    }

    private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
                l.onPageScrolled(position, offset, offsetPixels);
            }
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
                l.onPageSelected(position);
            }
        }
    }

    private void setScrollState(int newState) {
        if (mScrollState == newState) {
            return;
        }
        mScrollState = newState;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(newState);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<>(mOnPageChangeListeners)) {
                l.onPageScrollStateChanged(newState);
            }
        }
    }

    // ---- scrolling ----

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
        int destX = getClientWidth() * item;
        if (smoothScroll) {
            smoothScrollTo(destX, velocity);
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
        } else {
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            completeScroll();
            scrollTo(destX, 0);
            pageScrolled(destX);
        }
    }

    private void smoothScrollTo(int x, int velocity) {
        int sx = getScrollX();
        int dx = x - sx;
        if (dx == 0) {
            completeScroll();
            pageScrolled(sx);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int width = Math.max(1, getClientWidth());
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // With a velocity the time is based on the raw distance dx; the support library uses
            // an eased distance based on half the page width, so settle times differ.
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
        } else {
            duration = (int) (((float) Math.abs(dx) / width + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        mScroller.startScroll(sx, 0, dx, 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            if (x != getScrollX()) {
                scrollTo(x, 0);
                pageScrolled(x);
            }
            postInvalidateOnAnimation();
            return;
        }
        if (mScrollState == SCROLL_STATE_SETTLING) {
            completeScroll();
        }
    }

    private void completeScroll() {
        boolean wasSettling = mScrollState == SCROLL_STATE_SETTLING;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            int x = mScroller.getCurrX();
            if (x != getScrollX()) {
                scrollTo(x, 0);
                pageScrolled(x);
            }
        }
        if (wasSettling) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void pageScrolled(int xpos) {
        int width = getClientWidth();
        if (width <= 0) {
            return;
        }
        int position = xpos / width;
        int offsetPixels = xpos - position * width;
        if (xpos < 0) {
            position = 0;
            offsetPixels = 0;
        }
        dispatchOnPageScrolled(position, (float) offsetPixels / width, offsetPixels);
        if (mPageTransformer != null) {
            int scrollX = getScrollX();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float transformPos = (float) (child.getLeft() - getPaddingLeft() - scrollX) / width;
                mPageTransformer.transformPage(child, transformPos);
            }
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        int width = getClientWidth();
        int scrollX = getScrollX();
        if (direction < 0) {
            return scrollX > 0;
        } else if (direction > 0) {
            return scrollX < width * (mAdapter.getCount() - 1);
        }
        return false;
    }

    // ---- layout ----

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int ws = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(ws, hs);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getClientWidth();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || mAdapter == null) {
                continue;
            }
            ItemInfo ii = infoForChild(child);
            if (ii == null) {
                continue;
            }
            int left = paddingLeft + width * ii.position;
            child.layout(left, paddingTop, left + child.getMeasuredWidth(), paddingTop + child.getMeasuredHeight());
        }
        if (mFirstLayout) {
            scrollToItem(mCurItem, false, 0, false);
        } else if (mScroller.isFinished() && !mIsBeingDragged && getScrollX() != width * mCurItem) {
            scrollTo(width * mCurItem, 0);
            pageScrolled(getScrollX());
        } else if (mPageTransformer != null) {
            pageScrolled(getScrollX());
        }
        mFirstLayout = false;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Plain ViewGroup.LayoutParams, so there are no decor views, gravity or width factors as
        // with the support library's ViewPager.LayoutParams.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the first pointer's coordinates are used and ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP are ignored; the support library follows one active pointer id through
        // multi-touch.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (mIsBeingDragged) {
                return true;
            }
            if (mIsUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float dx = x - mLastMotionX;
                float xDiff = Math.abs(dx);
                float yDiff = Math.abs(ev.getY() - mLastMotionY);
                // Nested horizontally scrollable children are not asked first; the support library
                // checks canScroll and leaves the gesture to such a child.
                if (xDiff > mTouchSlop && xDiff * 0.5f > yDiff) {
                    startDrag();
                    mLastMotionX = dx > 0 ? mInitialMotionX + mTouchSlop : mInitialMotionX - mTouchSlop;
                } else if (yDiff > mTouchSlop) {
                    mIsUnableToDrag = true;
                }
                if (mIsBeingDragged) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mInitialMotionX = ev.getX();
                mLastMotionY = ev.getY();
                mIsUnableToDrag = false;
                mScroller.computeScrollOffset();
                if (mScrollState == SCROLL_STATE_SETTLING
                        && Math.abs(mScroller.getFinalX() - mScroller.getCurrX()) > mTouchSlop) {
                    mScroller.abortAnimation();
                    populate(mCurItem);
                    startDrag();
                } else {
                    completeScroll();
                    mIsBeingDragged = false;
                }
                break;
            default:
                break;
        }
        trackVelocity(ev);
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastMotionX = mInitialMotionX = ev.getX();
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float xDiff = Math.abs(ev.getX() - mLastMotionX);
                    float yDiff = Math.abs(ev.getY() - mLastMotionY);
                    if (xDiff > mTouchSlop && xDiff > yDiff) {
                        startDrag();
                        mLastMotionX = ev.getX() - mInitialMotionX > 0
                                ? mInitialMotionX + mTouchSlop : mInitialMotionX - mTouchSlop;
                    }
                }
                if (mIsBeingDragged) {
                    performDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    int width = Math.max(1, getClientWidth());
                    int scrollX = getScrollX();
                    int currentPage = scrollX / width;
                    float pageOffset = (float) (scrollX - currentPage * width) / width;
                    int totalDelta = (int) (ev.getX() - mInitialMotionX);
                    int nextPage;
                    if (Math.abs(totalDelta) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
                        nextPage = velocity > 0 ? currentPage : currentPage + 1;
                    } else {
                        float truncator = currentPage >= mCurItem ? 0.4f : 0.6f;
                        nextPage = currentPage + (int) (pageOffset + truncator);
                    }
                    // The target is clamped only to the adapter's range; the support library also
                    // keeps it within the first and last instantiated items.
                    setCurrentItemInternal(nextPage, true, true, velocity);
                }
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    scrollToItem(mCurItem, true, 0, false);
                }
                resetTouch();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag() {
        mIsBeingDragged = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void performDrag(float x) {
        float deltaX = mLastMotionX - x;
        mLastMotionX = x;
        int width = getClientWidth();
        float scrollX = getScrollX() + deltaX;
        float leftBound = 0;
        float rightBound = width * Math.max(0, mAdapter.getCount() - 1);
        // The scroll just stops at either end; the support library also shows EdgeEffect
        // overscroll glows there.
        if (scrollX < leftBound) {
            scrollX = leftBound;
        } else if (scrollX > rightBound) {
            scrollX = rightBound;
        }
        mLastMotionX += scrollX - (int) scrollX;
        scrollTo((int) scrollX, getScrollY());
        pageScrolled((int) scrollX);
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void resetTouch() {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
