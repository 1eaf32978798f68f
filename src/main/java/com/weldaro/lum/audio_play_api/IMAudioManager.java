package com.weldaro.lum.audio_play_api;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The app's one audio player: plays a URL, pauses, resumes the same URL after a pause, and
 * reports the playing position.
 */
public class IMAudioManager {
    private static IMAudioManager sInstance;
    private Context mContext;
    private MediaPlayer mPlayer;
    private String mUrl;
    private boolean mPrepared;

    /**
     * Only creation of the instance is synchronized. The player methods hold no lock.
     */
    public static synchronized IMAudioManager instance() {
        if (sInstance == null) {
            sInstance = new IMAudioManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Plays url from the start, or resumes it when it is the paused one. The listener is called
     * when the sound ends, or at once when it cannot be played.
     */
    public void playSound(String url, final MediaPlayer.OnCompletionListener listener) {
        // The same URL, already prepared and not playing, continues with start() instead of being
        // prepared again.
        if (mPlayer != null && mPrepared && url.equals(mUrl) && !mPlayer.isPlaying()) {
            mPlayer.start();
            return;
        }
        // Any other case drops the old player and its audio focus first, so at most one player
        // exists.
        release();
        if (mContext != null) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // Audio focus is skipped when init was never called, but playback still goes ahead.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        mUrl = url;
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(listener);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // mPrepared is set only here, so pause and playingSeconds ignore the player until
                // preparation has finished.
                mPrepared = true;
                mp.start();
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // When the source cannot be set, the listener is called at once with the unprepared
            // player.
            listener.onCompletion(mPlayer);
        }
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            if (mContext != null) {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                audioManager.abandonAudioFocus(null);
            }
        }
        // These are reset even without a player, so the next playSound never takes the resume
        // path.
        mUrl = null;
        mPrepared = false;
    }

    /**
     * @return -1 when nothing is playing, otherwise the playing position in seconds
     */
    public int playingSeconds() {
        if (mPlayer == null || !mPrepared || !mPlayer.isPlaying()) {
            return -1;
        }
        // Milliseconds are truncated to whole seconds. For example, 2999 ms gives 2.
        return mPlayer.getCurrentPosition() / 1000;
    }
}
