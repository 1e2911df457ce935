// Stand-in for ExoPlayer 1 (c.j.a.a is its shortened name), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// TsExtractor: an MPEG transport stream, its timestamps offset and the audio output's capabilities.
package c.j.a.a.w.m;

import c.j.a.a.w.Extractor;

public class k_2 implements Extractor {
    public final long firstSampleTimestampUs;
    public final c.j.a.a.t.a_2 audioCapabilities;

    public k_2(long firstSampleTimestampUs, c.j.a.a.t.a_2 audioCapabilities) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        this.audioCapabilities = audioCapabilities;
    }
}
