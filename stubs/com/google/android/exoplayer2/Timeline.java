// Stand-in for com.google.android.exoplayer2.ad, an obfuscated ExoPlayer 2 class (not served; likely
// Timeline), and b_2, its nested class with a no-argument constructor (likely Timeline.Window), which
// the players only keep in a field.
package com.google.android.exoplayer2;

public abstract class ad {

    public static final class b_2 {
    }
}
