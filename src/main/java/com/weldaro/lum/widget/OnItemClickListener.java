/*
 * Callback for item clicks, giving the clicked object and its index.
 */
package com.weldaro.lum.widget;

public interface OnItemClickListener {

    void onItemClick(Object obj, int index);
}
