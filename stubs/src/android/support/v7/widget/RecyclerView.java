// Stand-in for the Android support library (android.support.v7.widget.RecyclerView), not served by
// any registry: a scrolling list that creates one ViewHolder per adapter item and binds it, lays
// the items out as a list or grid (from its LinearLayoutManager/GridLayoutManager), follows the
// adapter's notify* calls, applies ItemDecorations, scrolls by drag and fling,
// and tells its OnScrollListeners. All items are laid out (no view recycling while scrolling).
package android.support.v7.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final int INVALID_TYPE = -1;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final List<Object> FULL_UPDATE_PAYLOAD = Collections.emptyList();

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final State mState = new State();
    private final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();
    private final Rect mTmpRect = new Rect();

    private int mContentLength;
    private int mScrollOffset;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mLastFirstVisible = NO_POSITION;
    private int mLastLastVisible = NO_POSITION;
    private boolean mUpdating;

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private boolean mIsBeingDragged;
    private float mLastMain;
    private float mInitialMain;
    private float mInitialCross;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClipToPadding(true);
        setFocusableInTouchMode(true);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
    }

    // ---------------------------------------------------------------- adapter / layout manager

    public void setAdapter(Adapter adapter) {
        // The old adapter is only unregistered. This stub never calls onDetachedFromRecyclerView,
        // which its Adapter does not declare, whereas the library calls it on the adapter being
        // replaced.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        for (ViewHolder h : new ArrayList<>(mHolders)) {
            recycle(h, mAdapter);
        }
        mHolders.clear();
        removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        scrollMainTo(0, false);
        // Every position is bound right away, not only the visible ones as in the library, so
        // onBindViewHolder runs once for each item in the adapter.
        rebuildAll();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null && layout.mRecyclerView != this) {
                throw new IllegalArgumentException("LayoutManager " + layout
                        + " is already attached to a RecyclerView: " + layout.mRecyclerView);
            }
            layout.mRecyclerView = this;
        }
        scrollMainTo(0, false);
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mItemDecorations.remove(decor);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    // ---------------------------------------------------------------- holders

    private ViewHolder getChildViewHolder(View child) {
        // A view whose parent is another view gives null here, so getChildAdapterPosition yields
        // NO_POSITION. The library throws IllegalArgumentException for a view that is not its
        // direct child.
        if (child == null || child.getParent() != this) {
            return null;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return lp.mViewHolder;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    @SuppressWarnings("unchecked")
    private ViewHolder createAndBind(int position) {
        int type = mAdapter.getItemViewType(position);
        ViewHolder holder = mAdapter.createViewHolder(this, type);
        holder.mOwnerRecyclerView = this;
        mAdapter.bindViewHolder(holder, position);
        return holder;
    }

    @SuppressWarnings("unchecked")
    private void recycle(ViewHolder holder, Adapter adapter) {
        // The adapter argument is ignored. The library calls the adapter's onViewRecycled for each
        // holder it recycles, and this stub's Adapter has no such method.
        if (holder.itemView.getParent() == this) {
            removeView(holder.itemView);
        }
        holder.mOwnerRecyclerView = null;
        holder.mPosition = NO_POSITION;
    }

    /** Rebinds every item, reusing the present holders of the same view type. */
    @SuppressWarnings("unchecked")
    private void rebuildAll() {
        if (mAdapter == null) {
            return;
        }
        SparseArray<List<ViewHolder>> pool = new SparseArray<>();
        for (ViewHolder h : mHolders) {
            List<ViewHolder> list = pool.get(h.mItemViewType);
            if (list == null) {
                list = new ArrayList<>();
                pool.put(h.mItemViewType, list);
            }
            list.add(h);
        }
        mHolders.clear();
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            List<ViewHolder> list = pool.get(type);
            ViewHolder holder;
            if (list != null && !list.isEmpty()) {
                holder = list.remove(0);
                mAdapter.bindViewHolder(holder, i);
            } else {
                holder = createAndBind(i);
            }
            mHolders.add(holder);
        }
        for (int i = 0; i < pool.size(); i++) {
            for (ViewHolder h : pool.valueAt(i)) {
                recycle(h, mAdapter);
            }
        }
        syncChildren();
    }

    /** Makes the child views exactly the holders' views, in adapter order. */
    @SuppressWarnings("unchecked")
    private void syncChildren() {
        boolean inOrder = getChildCount() == mHolders.size();
        for (int i = 0; inOrder && i < mHolders.size(); i++) {
            inOrder = getChildAt(i) == mHolders.get(i).itemView;
        }
        if (!inOrder) {
            List<View> old = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                old.add(getChildAt(i));
            }
            detachAllViewsFromParent();
            List<View> kept = new ArrayList<>();
            for (int i = 0; i < mHolders.size(); i++) {
                ViewHolder h = mHolders.get(i);
                View v = h.itemView;
                if (old.contains(v)) {
                    attachViewToParent(v, i, v.getLayoutParams());
                } else {
                    if (v.getParent() != null) {
                        throw new IllegalStateException("The item view has already a parent: " + v);
                    }
                    ViewGroup.LayoutParams p = v.getLayoutParams();
                    LayoutParams lp;
                    if (p == null) {
                        lp = (LayoutParams) generateDefaultLayoutParams();
                    } else if (p instanceof LayoutParams) {
                        lp = (LayoutParams) p;
                    } else {
                        lp = (LayoutParams) generateLayoutParams(p);
                    }
                    lp.mViewHolder = h;
                    addViewInLayout(v, i, lp, true);
                }
                kept.add(v);
            }
            for (View v : old) {
                if (!kept.contains(v)) {
                    removeDetachedView(v, false);
                }
            }
        }
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder h = mHolders.get(i);
            h.mPosition = i;
            ((LayoutParams) h.itemView.getLayoutParams()).mViewHolder = h;
        }
        requestLayout();
        invalidate();
    }

    /**
     * Whether the list's screen is closing: such a screen gets no more layout passes, in which the
     * library binds its items, so the list follows no more changes.
     */
    private boolean closing() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed());
    }

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (closing()) {
                return;
            }
            // A notify call made while items are being bound is posted to run later. The library's
            // observer throws IllegalStateException when notified while it computes a layout or
            // scrolls.
            if (mUpdating) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onChanged();
                    }
                });
                return;
            }
            mUpdating = true;
            try {
                // Binding runs inside the notify call itself. The library only marks its holders
                // on notifyDataSetChanged and rebinds them in its next layout pass.
                rebuildAll();
            } finally {
                mUpdating = false;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mUpdating || closing() || mHolders.size() != mAdapter.getItemCount()) {
                onChanged();
                return;
            }
            mUpdating = true;
            try {
                List<Object> payloads = payload == null ? FULL_UPDATE_PAYLOAD
                        : Collections.singletonList(payload);
                for (int i = positionStart; i < positionStart + itemCount && i < mHolders.size(); i++) {
                    ViewHolder h = mHolders.get(i);
                    if (h.mItemViewType == mAdapter.getItemViewType(i)) {
                        h.mPosition = i;
                        mAdapter.onBindViewHolder(h, i, payloads);
                    } else {
                        recycle(h, mAdapter);
                        mHolders.set(i, createAndBind(i));
                    }
                }
                syncChildren();
            } finally {
                mUpdating = false;
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mUpdating || closing() || positionStart < 0 || positionStart > mHolders.size()
                    || mHolders.size() + itemCount != mAdapter.getItemCount()) {
                onChanged();
                return;
            }
            mUpdating = true;
            try {
                for (int i = positionStart; i < mHolders.size(); i++) {
                    mHolders.get(i).mPosition += itemCount;
                }
                for (int i = 0; i < itemCount; i++) {
                    mHolders.add(positionStart + i, createAndBind(positionStart + i));
                }
                // Inserted and removed items show up at once with no animation, while the library
                // runs its default item animator on such changes.
                syncChildren();
            } finally {
                mUpdating = false;
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mUpdating || closing() || positionStart < 0 || positionStart + itemCount > mHolders.size()
                    || mHolders.size() - itemCount != mAdapter.getItemCount()) {
                onChanged();
                return;
            }
            mUpdating = true;
            try {
                for (int i = 0; i < itemCount; i++) {
                    recycle(mHolders.remove(positionStart), mAdapter);
                }
                syncChildren();
            } finally {
                mUpdating = false;
            }
        }
    }

    // ---------------------------------------------------------------- measure / layout

    private boolean isVertical() {
        // With no layout manager this stub still measures and lays out the items as a vertical
        // list. The library skips layout and shows no items until one is set.
        return mLayout == null || mLayout.isVerticalInternal();
    }

    private static int childSpec(int parentSize, int parentMode, int padding, int childDimension, boolean canScroll) {
        int size = Math.max(0, parentSize - padding);
        if (canScroll) {
            if (childDimension >= 0) {
                return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
            }
            if (childDimension == LayoutParams.MATCH_PARENT
                    && (parentMode == MeasureSpec.EXACTLY || parentMode == MeasureSpec.AT_MOST)) {
                return MeasureSpec.makeMeasureSpec(size, parentMode);
            }
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        if (childDimension == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    private void getDecorInsets(View child, Rect out) {
        out.set(0, 0, 0, 0);
        Rect tmp = mTmpRect;
        for (ItemDecoration decor : mItemDecorations) {
            tmp.set(0, 0, 0, 0);
            decor.getItemOffsets(tmp, child, this, mState);
            out.left += tmp.left;
            out.top += tmp.top;
            out.right += tmp.right;
            out.bottom += tmp.bottom;
        }
    }

    /** Measures every item and works out its place; returns the content length along the scroll axis. */
    private int measureItems(int width, int widthMode, int height, int heightMode) {
        boolean vertical = isVertical();
        int spanCount = mLayout != null ? Math.max(1, mLayout.getSpanCountInternal()) : 1;
        int crossTotal = vertical ? width - getPaddingLeft() - getPaddingRight()
                : height - getPaddingTop() - getPaddingBottom();
        crossTotal = Math.max(0, crossTotal);
        int mainPos = vertical ? getPaddingTop() : getPaddingLeft();
        int rowStart = mainPos;
        int rowSize = 0;
        int spanUsed = 0;
        Rect insets = new Rect();
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder h = mHolders.get(i);
            View child = h.itemView;
            if (child.getVisibility() == GONE) {
                h.mLayoutMain = rowStart;
                h.mLayoutCross = 0;
                continue;
            }
            int spanSize = mLayout != null ? mLayout.getSpanSizeInternal(i) : 1;
            spanSize = Math.max(1, Math.min(spanCount, spanSize));
            if (spanUsed + spanSize > spanCount) {
                rowStart += rowSize;
                rowSize = 0;
                spanUsed = 0;
            }
            int crossStart = crossTotal * spanUsed / spanCount;
            int crossEnd = crossTotal * (spanUsed + spanSize) / spanCount;
            spanUsed += spanSize;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            getDecorInsets(child, insets);
            lp.mDecorInsets.set(insets);
            int wSpec;
            int hSpec;
            if (vertical) {
                int horiz = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                int vert = getPaddingTop() + getPaddingBottom() + insets.top + insets.bottom
                        + lp.topMargin + lp.bottomMargin;
                wSpec = childSpec(crossEnd - crossStart, MeasureSpec.EXACTLY, horiz, lp.width, false);
                hSpec = childSpec(height, heightMode, vert, lp.height, true);
            } else {
                int vert = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                int horiz = getPaddingLeft() + getPaddingRight() + insets.left + insets.right
                        + lp.leftMargin + lp.rightMargin;
                hSpec = childSpec(crossEnd - crossStart, MeasureSpec.EXACTLY, vert, lp.height, false);
                wSpec = childSpec(width, widthMode, horiz, lp.width, true);
            }
            child.measure(wSpec, hSpec);
            int used;
            if (vertical) {
                used = child.getMeasuredHeight() + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                h.mLayoutMain = rowStart + insets.top + lp.topMargin;
                h.mLayoutCross = getPaddingLeft() + crossStart + insets.left + lp.leftMargin;
            } else {
                used = child.getMeasuredWidth() + insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                h.mLayoutMain = rowStart + insets.left + lp.leftMargin;
                h.mLayoutCross = getPaddingTop() + crossStart + insets.top + lp.topMargin;
            }
            rowSize = Math.max(rowSize, used);
        }
        rowStart += rowSize;
        return rowStart - mainPos;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int wMode = MeasureSpec.getMode(widthSpec);
        int hMode = MeasureSpec.getMode(heightSpec);
        int wSize = MeasureSpec.getSize(widthSpec);
        int hSize = MeasureSpec.getSize(heightSpec);
        boolean vertical = isVertical();
        int width = wSize;
        int height = hSize;
        if (vertical && wMode == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        if (!vertical && hMode == MeasureSpec.UNSPECIFIED) {
            height = getSuggestedMinimumHeight();
        }
        mContentLength = measureItems(width, wMode, height, hMode);
        if (vertical) {
            int wanted = mContentLength + getPaddingTop() + getPaddingBottom();
            if (hMode == MeasureSpec.UNSPECIFIED) {
                height = wanted;
            } else if (hMode == MeasureSpec.AT_MOST) {
                height = Math.min(wanted, hSize);
            }
        } else {
            int wanted = mContentLength + getPaddingLeft() + getPaddingRight();
            if (wMode == MeasureSpec.UNSPECIFIED) {
                width = wanted;
            } else if (wMode == MeasureSpec.AT_MOST) {
                width = Math.min(wanted, wSize);
            }
        }
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        for (ViewHolder h : mHolders) {
            View child = h.itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            int left = vertical ? h.mLayoutCross : h.mLayoutMain - mScrollOffset;
            int top = vertical ? h.mLayoutMain - mScrollOffset : h.mLayoutCross;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (mainScroll() > maxScroll()) {
            scrollMainTo(maxScroll(), true);
        }
        int first = findFirstVisible(false);
        int last = findLastVisible(false);
        if (first != mLastFirstVisible || last != mLastLastVisible) {
            mLastFirstVisible = first;
            mLastLastVisible = last;
            dispatchOnScrolled(0, 0);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Without a layout manager this stub falls back to WRAP_CONTENT params, where the library
        // throws IllegalStateException.
        if (mLayout != null) {
            return mLayout.generateDefaultLayoutParams();
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The library asks its layout manager for these and throws IllegalStateException when none
        // is set. This stub always builds them itself.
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

    // ---------------------------------------------------------------- drawing

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        // No overscroll glow is drawn. The library's draw also paints edge effects at the ends of
        // the list.
        super.draw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDrawOver(c, this, mState);
        }
    }

    // ---------------------------------------------------------------- scrolling

    private int mainScroll() {
        return mScrollOffset;
    }

    private int viewport() {
        return isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int maxScroll() {
        return Math.max(0, mContentLength - viewport());
    }

    private int scrollMainTo(int target, boolean dispatch) {
        int max = maxScroll();
        if (target > max) {
            target = max;
        }
        if (target < 0) {
            target = 0;
        }
        int delta = target - mainScroll();
        if (delta == 0) {
            return 0;
        }
        mScrollOffset = target;
        boolean vertical = isVertical();
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical) {
                getChildAt(i).offsetTopAndBottom(-delta);
            } else {
                getChildAt(i).offsetLeftAndRight(-delta);
            }
        }
        invalidate();
        if (dispatch) {
            if (vertical) {
                dispatchOnScrolled(0, delta);
            } else {
                dispatchOnScrolled(delta, 0);
            }
        }
        return delta;
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollMainTo(mainScroll() + (isVertical() ? y : x), true);
    }

    private boolean fling(int velocityX, int velocityY) {
        int v = isVertical() ? velocityY : velocityX;
        if (Math.abs(v) < mMinFlingVelocity) {
            return false;
        }
        v = Math.max(-mMaxFlingVelocity, Math.min(mMaxFlingVelocity, v));
        int start = mainScroll();
        if (isVertical()) {
            mScroller.fling(0, start, 0, v, 0, 0, 0, maxScroll());
        } else {
            mScroller.fling(start, 0, v, 0, 0, maxScroll(), 0, 0);
        }
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScrollState == SCROLL_STATE_SETTLING) {
            if (mScroller.computeScrollOffset()) {
                int pos = isVertical() ? mScroller.getCurrY() : mScroller.getCurrX();
                scrollMainTo(pos, true);
                if (mScroller.isFinished()) {
                    setScrollState(SCROLL_STATE_IDLE);
                } else {
                    postInvalidateOnAnimation();
                }
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (!isVertical()) {
            return false;
        }
        return direction < 0 ? mScrollOffset > 0 : mScrollOffset < maxScroll();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (isVertical()) {
            return false;
        }
        return direction < 0 ? mScrollOffset > 0 : mScrollOffset < maxScroll();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? mContentLength : 0;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return isVertical() ? mScrollOffset : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return isVertical() ? viewport() : 0;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? 0 : mContentLength;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return isVertical() ? 0 : mScrollOffset;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return isVertical() ? 0 : viewport();
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrollStateChanged(this, state);
        }
    }

    private void dispatchOnScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    private int findFirstVisible(boolean completely) {
        int start = mainScroll();
        int end = start + viewport();
        for (int i = 0; i < mHolders.size(); i++) {
            if (isInView(mHolders.get(i), start, end, completely)) {
                return i;
            }
        }
        return NO_POSITION;
    }

    private int findLastVisible(boolean completely) {
        int start = mainScroll();
        int end = start + viewport();
        for (int i = mHolders.size() - 1; i >= 0; i--) {
            if (isInView(mHolders.get(i), start, end, completely)) {
                return i;
            }
        }
        return NO_POSITION;
    }

    private boolean isInView(ViewHolder h, int start, int end, boolean completely) {
        View v = h.itemView;
        if (v.getVisibility() == GONE) {
            return false;
        }
        int pad = isVertical() ? getPaddingTop() : getPaddingLeft();
        int s = (isVertical() ? v.getTop() : v.getLeft()) - pad + mScrollOffset;
        int e = (isVertical() ? v.getBottom() : v.getRight()) - pad + mScrollOffset;
        if (completely) {
            return s >= start && e <= end;
        }
        return e > start && s < end;
    }

    // ---------------------------------------------------------------- touch

    private float mainOf(MotionEvent ev) {
        return isVertical() ? ev.getY() : ev.getX();
    }

    private float crossOf(MotionEvent ev) {
        return isVertical() ? ev.getX() : ev.getY();
    }

    private boolean canScrollMain() {
        // Touch handling is skipped when all content fits. With a linear or grid layout manager,
        // the library still consumes the touch stream in that case.
        return mLayout != null && maxScroll() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScrollMain()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMain = mLastMain = mainOf(ev);
                mInitialCross = crossOf(ev);
                mIsBeingDragged = false;
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    mScroller.abortAnimation();
                    startDrag();
                }
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE: {
                trackVelocity(ev, false);
                float d = Math.abs(mainOf(ev) - mInitialMain);
                float c = Math.abs(crossOf(ev) - mInitialCross);
                if (!mIsBeingDragged && d > mTouchSlop && d > c) {
                    mLastMain = mainOf(ev);
                    startDrag();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScrollMain()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMain = mLastMain = mainOf(ev);
                mInitialCross = crossOf(ev);
                trackVelocity(ev, true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                trackVelocity(ev, false);
                float pos = mainOf(ev);
                if (!mIsBeingDragged) {
                    float d = Math.abs(pos - mInitialMain);
                    if (d > mTouchSlop && d > Math.abs(crossOf(ev) - mInitialCross)) {
                        mLastMain = pos;
                        startDrag();
                    }
                }
                if (mIsBeingDragged) {
                    int delta = (int) (mLastMain - pos);
                    if (delta != 0) {
                        scrollMainTo(mainScroll() + delta, true);
                        mLastMain -= delta;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    trackVelocity(ev, false);
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float vx = -mVelocityTracker.getXVelocity();
                    float vy = -mVelocityTracker.getYVelocity();
                    mIsBeingDragged = false;
                    if (!fling((int) vx, (int) vy)) {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        mIsBeingDragged = true;
        // Only the parent's interception is turned off. The library also starts nested scrolling
        // and offers each drag and fling to nested-scrolling parents first, which this stub never
        // does.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(ev);
    }

    // ================================================================ nested classes

    public static class State {
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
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

        int getViewLayoutPosition() {
            return mViewHolder != null ? mViewHolder.getLayoutPosition() : NO_POSITION;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        RecyclerView mOwnerRecyclerView;
        int mLayoutMain;
        int mLayoutCross;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mOwnerRecyclerView == null ? NO_POSITION : mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        @Override
        public String toString() {
            return "ViewHolder{" + Integer.toHexString(hashCode()) + " position=" + mPosition + "}";
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            onBindViewHolder(holder, position, FULL_UPDATE_PAYLOAD);
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract int getItemCount();

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // A null observer is accepted here, while the library throws IllegalArgumentException
            // for it.
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // Removing an observer that is not registered does nothing here, while the library
            // throws IllegalStateException.
            mObservers.remove(observer);
        }

        private List<AdapterDataObserver> observers() {
            List<AdapterDataObserver> copy = new ArrayList<>(mObservers);
            Collections.reverse(copy);
            return copy;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : observers()) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeRemoved(position, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    /**
     * Places the items: the base class lays them out as a vertical list; LinearLayoutManager sets
     * the orientation and GridLayoutManager the spans.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public abstract LayoutParams generateDefaultLayoutParams();

        void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        boolean isVerticalInternal() {
            return true;
        }

        int getSpanCountInternal() {
            return 1;
        }

        int getSpanSizeInternal(int position) {
            return 1;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), parent);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
