/*
 * Callbacks reporting playback start, stop, error and buffering for an MP3RadioStreamPlayer, each
 * passing the player itself.
 */
package com.weldaro.lum.idea_zone.voicewave;

public interface MP3RadioStreamDelegate {

    void onRadioPlayerPlaybackStarted(MP3RadioStreamPlayer player);

    void onRadioPlayerStopped(MP3RadioStreamPlayer player);

    void onRadioPlayerError(MP3RadioStreamPlayer player);

    void onRadioPlayerBuffering(MP3RadioStreamPlayer player);

}
