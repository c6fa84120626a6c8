// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer 2, not served): a player that
// takes its media source in prepare and reports buffering and then ready to its listeners (on the
// main thread), keeps play-when-ready and reports its changes; it decodes and renders nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.DefaultEventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer() {
    }

    public void addListener(Player.DefaultEventListener listener) {
        listeners.add(listener);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            report();
        }
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        setState(STATE_BUFFERING);
        // Here ready comes one main-loop turn after prepare, with nothing loaded; ExoPlayer
        // reports ready only once media is buffered.
        handler.post(() -> {
            if (this.mediaSource == mediaSource) {
                setState(STATE_READY);
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        mediaSource = null;
        playbackState = STATE_IDLE;
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            report();
        }
    }

    private void report() {
        for (Player.DefaultEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
