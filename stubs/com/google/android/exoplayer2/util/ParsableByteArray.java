// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry
// serves here: ParsableByteArray, a byte buffer.
package c.j.a.b.r0;

public class u {
    /** data */
    public byte[] a;
    public u(int limit) {
        a = new byte[limit];
    }

    /** reset(limit): the buffer holds at least limit bytes */
    public void c(int limit) {
        if (a.length < limit) {
            a = new byte[limit];
        }
    }
}
