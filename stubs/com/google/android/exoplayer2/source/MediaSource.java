// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry
// serves here: MediaSource: the media's URI, the factory of the data sources that read it,
// and how many times it plays.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public class MediaSource {
    public final Uri uri;
    public final DataSource.Factory dataSourceFactory;
    public final int playCount;

    public MediaSource(Uri uri, DataSource.Factory dataSourceFactory, int playCount) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.playCount = playCount;
    }
}
