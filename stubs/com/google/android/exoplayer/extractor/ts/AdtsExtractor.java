// Stand-in for ExoPlayer 1 (c.j.a.a is its shortened name), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// AdtsExtractor: AAC in ADTS frames.
package c.j.a.a.w.m;

import c.j.a.a.w.Extractor;

public class b_2 implements Extractor {
}
