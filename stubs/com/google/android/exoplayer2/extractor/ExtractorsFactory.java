// Stand-in for com.google.android.exoplayer2.extractor.ExtractorsFactory (ExoPlayer 2, not served): the
// type of the factories an ExtractorMediaSource takes.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
