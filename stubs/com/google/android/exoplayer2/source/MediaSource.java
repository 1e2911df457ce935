// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry
// serves here: MediaSource: the media's URI, the factory of the data sources that read it,
// and how many times it plays.
package c.j.a.b.m0;

import android.net.Uri;

import c.j.a.b.q0.j_2;

public class v {
    public final Uri uri;
    public final j_2.a_2 dataSourceFactory;
    public final int playCount;

    public v(Uri uri, j_2.a_2 dataSourceFactory, int playCount) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.playCount = playCount;
    }
}
