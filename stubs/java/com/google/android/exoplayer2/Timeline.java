// Stand-in for ExoPlayer r2 (2.4 API): timeline passed to onTimelineChanged (carries nothing here).
package com.google.android.exoplayer2;

public class Timeline {
}
