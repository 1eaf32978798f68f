// Stand-in for the ImmersionBar library (com.gyf.barlibrary), not served by any registry:
// which system bars ImmersionBar hides.
package com.gyf.barlibrary;

/**
 * The library's enum also has FLAG_HIDE_NAVIGATION_BAR and FLAG_HIDE_BAR; only these two exist
 * here.
 */
public enum BarHide {
    FLAG_HIDE_STATUS_BAR,
    FLAG_SHOW_BAR
}
