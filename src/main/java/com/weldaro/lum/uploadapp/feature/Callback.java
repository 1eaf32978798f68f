package com.weldaro.lum.uploadapp.feature;

public interface Callback {

    /**
     * Receives the position of the button pressed in a ConfirmDialog: 0 cancel, 1 confirm.
     */
    public void callback(int position);
}
