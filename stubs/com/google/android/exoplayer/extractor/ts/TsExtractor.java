// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// TsExtractor: an MPEG transport stream, its timestamps offset and the audio output's capabilities.
package com.google.android.exoplayer.extractor.ts;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.Extractor;

public class TsExtractor implements Extractor {
    public final long firstSampleTimestampUs;
    public final AudioCapabilities audioCapabilities;

    public TsExtractor(long firstSampleTimestampUs, AudioCapabilities audioCapabilities) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        this.audioCapabilities = audioCapabilities;
    }
}
