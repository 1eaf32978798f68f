// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), not served by any registry:
// the states a refresh layout goes through.
package com.scwang.smartrefresh.layout.constant;

/**
 * Fewer states than the library, which also has finishing states.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
