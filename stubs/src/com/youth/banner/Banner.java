// Stand-in for the Banner library (com.youth.banner), not served by any registry: shows one image at a
// time through the app's image loader, moves to the next every delay time, draws round indicator dots,
// and tells its OnBannerListener which page was tapped.
package com.youth.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Banner, which keeps its pages in a ViewPager that the user can swipe and
 * that slides from one page to the next, this stub stacks every page in the frame and only changes
 * which one is visible, so there is neither swiping nor a slide.
 */
public class Banner extends FrameLayout {

    private static final int CIRCLE_INDICATOR = 1;
    private static final int INDICATOR_LEFT = 5;
    private static final int INDICATOR_RIGHT = 7;

    private List<?> mImages = new ArrayList<>();
    private final List<View> mPages = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private ViewPager.PageTransformer mTransformer;
    private OnBannerListener mListener;
    private int mBannerStyle = CIRCLE_INDICATOR;
    private int mIndicatorGravity = 6;
    private int mDelayTime = 2000;
    private int mCurrent;
    private boolean mStarted;
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                show((mCurrent + 1) % mPages.size());
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mTransformer = transformer.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + transformer, e);
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    /** 5 left, 6 centre, 7 right. */
    public Banner setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Makes one page per image, shows the first and starts turning the pages. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        removeCallbacks(mNext);
        removeAllViews();
        mPages.clear();
        for (int i = 0; i < mImages.size(); i++) {
            final int position = i;
            View page = mImageLoader.createImageView(getContext());
            mImageLoader.displayImage(getContext(), mImages.get(i), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mPages.add(page);
        }
        mStarted = true;
        if (!mPages.isEmpty()) {
            show(0);
        }
        postDelayed(mNext, mDelayTime);
        return this;
    }

    private void show(int position) {
        mCurrent = position;
        for (int i = 0; i < mPages.size(); i++) {
            View page = mPages.get(i);
            page.setVisibility(i == position ? VISIBLE : INVISIBLE);
            if (mTransformer != null) {
                // The transformer gets only whole-number offsets, once per page change, never the
                // fractional positions that a scrolling ViewPager passes while a page moves.
                mTransformer.transformPage(page, i - position);
            }
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            removeCallbacks(mNext);
            postDelayed(mNext, mDelayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mPages.size();
        if (mBannerStyle != CIRCLE_INDICATOR || count < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        float width = (count - 1) * (2 * radius + gap) + 2 * radius;
        float left;
        if (mIndicatorGravity == INDICATOR_LEFT) {
            left = 10 * density;
        } else if (mIndicatorGravity == INDICATOR_RIGHT) {
            left = getWidth() - 10 * density - width;
        } else {
            left = (getWidth() - width) / 2;
        }
        float cy = getHeight() - 10 * density;
        for (int i = 0; i < count; i++) {
            mDotPaint.setColor(i == mCurrent ? 0xffffffff : 0x88ffffff);
            canvas.drawCircle(left + radius + i * (2 * radius + gap), cy, radius, mDotPaint);
        }
    }
}
