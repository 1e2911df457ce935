// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves here:
// TrackSelectionArray, the selected tracks (the stand-in player reports none by name).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
