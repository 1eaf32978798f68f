package com.gallelio.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallelio.Config;
import com.gallelio.R;
import com.gallelio.activity.FolioActivity;
import com.gallelio.model.ReloadData;
import com.gallelio.smil.AudioElement;
import com.squareup.otto.Subscribe;

/**
 * Read-aloud sheet: plays the book's SMIL audio clips one after another and turns the reader to
 * the page of each clip's text. Playback goes on when the sheet is closed; the reader stops it
 * (stopAudioIfPlaying) and takes the sheet off its bus (unRegisterBus) when it finishes.
 */
public class AudioViewBottomSheetDailogFragment extends BottomSheetDialogFragment {
    private static final int TICK_MS = 100;

    private FolioActivity mFolio;
    private MediaPlayer mPlayer;
    private String mPlayerSrc;
    private int mIndex;
    private boolean mPlaying;
    private boolean mRegistered;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mRoot;
    private TextView mStatus;
    private TextView mPlayPause;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying || mPlayer == null) {
                return;
            }
            AudioElement element = element(mIndex);
            if (element != null && element.getClipEnd() >= 0 && mPlayer.getCurrentPosition() >= element.getClipEnd()) {
                next();
            } else {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFolio = (FolioActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mRegistered) {
            FolioActivity.BUS.register(this);
            mRegistered = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.view_audio_player, container, false);
        mStatus = (TextView) mRoot.findViewById(R.id.tv_audio_status);
        mPlayPause = (TextView) mRoot.findViewById(R.id.btn_play_pause);
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaying) {
                    pause();
                } else {
                    play();
                }
            }
        });
        applyColors();
        showState();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRoot = null;
        mStatus = null;
        mPlayPause = null;
    }

    @Subscribe
    public void onReloadData(ReloadData reloadData) {
        applyColors();
    }

    private void applyColors() {
        if (mRoot != null) {
            mRoot.setBackgroundColor(Config.getConfig().isNightMode() ? Color.parseColor("#E3EDCD") : Color.WHITE);
        }
    }

    private void showState() {
        if (mStatus == null) {
            return;
        }
        if (!mFolio.isSmilAvailable()) {
            mStatus.setText("本书没有朗读音频");
            mPlayPause.setEnabled(false);
        } else {
            mStatus.setText(mPlaying ? "正在朗读 第" + (mIndex + 1) + "段" : "朗读本书");
            mPlayPause.setText(mPlaying ? R.string.reader_pause : R.string.reader_play);
        }
    }

    private AudioElement element(int index) {
        try {
            return mFolio.getElement(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    private void play() {
        AudioElement element = element(mIndex);
        if (element == null) {
            mIndex = 0;
            element = element(0);
            if (element == null) {
                return;
            }
        }
        try {
            if (mPlayer == null || !element.getSrc().equals(mPlayerSrc)) {
                releasePlayer();
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(element.getSrc());
                mPlayer.prepare();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mPlaying) {
                            next();
                        }
                    }
                });
                mPlayerSrc = element.getSrc();
                mPlayer.seekTo((int) element.getClipBegin());
            }
            mPlayer.start();
            mPlaying = true;
            mFolio.setPagerToPosition(mIndex);
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, TICK_MS);
        } catch (Exception e) {
            Log.e("AudioView", "cannot play " + element.getSrc(), e);
            releasePlayer();
            mPlaying = false;
        }
        showState();
    }

    /** Goes on with the next clip, or stops after the last one. */
    private void next() {
        AudioElement current = element(mIndex);
        mIndex++;
        AudioElement next = element(mIndex);
        if (next == null) {
            mIndex = 0;
            stopAudioIfPlaying();
            return;
        }
        if (mPlayer != null && next.getSrc().equals(mPlayerSrc) && current != null
                && Math.abs(next.getClipBegin() - current.getClipEnd()) > 50) {
            mPlayer.seekTo((int) next.getClipBegin());
        } else if (!next.getSrc().equals(mPlayerSrc)) {
            mPlaying = false;
            play();
            return;
        }
        mFolio.setPagerToPosition(mIndex);
        showState();
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    private void pause() {
        mHandler.removeCallbacks(mTick);
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        mPlaying = false;
        showState();
    }

    public void stopAudioIfPlaying() {
        mHandler.removeCallbacks(mTick);
        mPlaying = false;
        releasePlayer();
        showState();
    }

    public void unRegisterBus() {
        if (mRegistered) {
            FolioActivity.BUS.unregister(this);
            mRegistered = false;
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
            mPlayerSrc = null;
        }
    }
}
