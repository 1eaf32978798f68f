// Stand-in for the sltpaya tab bar library (org.sltpaya.tablayout), not served by any registry:
// a bottom tab bar built from ItemStatus entries (title, icon selector, text colours), kept in step
// with a ViewPager.
package org.sltpaya.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayoutBuilder extends XTabLayout {

    /** What one tab shows: its title, an icon (a selector drawable), and its text colours. */
    public static class ItemStatus {
        final String title;
        final int iconRes;
        final int normalColor;
        final int selectedColor;

        public ItemStatus(String title, int iconRes, int normalColor, int selectedColor) {
            this.title = title;
            this.iconRes = iconRes;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }
    }

    private ViewPager mViewPager;
    private int mBottomMarginDp;
    private int mTextSizeSp = 12;

    public TabLayoutBuilder(Context context) {
        this(context, null);
    }

    public TabLayoutBuilder(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (mViewPager != null && mViewPager.getCurrentItem() != tab.getPosition()) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position < mTabs.size() && mSelected != mTabs.get(position)) {
                    selectTab(mTabs.get(position), true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /** Space in dp below each tab's title. */
    public void setBottomMargin(int dp) {
        mBottomMarginDp = dp;
    }

    /** Title size in sp. */
    public void setTextSize(int sp) {
        mTextSizeSp = sp;
    }

    public void addTab(ItemStatus item) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.iconRes);
        icon.setDuplicateParentStateEnabled(true);
        tab.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(item.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
        title.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{item.selectedColor, item.normalColor}));
        title.setDuplicateParentStateEnabled(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp(mBottomMarginDp);
        tab.addView(title, lp);
        addTabView(tab);
    }

    /** Marks the tab at position selected once all tabs are added (the listeners are not told). */
    public void build(int position) {
        if (position >= 0 && position < mTabs.size()) {
            selectTab(mTabs.get(position), false);
            if (mViewPager != null && position < mViewPager.getAdapter().getCount()) {
                mViewPager.setCurrentItem(position);
            }
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
