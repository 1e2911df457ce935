// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry serves here:
// TransferListener, handed along the data sources.
package c.j.a.b.q0;

public interface w {
}
