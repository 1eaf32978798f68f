// Stand-in for the Android support library (android.support.design.widget.AppBarLayout), not
// served by any registry: a vertical LinearLayout holding the app bar; it tells its
// OnOffsetChangedListeners its vertical offset (0, fully expanded, as nothing here scrolls it)
// once laid out.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> mListeners = new ArrayList<>();
    private int mOffset = 0;
    private boolean mOffsetDispatched;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Counts every child that is not GONE and ignores scroll flags, unlike the library, which sums
     * only the children marked to scroll, stopping at the first one that is not.
     */
    public final int getTotalScrollRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                range += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        return Math.max(0, range - getMinimumHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mOffsetDispatched) {
            mOffsetDispatched = true;
            for (OnOffsetChangedListener listener : new ArrayList<>(mListeners)) {
                listener.onOffsetChanged(this, mOffset);
            }
        }
    }
}
