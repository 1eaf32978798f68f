// Stand-in for the LikeButton library (com.like), not served by any registry: a round button that a tap
// toggles between liked and unliked, telling its OnLikeListener. Placeholder look: one solid colour per
// state, with the word of its icon on it.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View implements View.OnClickListener {

    private static final int LIKED_COLOR = 0xffff5a5f;
    private static final int UNLIKED_COLOR = 0xffbdbdbd;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mLiked;
    private IconType mIcon = IconType.Thumb;
    private OnLikeListener mListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIcon(IconType icon) {
        mIcon = icon;
        invalidate();
    }

    public void setLiked(Boolean liked) {
        mLiked = liked;
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        mLiked = !mLiked;
        invalidate();
        if (mListener != null) {
            if (mLiked) {
                mListener.liked(this);
            } else {
                mListener.unLiked(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * Draws a filled disc with a word on it, in place of the library's icon drawable, and plays
     * none of the library's circle-and-dots burst animation when a tap likes it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        mPaint.setColor(mLiked ? LIKED_COLOR : UNLIKED_COLOR);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(r * 0.9f);
        String word = mIcon == IconType.Thumb ? "赞" : "";
        canvas.drawText(word, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
