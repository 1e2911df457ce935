// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry serves here:
// DataSpec: which bytes of a URI to read.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class DataSpec {
    /** uri */
    public final Uri a;
    /** position */
    public final long e;
    /** length, -1 for up to the end */
    public final long f;
    /** key */
    public final String g;

    public DataSpec(Uri uri, long position, long length, String key) {
        a = uri;
        e = position;
        f = length;
        g = key;
    }
}
