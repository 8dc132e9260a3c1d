// Stand-in for ExoPlayer r2 (2.4 API): default track selector; it only keeps its factory.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    private final TrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    public TrackSelection.Factory getAdaptiveTrackSelectionFactory() {
        return adaptiveTrackSelectionFactory;
    }
}
