// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// Mp4Extractor.
package com.google.android.exoplayer.extractor.mp4;

import com.google.android.exoplayer.extractor.Extractor;

public class Mp4Extractor implements Extractor {
}
