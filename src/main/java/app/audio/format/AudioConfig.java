package app.audio.format;

/**
 * How AudioRecorder sets up its MediaRecorder. The recorder passes getEncoderMode to
 * setAudioSource, getQuality to setOutputFormat and getChannelCount to setAudioEncoder; the
 * longest recording is in seconds, and recordings are stored with the extension.
 */
public abstract class AudioConfig {

    public abstract int getEncoderMode();

    public abstract int getQuality();

    public abstract int getChannelCount();

    public abstract int getMaxDuration();

    public abstract String getExtension();
}
