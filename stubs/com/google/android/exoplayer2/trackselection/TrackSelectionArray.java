// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry serves here:
// TrackSelectionArray, the selected tracks (the stand-in player reports none by name).
package c.j.a.b.o0;

public class f_2 {
}
