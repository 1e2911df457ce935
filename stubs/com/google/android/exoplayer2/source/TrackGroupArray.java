// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves here:
// the tracks of the media (the stand-in player reports none by name).
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
