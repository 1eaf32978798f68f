// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), not served by any registry:
// the view shown below the content while it is pulled up or loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
