// Stand-in for com.google.android.exoplayer2.upstream.BandwidthMeter (ExoPlayer 2, not served).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
