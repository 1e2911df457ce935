// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry
// serves here: ExtractorMediaSource, a media file read through a data source,
// and its Factory.
package c.j.a.b.m0;

import android.net.Uri;

import c.j.a.b.q0.j_2;

public class r extends v {
    public r(Uri uri, j_2.a_2 dataSourceFactory) {
        super(uri, dataSourceFactory, 1);
    }

    /** Factory */
    public static class b_2 {
        private final j_2.a_2 dataSourceFactory;

        public b_2(j_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** createMediaSource */
        public r a(Uri uri) {
            return new r(uri, dataSourceFactory);
        }
    }
}
