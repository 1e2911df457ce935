// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry
// serves here: LoopingMediaSource, a source played a given number of times.
package com.google.android.exoplayer2.source;

public class LoopingMediaSource extends MediaSource {
    public LoopingMediaSource(MediaSource source, int loopCount) {
        super(source.uri, source.dataSourceFactory, loopCount);
    }
}
