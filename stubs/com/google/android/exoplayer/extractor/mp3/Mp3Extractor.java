// Stand-in for ExoPlayer 1 (c.j.a.a is its shortened name), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// Mp3Extractor.
package c.j.a.a.w.k;

import c.j.a.a.w.Extractor;

public class c_2 implements Extractor {
}
