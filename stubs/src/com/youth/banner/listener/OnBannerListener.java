// Stand-in for the Banner library (com.youth.banner), not served by any registry: told which page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
