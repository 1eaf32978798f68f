package com.weldaro.lum.idea_zone.voicewave;

/**
 * The streaming mp3 player that MP3RadioStreamDelegate reports on. Nothing in the app creates or
 * drives one; the delegate only names the type.
 */
public class MP3RadioStreamPlayer {
}
