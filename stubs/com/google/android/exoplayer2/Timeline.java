// Stand-in for com.google.android.exoplayer2.Timeline (ExoPlayer 2, not served) and its Window, which
// the players only keep in a field.
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final class Window {
    }
}
