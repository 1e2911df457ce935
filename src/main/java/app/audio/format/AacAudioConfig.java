package app.audio.format;

import android.media.MediaRecorder;

/**
 * Records the microphone as AAC in an ADTS stream, at most 60 seconds, into ".aac" files.
 */
public class AacAudioConfig extends AudioConfig {

    @Override
    public int getEncoderMode() {
        return MediaRecorder.AudioSource.MIC;
    }

    @Override
    public int getQuality() {
        return MediaRecorder.OutputFormat.AAC_ADTS;
    }

    @Override
    public int getChannelCount() {
        return MediaRecorder.AudioEncoder.AAC;
    }

    @Override
    public int getMaxDuration() {
        return 60;
    }

    @Override
    public String getExtension() {
        return ".aac";
    }
}
