// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), not served by any registry:
// wraps one content view with a refresh header above it and a load-more footer below it. Pulling the
// content down past the header's height (or autoRefresh()) starts a refresh and calls onRefresh; pulling
// it up past the footer's height, or scrolling a list to its end, starts loading more and calls
// onLoadmore; finishRefresh/finishLoadmore put the content back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** How much of the finger's travel moves the content. */
    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private View mScrollTarget;
    private int mHeaderHeight;
    private int mFooterHeight;
    /** Content offset: positive while pulled down, negative while pulled up. */
    private int mOffset;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private OnRefreshLoadmoreListener mListener;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private boolean mDragDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            mHeader = new ClassicsHeader(getContext());
            addView(mHeader.getView());
        }
        if (mFooter == null) {
            mFooter = new ClassicsFooter(getContext());
            addView(mFooter.getView());
        }
        if (mContent != null) {
            mScrollTarget = findScrollTarget(mContent);
            if (mScrollTarget == null) {
                mScrollTarget = mContent;
            }
            if (mScrollTarget instanceof RecyclerView) {
                ((RecyclerView) mScrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // a list scrolled to its end loads more by itself
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            startLoadmore();
                        }
                    }
                });
            }
        }
    }

    private static View findScrollTarget(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            w = mContent.getMeasuredWidth();
            h = mContent.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        int innerW = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int innerH = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int exactW = MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY);
        if (mContent != null) {
            mContent.measure(exactW, MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY));
        }
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.getView().measure(exactW, free);
        mHeaderHeight = mHeader.getView().getMeasuredHeight();
        mFooter.getView().measure(exactW, free);
        mFooterHeight = mFooter.getView().getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int contentH = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mContent != null) {
            mContent.layout(left, top + mOffset, right, top + mOffset + contentH);
        }
        View header = mHeader.getView();
        if (mHeader.getSpinnerStyle() == SpinnerStyle.Scale) {
            int height = Math.max(mOffset, 0);
            header.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            header.layout(left, top, right, top + height);
        } else {
            header.layout(left, top + mOffset - mHeaderHeight, right, top + mOffset);
        }
        int footerTop = top + mOffset + contentH;
        mFooter.getView().layout(left, footerTop, right, footerTop + mFooterHeight);
    }

    // ---- gestures ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (mDragging) {
                    drag(ev.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfPulled(float y) {
        if (mDragging || mState != RefreshState.None) {
            return;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && !canScroll(-1)) {
            mDragging = true;
            mDragDown = true;
            mDownY += mTouchSlop;
        } else if (dy < -mTouchSlop && mEnableLoadmore && !canScroll(1)) {
            mDragging = true;
            mDragDown = false;
            mDownY -= mTouchSlop;
        }
        if (mDragging && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean canScroll(int direction) {
        return mScrollTarget != null && mScrollTarget.canScrollVertically(direction);
    }

    private void drag(float dy) {
        // The offset follows the finger linearly with no upper limit, whereas the library damps
        // the pull and caps it at a multiple of the header or footer height.
        int offset = (int) (dy * DRAG_RATE);
        if (mDragDown) {
            offset = Math.max(offset, 0);
            setOffset(offset);
            setState(offset == 0 ? RefreshState.None
                    : offset >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            offset = Math.min(offset, 0);
            setOffset(offset);
            setState(offset == 0 ? RefreshState.None
                    : -offset >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else {
            setOffset(0);
            setState(RefreshState.None);
        }
    }

    // ---- states ----

    private void startRefresh() {
        setOffset(mHeaderHeight);
        setState(RefreshState.Refreshing);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (!mEnableLoadmore || mState == RefreshState.Refreshing || mState == RefreshState.Loading) {
            return;
        }
        setOffset(-mFooterHeight);
        setState(RefreshState.Loading);
        if (mListener != null) {
            mListener.onLoadmore(this);
        }
    }

    private void setState(RefreshState state) {
        if (state == mState) {
            return;
        }
        RefreshState old = mState;
        mState = state;
        mHeader.onStateChanged(this, old, state);
        mFooter.onStateChanged(this, old, state);
    }

    /**
     * The content jumps straight to the new offset through a fresh layout pass, whereas the
     * library animates it there, so a release, autoRefresh or finish moves it without any easing
     * here.
     */
    private void setOffset(int offset) {
        if (offset != mOffset) {
            mOffset = offset;
            requestLayout();
            invalidate();
        }
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None && mEnableRefresh) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Closes at once, whereas the library keeps the header open briefly after finishRefresh so
        // it can show that the refresh has finished.
        if (mState == RefreshState.Refreshing) {
            setOffset(0);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (mState == RefreshState.Loading) {
            setOffset(0);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }
}
