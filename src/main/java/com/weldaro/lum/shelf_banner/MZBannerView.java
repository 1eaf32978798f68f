/*
 * Shows a list of pages in a ViewPager, with a row of dots along the bottom. setPages builds one
 * dot per item and a new adapter, and page changes repaint the dots. start and pause control a
 * Runnable on a handler that moves one page forward every mDelayedTime ms. Both the adapter and
 * the loop read mDatas, so the list passed to setPages is shared with the caller.
 */
package com.weldaro.lum.shelf_banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldaro.lum.shelf_banner.holder.MZHolderCreator;
import com.weldaro.lum.shelf_banner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: pages built by an MZHolderCreator in a ViewPager, turned automatically every
 * delayed-time milliseconds between start() and pause(), with a row of dots marking the current
 * page.
 */
public class MZBannerView<T> extends RelativeLayout {
    private ViewPager mViewPager;
    private LinearLayout mIndicatorContainer;
    private List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mHolderCreator;
    private BannerPageClickListener mBannerPageClickListener;
    /**
     * Delay between automatic page turns in ms; a change applies from the next post of the loop.
     */
    private int mDelayedTime = 3000;
    /**
     * Set by start and cleared by pause; the loop reposts itself only while this is true.
     */
    private boolean mIsAutoPlay;
    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * view.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsAutoPlay && mDatas.size() > 1) {
                // Wraps from the last page to the first. With 3 pages the order is 0, 1, 2, 0, ...
                // and the jump from 2 back to 0 is a normal scroll back across the pages.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
                // Posts itself again for the next turn. If the list has dropped to one page, the
                // loop stops by itself without clearing mIsAutoPlay.
                mHandler.postDelayed(this, mDelayedTime);
            }
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // dp converts with the screen density, so the dots sit 8 dp above the bottom edge on any
        // screen.
        params.bottomMargin = dp(8);
        addView(mIndicatorContainer, params);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with every page change, whether it comes from a swipe or
                // from the loop.
                markIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mBannerPageClickListener = listener;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPages(List<T> datas, MZHolderCreator holderCreator) {
        // A null list becomes empty, so getCount returns 0 and the loop never turns a page.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mHolderCreator = holderCreator;
        mIndicatorContainer.removeAllViews();
        // Dots are rebuilt from scratch, one per item, so their count always equals the page
        // count.
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            mIndicatorContainer.addView(dot, params);
        }
        // A new adapter is set rather than notifying the old one, so the pager rebuilds all its
        // pages.
        mViewPager.setAdapter(new BannerAdapter());
        // Marks the first dot by hand, since setting an adapter does not report a page selection
        // here.
        markIndicator(0);
    }

    public void start() {
        // Removing any pending run first means repeated start calls never stack several loops.
        mHandler.removeCallbacks(mLoopRunnable);
        if (mDatas.size() > 1) {
            mIsAutoPlay = true;
            mHandler.postDelayed(mLoopRunnable, mDelayedTime);
        }
    }

    public void pause() {
        mIsAutoPlay = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    private void markIndicator(int current) {
        for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page's dot is opaque white; the others are white at about half alpha
            // (0x80).
            dot.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            mIndicatorContainer.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(6) = (int) (16.5 + 0.5) = 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new holder and view are built for every page the pager creates, so holders must
            // not expect to be reused.
            MZViewHolder<T> holder = mHolderCreator.createViewHolder();
            final View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setPages still receives
                    // clicks.
                    if (mBannerPageClickListener != null) {
                        mBannerPageClickListener.onPageClick(view, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view; the pager recreates it through instantiateItem when it comes
            // back into range.
            container.removeView((View) object);
        }
    }
}
