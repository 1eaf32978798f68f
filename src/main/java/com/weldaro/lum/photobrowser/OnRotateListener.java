/*
 * Callback receiving a rotation change and the focus point it turns around.
 */
package com.weldaro.lum.photobrowser;

interface OnRotateListener {
    void onRotate(float degreeDiff, float focusX, float focusY);
}
