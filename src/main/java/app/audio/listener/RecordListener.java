package app.audio.listener;

import media.audio.AudioRecorder;

/**
 * Hears an AudioRecorder's recording.
 */
public interface RecordListener {

    void onRecordStart(AudioRecorder recorder);

    void onRecordStop(AudioRecorder recorder);

    void onRecordError(AudioRecorder recorder);
}
