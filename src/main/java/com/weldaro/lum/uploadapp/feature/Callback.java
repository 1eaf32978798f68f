package com.weldaro.lum.uploadapp.feature;

public interface Callback {

    /**
     * Receives the number of a chunk; what counts as a chunk is set by the caller.
     */
    public void callback(int chunkNumber);
}
