// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry
// serves here: ParsableByteArray, a byte buffer.
package com.google.android.exoplayer2.util;

public class ParsableByteArray {
    public byte[] data;
    public ParsableByteArray(int limit) {
        data = new byte[limit];
    }

    /** the buffer holds at least limit bytes */
    public void reset(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
    }
}
