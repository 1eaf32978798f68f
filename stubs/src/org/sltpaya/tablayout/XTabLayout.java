// Stand-in for the sltpaya tab bar library (org.sltpaya.tablayout), not served by any registry:
// a row of tabs; selecting one (by tap or in code) tells the OnTabSelectedListeners.
package org.sltpaya.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its position in the row and the view that shows it. */
    public static class Tab {
        final View mView;
        int mPosition;

        Tab(View view) {
            mView = view;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    Tab mSelected;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    Tab addTabView(View view) {
        final Tab tab = new Tab(view);
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab, true);
            }
        });
        return tab;
    }

    /** Marks the tab selected; with notify, tells the listeners as a tap does. */
    void selectTab(Tab tab, boolean notify) {
        Tab old = mSelected;
        mSelected = tab;
        for (Tab t : mTabs) {
            t.mView.setSelected(t == tab);
        }
        if (!notify) {
            return;
        }
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
            if (old == tab) {
                l.onTabReselected(tab);
            } else {
                if (old != null) {
                    l.onTabUnselected(old);
                }
                l.onTabSelected(tab);
            }
        }
    }
}
