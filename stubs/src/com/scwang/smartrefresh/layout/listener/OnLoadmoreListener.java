// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), not served by any registry:
// told when loading more starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
