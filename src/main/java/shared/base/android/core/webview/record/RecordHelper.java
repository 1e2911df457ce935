package shared.base.android.core.webview.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.File;
import java.io.IOException;

/**
 * Records audio for a web page: from startRecord to stopRecord into a file of the cache, telling
 * the sound level every 200 ms (in decibels, average since the start and latest peak) and, at the
 * end, the file, the loudest level and the length in milliseconds.
 */
public class RecordHelper {

    public interface StartCallback {
        void onStart(boolean success);
    }

    public interface LevelListener {
        void onLevel(double average, double peak);
    }

    public interface StopCallback {
        void onStop(boolean success, String file, double maxDecibel, long duration);
    }

    private static final long LEVEL_INTERVAL_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private double maxDecibel;
    private double decibelSum;
    private int samples;
    private LevelListener levelListener;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            double peak = amplitude > 0 ? 20 * Math.log10(amplitude) : 0;
            maxDecibel = Math.max(maxDecibel, peak);
            decibelSum += peak;
            samples++;
            if (levelListener != null) {
                levelListener.onLevel(decibelSum / samples, peak);
            }
            handler.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    public synchronized void startRecord(StartCallback startCallback, LevelListener levelListener) {
        reset(null);
        this.levelListener = levelListener;
        file = new File(CallalinConfig.getContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            startCallback.onStart(false);
            return;
        }
        recorder = mediaRecorder;
        startTime = SystemClock.elapsedRealtime();
        maxDecibel = 0;
        decibelSum = 0;
        samples = 0;
        handler.postDelayed(sampler, LEVEL_INTERVAL_MS);
        startCallback.onStart(true);
    }

    public synchronized void stopRecord(StopCallback stopCallback) {
        if (recorder == null) {
            stopCallback.onStop(false, null, 0, 0);
            return;
        }
        boolean success = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid file.
            success = false;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        File recorded = file;
        double loudest = maxDecibel;
        release();
        stopCallback.onStop(success, success ? recorded.getAbsolutePath() : null, loudest, duration);
    }

    /**
     * Ends any recording without a result; the callback, if given, hears that it failed.
     */
    public synchronized void reset(StopCallback stopCallback) {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // Nothing usable was recorded yet.
            }
            release();
            if (stopCallback != null) {
                stopCallback.onStop(false, null, 0, 0);
            }
        }
    }

    private void release() {
        handler.removeCallbacks(sampler);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        levelListener = null;
    }
}
