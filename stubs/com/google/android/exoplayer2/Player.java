// Stand-in for com.google.android.exoplayer2.Player (ExoPlayer 2, not served): its playback states, and
// DefaultEventListener, the listener whose onPlayerStateChanged the players override.
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    abstract class DefaultEventListener {

        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
