// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry
// serves here: LoopingMediaSource, a source played a given number of times.
package c.j.a.b.m0;

public class t extends v {
    public t(v source, int loopCount) {
        super(source.uri, source.dataSourceFactory, loopCount);
    }
}
