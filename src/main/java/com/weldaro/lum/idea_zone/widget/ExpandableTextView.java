package com.weldaro.lum.idea_zone.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text that shows at most COLLAPSED_LINES lines, with a "全文"/"收起" toggle below it when the text
 * is longer. In list rows the open/closed state is kept per row position, so a recycled row shows
 * the state of the row it now holds (closed until the user opens it).
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 4;

    private TextView mContent;
    private TextView mToggle;
    private boolean mCollapsed = true;
    private boolean mRelayout;
    private int mPosition = -1;
    /**
     * A position with no entry reads as collapsed.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContent.setTextColor(Color.parseColor("#333333"));
        mContent.setLineSpacing(0, 1.2F);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggle = new TextView(context);
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggle.setTextColor(Color.parseColor("#196FEF"));
        // These padding values are raw pixels, not dp.
        mToggle.setPadding(0, 4, 0, 4);
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(this);
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        setText(text, -1);
    }

    /**
     * @param position the list row this text belongs to; its open/closed state is restored
     */
    public void setText(CharSequence text, int position) {
        mPosition = position;
        // A negative position means no row: it always starts collapsed and nothing is stored on
        // toggle.
        mCollapsed = position < 0 || mCollapsedStatus.get(position, true);
        // This forces the full two-pass measure, since the new text may need a different line
        // count.
        mRelayout = true;
        mContent.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        if (mPosition >= 0) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        mRelayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a text change or a toggle needs the two-pass measure; other layout passes keep the
        // current max lines.
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measure the whole text first to learn whether it needs the toggle at all.
        mToggle.setVisibility(GONE);
        mContent.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With four lines or fewer the whole text shows and the toggle stays gone.
        if (mContent.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mContent.setMaxLines(COLLAPSED_LINES);
        }
        mToggle.setText(mCollapsed ? "全文" : "收起");
        mToggle.setVisibility(VISIBLE);
        // This is measured again because the max lines and the toggle's visibility changed after
        // the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
