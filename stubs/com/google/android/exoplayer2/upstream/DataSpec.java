// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves here:
// DataSpec: which bytes of a URI to read.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class DataSpec {
    public final Uri uri;
    public final long position;
    /** -1 for up to the end */
    public final long length;
    public final String key;

    public DataSpec(Uri uri, long position, long length, String key) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
    }
}
