// Stand-in for com.google.android.exoplayer2.trackselection.DefaultTrackSelector (ExoPlayer 2, not
// served): keeps the adaptive selection factory a player is made with.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {

    private final AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
