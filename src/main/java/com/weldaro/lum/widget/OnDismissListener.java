/*
 * Callback for a dismissal, handing the listener an untyped object.
 */
package com.weldaro.lum.widget;

public interface OnDismissListener {

    void onDismiss(Object obj);
}
