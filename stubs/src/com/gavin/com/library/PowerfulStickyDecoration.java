// Stand-in for the sticky section decoration library (com.gavin.com.library), not served by any registry:
// a RecyclerView decoration that leaves room above the first item of each group and draws the group's
// header view there; the header of the group at the top sticks to the top of the list until the next
// group pushes it up.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gavin.com.library.listener.PowerGroupListener;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener mListener;
    private int mGroupHeight = 120;

    private PowerfulStickyDecoration(PowerGroupListener listener) {
        mListener = listener;
    }

    public static class Builder {
        private final PowerfulStickyDecoration mDecoration;

        private Builder(PowerGroupListener listener) {
            mDecoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        /** Header height in px. */
        public Builder setGroupHeight(int groupHeight) {
            mDecoration.mGroupHeight = groupHeight;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return mDecoration;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInGroup(position)) {
            outRect.top = mGroupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // the visible part of the list, in the children's coordinates
        int viewTop = parent.getScrollY() + parent.getPaddingTop();
        int viewBottom = parent.getScrollY() + parent.getHeight() - parent.getPaddingBottom();
        View topChild = null;
        int topPosition = Integer.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && child.getBottom() > viewTop && position < topPosition) {
                topChild = child;
                topPosition = position;
            }
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || child.getBottom() <= viewTop
                    || child.getTop() - mGroupHeight >= viewBottom || mListener.getGroupName(position) == null) {
                continue;
            }
            int bottom;
            if (child == topChild) {
                // the group at the top sticks there, pushed up by the next group's header
                bottom = Math.max(viewTop + mGroupHeight, child.getTop());
                if (isLastInGroup(position) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            } else if (isFirstInGroup(position)) {
                bottom = child.getTop();
            } else {
                continue;
            }
            drawGroup(c, mListener.getGroupView(position), left, right, bottom);
        }
    }

    private void drawGroup(Canvas c, View groupView, int left, int right, int bottom) {
        if (groupView == null) {
            return;
        }
        groupView.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mGroupHeight, View.MeasureSpec.EXACTLY));
        groupView.layout(0, 0, right - left, mGroupHeight);
        c.save();
        c.translate(left, bottom - mGroupHeight);
        groupView.draw(c);
        c.restore();
    }

    private boolean isFirstInGroup(int position) {
        if (position < 0) {
            return false;
        }
        String name = mListener.getGroupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !name.equals(mListener.getGroupName(position - 1));
    }

    private boolean isLastInGroup(int position) {
        String name = mListener.getGroupName(position);
        return name != null && !name.equals(mListener.getGroupName(position + 1));
    }
}
