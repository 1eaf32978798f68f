// Stand-in for the Android support library (android.support.design.widget.TabLayout), not served
// by any registry: a row of tabs (a LinearLayout strip inside a HorizontalScrollView) with an
// indicator under the selected one; it tells its OnTabSelectedListeners, and setupWithViewPager
// makes one tab per pager page (its page title), keeps tab and page selection in step and follows
// the adapter's changes.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private static final int INVALID_POSITION = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private CharSequence mText;
        private int mPosition = INVALID_POSITION;
        private TabLayout mParent;
        private TextView mView;

        Tab() {
        }

        public Tab setText(CharSequence text) {
            mText = text;
            if (mView != null) {
                mView.setText(text);
            }
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            mParent.selectTab(this);
        }

    }

    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mSelectedListeners = new ArrayList<>();
    private final SlidingTabStrip mTabStrip;
    private Tab mSelectedTab;
    private int mMode = MODE_FIXED;
    private final int mAccentColor;
    /**
     * This gray is fixed, where the library takes the unselected tab text color from the tab
     * style.
     */
    private final int mNormalTextColor = 0xFF757575;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private OnTabSelectedListener mCurrentVpSelectedListener;
    private ViewPager.OnAdapterChangeListener mAdapterChangeListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Only the theme's colorAccent is read, and the tab attributes in attrs (mode, gravity,
        // indicator and text colors) are ignored; the library reads all of them from the view's
        // style.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mAccentColor = a.getColor(0, 0xFF3F51B5);
        a.recycle();
        mTabStrip = new SlidingTabStrip(context);
        super.addView(mTabStrip, 0, new HorizontalScrollView.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        applyModeAndGravity();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- tabs ----

    public Tab newTab() {
        // Each tab view is a plain single-line TextView with no icon or custom view and without
        // the all-caps tab text appearance that the library applies by default.
        Tab tab = new Tab();
        tab.mParent = this;
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setMinHeight(dp(48));
        view.setTextColor(mNormalTextColor);
        view.setClickable(true);
        final Tab t = tab;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                t.select();
            }
        });
        tab.mView = view;
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.mView.setText(tab.mText);
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, createTabParams());
        if (setSelected) {
            tab.select();
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    /**
     * This is private here, but the library exposes getSelectedTabPosition publicly.
     */
    private int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : INVALID_POSITION;
    }

    private void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mPosition = INVALID_POSITION;
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    public void setTabMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            applyModeAndGravity();
        }
    }

    private LinearLayout.LayoutParams createTabParams() {
        if (mMode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void applyModeAndGravity() {
        setFillViewport(mMode == MODE_FIXED);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View child = mTabStrip.getChildAt(i);
            child.setMinimumWidth(mMode == MODE_SCROLLABLE ? dp(72) : 0);
            child.setLayoutParams(createTabParams());
        }
        requestLayout();
    }

    // ---- listeners and selection ----

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    /**
     * This is private here, but the library's removeOnTabSelectedListener is public.
     */
    private void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    /**
     * The indicator and scroll position jump straight to the new tab, where the library animates
     * the move once the tab is laid out.
     */
    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null) {
                for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                    mSelectedListeners.get(i).onTabReselected(tab);
                }
            }
            return;
        }
        int newPosition = tab != null ? tab.getPosition() : INVALID_POSITION;
        for (int i = 0; i < mTabs.size(); i++) {
            TextView v = mTabs.get(i).mView;
            v.setSelected(i == newPosition);
            v.setTextColor(i == newPosition ? mAccentColor : mNormalTextColor);
        }
        if (newPosition != INVALID_POSITION) {
            setScrollPosition(newPosition, 0f);
        }
        if (current != null) {
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabUnselected(current);
            }
        }
        mSelectedTab = tab;
        if (tab != null) {
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabSelected(tab);
            }
        }
    }

    private void setScrollPosition(int position, float positionOffset) {
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        mTabStrip.setIndicatorPosition(position, positionOffset);
        View selected = mTabStrip.getChildAt(position);
        if (selected != null && getWidth() > 0) {
            int x = selected.getLeft() + (int) (selected.getWidth() * positionOffset)
                    + selected.getWidth() / 2 - getWidth() / 2;
            scrollTo(Math.max(0, x), 0);
        }
    }

    // ---- ViewPager ----

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            if (mAdapterChangeListener != null) {
                mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
            }
        }
        if (mCurrentVpSelectedListener != null) {
            removeOnTabSelectedListener(mCurrentVpSelectedListener);
            mCurrentVpSelectedListener = null;
        }
        if (viewPager == null) {
            mViewPager = null;
            setPagerAdapter(null);
            return;
        }
        mViewPager = viewPager;
        if (mPageChangeListener == null) {
            // This listener follows every page scroll and selection whatever the scroll state,
            // unlike the library's page listener, which tracks dragging and settling to decide
            // when the indicator and selected text move.
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    setScrollPosition(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    if (getSelectedTabPosition() != position && position < getTabCount()) {
                        selectTab(getTabAt(position));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
        }
        viewPager.addOnPageChangeListener(mPageChangeListener);
        final ViewPager pager = viewPager;
        mCurrentVpSelectedListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(mCurrentVpSelectedListener);
        if (mAdapterChangeListener == null) {
            mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager vp, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                    if (mViewPager == vp) {
                        setPagerAdapter(newAdapter);
                    }
                }
            };
        }
        viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        setPagerAdapter(viewPager.getAdapter());
        setScrollPosition(viewPager.getCurrentItem(), 0f);
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        if (mPagerAdapter != null && mPagerAdapterObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }
        mPagerAdapter = adapter;
        if (adapter != null) {
            if (mPagerAdapterObserver == null) {
                mPagerAdapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        populateFromPagerAdapter();
                    }

                    @Override
                    public void onInvalidated() {
                        populateFromPagerAdapter();
                    }
                };
            }
            adapter.registerDataSetObserver(mPagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        }
        if (mViewPager != null && count > 0) {
            int curItem = mViewPager.getCurrentItem();
            if (curItem != getSelectedTabPosition() && curItem < getTabCount()) {
                selectTab(getTabAt(curItem));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int selected = getSelectedTabPosition();
        if (changed && selected != INVALID_POSITION) {
            setScrollPosition(selected, 0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = dp(48) + getPaddingTop() + getPaddingBottom();
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                wanted = Math.min(wanted, size);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(wanted, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The tab row; draws the selected-tab indicator under its tab. */
    private class SlidingTabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint();
        private int mPosition = INVALID_POSITION;
        private float mOffset;

        SlidingTabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
        }

        void setIndicatorPosition(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        /**
         * The bar is always 2dp high in the accent color, with no setter for the indicator's color
         * or height as the library has.
         */
        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (mPosition < 0 || mPosition >= getChildCount()) {
                return;
            }
            View tab = getChildAt(mPosition);
            float left = tab.getLeft();
            float right = tab.getRight();
            if (mOffset > 0f && mPosition < getChildCount() - 1) {
                View next = getChildAt(mPosition + 1);
                left = mOffset * next.getLeft() + (1f - mOffset) * left;
                right = mOffset * next.getRight() + (1f - mOffset) * right;
            }
            mIndicatorPaint.setColor(mAccentColor);
            canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), mIndicatorPaint);
        }
    }
}
