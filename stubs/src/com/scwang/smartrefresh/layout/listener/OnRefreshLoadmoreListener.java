// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), not served by any registry:
// told when a refresh or a load-more starts.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
