// Stand-in for com.google.android.exoplayer2.v, the obfuscated name of ExoPlayer 2's Player interface
// (not served): its playback states, and a_2 (Player.DefaultEventListener), the listener whose
// onPlayerStateChanged the players override.
package com.google.android.exoplayer2;

public interface v {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    abstract class a_2 {

        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
