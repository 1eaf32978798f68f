/*
 * Collects text in one SpannableStringBuilder; append and appendLine record where the newest piece
 * starts and ends, and setForegroundColor styles exactly that range.
 */
package com.weldaro.lum.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: a style set after append applies to that appended piece.
 */
public class SpanUtils {
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int mStart;
    private int mEnd;

    public SpanUtils append(CharSequence text) {
        mStart = mBuilder.length();
        mBuilder.append(text);
        mEnd = mBuilder.length();
        return this;
    }

    public SpanUtils appendLine(CharSequence text) {
        mStart = mBuilder.length();
        // The recorded range includes the added line break.
        mBuilder.append(text).append("\n");
        mEnd = mBuilder.length();
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // Exclusive edges keep later appends from taking on this colour; before any append the
        // range is 0 to 0 and colours nothing.
        mBuilder.setSpan(new ForegroundColorSpan(color), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return mBuilder;
    }
}
