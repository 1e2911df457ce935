/*
 * Records microphone audio into a capped folder of timestamped files and reports start, stop and
 * errors to weakly held RecordListener objects. start prepares a fresh MediaRecorder from the
 * AudioConfig, checks microphone mute and RECORD_AUDIO permission, then begins capture and polls
 * the amplitude every 100 ms until sound is seen. stop keeps the file only if it lasted at least a
 * second with some amplitude; otherwise it deletes it and returns null.
 */
package media.audio;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import app.core.util.PermissionUtils;
import app.video.download2.StorageUtils;
import app.core.util.ToastUtils;

import app.audio.format.AacAudioConfig;
import app.audio.format.AudioConfig;
import app.audio.listener.RecordListener;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.media.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 语音录制
 */
public class AudioRecorder {

    public MediaRecorder recorder;
    public long startTime, stopTime;
    public File outputFile;
    public String outputPath;
    public AudioConfig encoderConfig;
    /**
     * Volatile so that the delayed poll and callers on other threads see the latest value.
     */
    public volatile boolean recording;
    public int maxAmplitude;

    public List<WeakReference<RecordListener>> listeners = new LinkedList<>();

    public AudioRecorder() {
        this(new AacAudioConfig());
    }

    public AudioRecorder(AudioConfig encoder) {
        this.encoderConfig = encoder;
    }

    public void addListener(WeakReference<RecordListener> listener) {
        if (listener == null || listener.get() == null) {
            return;
        }

        for (WeakReference<RecordListener> ref : listeners) {
            RecordListener l = ref.get();
            if (null != l && l.equals(listener.get())) {
                return;
            }
        }

        listeners.add(listener);
    }

    /**
     * The permission and mute check runs after prepare; on failure, listeners get onRecordError
     * and the SecurityException reaches start, which returns false.
     */
    public final void prepareRecorder()
            throws IllegalStateException, IOException, SecurityException {
        recorder = new MediaRecorder();
        configureRecorder();
        recorder.prepare();

        AudioManager audioManager = (AudioManager) CallalinConfig.getContext().getSystemService(Context.AUDIO_SERVICE);
        if(audioManager.isMicrophoneMute()
                || !PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            for (WeakReference<RecordListener> listener : listeners) {
                RecordListener recordListener = listener.get();
                if (recordListener != null) {
                    recordListener.onRecordError(this);
                }
            }
            throw new SecurityException("Have not permission");
        }
    }

    public final void configureRecorder() {
        // MediaRecorder needs this order: audio source, then output format, then encoder, then
        // output file, all before prepare.
        recorder.setAudioSource(encoderConfig.getEncoderMode());
        recorder.setOutputFormat(encoderConfig.getQuality());
        recorder.setAudioEncoder(encoderConfig.getChannelCount());
        recorder.setMaxDuration(encoderConfig.getMaxDuration() * 1000);

        // Pruning happens before the new file is created, so a folder that held exactly ten files
        // holds ten again afterwards.
        cleanOldFiles();
        outputFile = new File(getRecordDir(), System.currentTimeMillis() + encoderConfig.getExtension());
        try {
            outputFile.createNewFile();
            recorder.setOutputFile(outputFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void cleanOldFiles() {
        File file = new File(getRecordDir());
        // A missing folder is created with mkdir, which makes only the last path segment, and
        // nothing is deleted on that call.
        if (!file.exists()) {
            file.mkdir();
            return;
        }

        if (!file.isDirectory()) {
            return;
        }

        // 录音文件达到10个时删除最旧的一个
        File[] files = file.listFiles();
        // Deletes only the single oldest entry per call; with 12 files present, one goes and 11
        // remain before the new recording is added.
        if (files != null && files.length >= 10) {
            long modify = Long.MAX_VALUE;
            File old = null;
            for (File it : file.listFiles()) {
                if (modify > it.lastModified()) {
                    modify = it.lastModified();
                    old = it;
                }
            }
            if (old != null) {
                old.delete();
            }
        }
    }

    public String getRecordDir() {
        if (StorageUtils.getCacheDir() != null) {
            return StorageUtils.getCacheDir() + "/audio";
        }
        return StorageUtils.getRootDir() + "/cache/audio";
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
        }
    }

    public boolean start() {
        if (recording) {
            return true;
        }
        try {
            prepareRecorder();
            // Reset before start so a silent new take cannot inherit the previous take's
            // amplitude.
            maxAmplitude = 0;
            recorder.start();
            recording = true;
            startTime = System.currentTimeMillis();
            schedulePoll();
            for (WeakReference<RecordListener> listener : listeners) {
                RecordListener recordListener = listener.get();
                if (recordListener != null) {
                    recordListener.onRecordStart(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 录音停止
     */
    public String stop() {
        try {
            if (!recording) {
                // Calling stop when idle returns the path of the last kept recording, or null if
                // none was kept.
                return outputPath;
            }
            stopTime = System.currentTimeMillis();
            // Cleared before recorder.stop so that getElapsed switches to the fixed stopTime and
            // the poll loop ends.
            recording = false;
            if (null != recorder) {
                recorder.stop();
                for (WeakReference<RecordListener> listener : listeners) {
                    RecordListener recordListener = listener.get();
                    if (recordListener != null) {
                        recordListener.onRecordStop(this);
                    }
                }
            }

            // For example, stopping 800 ms after start gives an elapsed time of 800, so the file
            // is deleted and null is returned.
            if (getElapsed() < 1000) {
                ToastUtils.showToast(CallalinConfig.getContext().getString(R.string.media__record_time_not_enough));
                if (outputFile != null) {
                    outputFile.delete();
                }
                return null;
            }
            // No positive amplitude from the poll or from getAmplitude means silence, so that take
            // is discarded too.
            if (maxAmplitude <= 0) {
                ToastUtils.showToast(CallalinConfig.getContext().getString(R.string.media__record_voice_low));
                if (outputFile != null) {
                    outputFile.delete();
                }
                return null;
            }
            // Reset when the recording is kept. After the earlier returns, start resets it.
            maxAmplitude = 0;

            if (outputFile != null) {
                outputPath = outputFile.getAbsolutePath();
                return outputPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getElapsed() {
        return recording ? System.currentTimeMillis() - startTime : stopTime - startTime;
    }

    public int getAmplitude() {
        try {
            // MediaRecorder reports the peak since the previous call, and the running maximum
            // keeps the highest of these for stop's silence check.
            int amplitude = recorder.getMaxAmplitude();
            if (maxAmplitude < amplitude) {
                maxAmplitude = amplitude;
            }
            return amplitude;
        } catch (Exception e) {
            // Reached, for example, when no recorder has been created yet; the error is printed
            // and 0 returned.
            e.printStackTrace();
        }
        return 0;
    }

    public final void schedulePoll() {
        // Re-posts itself every 100 ms only while recording with no sound seen yet; the first
        // positive reading or a stop ends the loop.
        if (recording && maxAmplitude <= 0) {
            try {
                maxAmplitude = recorder.getMaxAmplitude();
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        schedulePoll();
                    }
                }, 100L);
            } catch (Exception e) {

            }
        }
    }
}
