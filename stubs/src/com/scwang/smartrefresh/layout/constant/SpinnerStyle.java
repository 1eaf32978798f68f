// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), not served by any registry:
// how the header follows the pull: moved down with the content, or stretched to the pulled height.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only two styles; the library also has fixed and match-layout styles.
 */
public enum SpinnerStyle {
    Translate,
    Scale
}
