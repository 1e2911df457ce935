// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves here:
// the track selector (the stand-in player plays the media's default tracks).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
