/*
 * A compound view that records a voice clip while its button is held, then plays, stops or deletes
 * that clip, driven by a four-value Status field. The touch listener starts and ends recording,
 * the click listener toggles playback, and the delete button discards the file and returns to
 * RECORD. setStatus is the one place that redraws the button icon, delete visibility and texts for
 * each state. Two CountDownTimers drive the text while busy: one counts recorded seconds up, the
 * other counts remaining playback seconds down. After a recording is kept, the callback gets its
 * whole seconds, path and size.
 */
package cn.callalin.android.media.audio.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.answer.share.FileUtils;
import app.core.util.StringUtils;
import media.audio.AudioPlayer;
import media.audio.AudioRecorder;
import app.audio.listener.PlaybackListener;
import app.audio.listener.RecordListener;

import cn.callalin.android.media.R;
import cn.callalin.android.media.audio.AudioRecordResult;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class AudioRecordView extends RelativeLayout {
    public ImageView recordButton;
    public TextView playTimeText;
    public TextView recordText;
    public View deleteButton;

    public String filePath;
    public AudioRecordCallback callback;

    public AudioRecorder recorder = new AudioRecorder();
    public AudioPlayer player = new AudioPlayer();

    /**
     * Each timer is rebuilt on every recording or playback start, and only the latest instance is
     * held here for cancelling.
     */
    public CountDownTimer recordTimer, playTimer;

    public AudioRecordView(Context context) {
        super(context);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stopping the player and recorder and cancelling both timers here keeps ticks and audio
        // from running on after the view leaves the window.
        super.onDetachedFromWindow();
        if (player != null) {
            player.stop();
            player = null;
        }
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        if (playTimer != null) {
            playTimer.cancel();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout, since setStatus and the listeners use all
        // four views without null checks.
        deleteButton = findViewById(R.id.delete);
        recordButton = (ImageView) findViewById(R.id.record_button);
        recordText = (TextView) findViewById(R.id.record_text);
        playTimeText = (TextView) findViewById(R.id.play_time);

        deleteButton.setVisibility(GONE);
        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks in RECORD or RECORDING fall through and do nothing; those states are
                // handled by the touch listener.
                switch (status) {
                    case PLAY:
                        triggerPlayback();
                        break;
                    case PLAYING:
                        triggerPause();
                        break;
                }
            }
        });

        // A touch starts recording only in RECORD and ends it on ACTION_UP or ACTION_CANCEL only
        // in RECORDING.
        // Returning true there takes the gesture. Every other event returns false, so taps in PLAY
        // and PLAYING still reach the click listener.
        recordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (status == Status.RECORD) {
                        triggerRecord();
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (status == Status.RECORDING) {
                        triggerStopRecord();
                        return true;
                    }
                }

                return false;
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerDelete();
            }
        });

        // The listeners are registered only through WeakReferences; the final fields holding them
        // keep them reachable as long as this view is.
        player.addListener(new WeakReference<PlaybackListener>(playerListener));
        recorder.addListener(new WeakReference<RecordListener>(recorderListener));
        // This must run after the findViewById calls above, because setStatus writes to all four
        // child views.
        setStatus(Status.RECORD);
    }

    public void setAudioRecordCallback(AudioRecordCallback callback) {
        this.callback = callback;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        // A path that is empty or fails to load gives RECORD; one that loads gives PLAY with its
        // duration shown.
        setStatus(loadFile() ? Status.PLAY : Status.RECORD);
    }

    public final void notifyCallback() {
        if (callback != null) {
            AudioRecordResult result = new AudioRecordResult();
            // The elapsed value is divided by 1000 and truncated, so 5900 becomes 5.
            result.setAudioTime((int) (recorder.getElapsed() / 1000));
            result.setFilePah(filePath);
            File file = new File(filePath);
            // If the file is missing, the size is left unset rather than reported as zero.
            if (file.exists()) {
                result.setFileSize(file.length());
            }
            callback.onRecordResult(result);
        }
    }

    public final boolean loadFile() {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }

        try {
            player.loadFile(filePath);
            return true;
        } catch (IOException e) {
            // On a load failure a short toast is shown and false is returned, so callers fall back
            // to RECORD.
            Toast.makeText(getContext(), "加载语音文件失败", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public final void triggerPlayback() {
        // Status becomes PLAYING before play starts, so playerListener.onStart, which writes only
        // in PLAY, leaves the countdown text alone.
        setStatus(Status.PLAYING);
        player.play(filePath);
        // The timer spans the clip's duration with one-second ticks showing the remaining whole
        // seconds, e.g. 7500 ms left shows 00:07; onFinish returns the view to PLAY.
        playTimer = new CountDownTimer(player.getDuration(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                playTimeText.setText(formatTimeOf((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                triggerPause();
            }
        };
        playTimer.start();
    }

    public final void triggerRecord() {
        setStatus(Status.RECORDING);
        recordTimer = new CountDownTimer(60 * 1000, 1000) {
            // second lives in this timer instance, so it survives the restart in onFinish but
            // starts again from zero for each new recording.
            public int second;

            // The count ignores millisUntilFinished and simply adds one per tick or finish.
            public final void countDown() {
                second += 1;
                recordText.setText(formatTimeOf(second));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                countDown();
            }

            @Override
            public void onFinish() {
                countDown();
                // Restart so the elapsed time keeps counting past one minute
                recordTimer.start();
            }
        };
        // The recorder starts before the timer so the displayed count does not run ahead of the
        // recording.
        recorder.start();
        recordTimer.start();
    }

    public final void triggerPause() {
        setStatus(Status.PLAY);
        player.stop();
        if (playTimer != null) {
            playTimer.cancel();
        }
    }

    public final void triggerStopRecord() {
        // The timer is cancelled first so no tick rewrites the text after the state changes.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        // An empty path from stop means the clip was too short: a toast is shown, the view goes
        // back to RECORD and the callback is not called.
        filePath = recorder.stop();
        if (StringUtils.isEmpty(filePath)) {
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_LONG).show();
            setStatus(Status.RECORD);
            return;
        }
        // notifyCallback runs straight after stop, so getElapsed reflects the clip just finished.
        notifyCallback();
        setStatus(loadFile() ? Status.PLAY : Status.RECORD);
    }

    public final void triggerDelete() {
        // Playback and its timer are stopped before the file is deleted; the path is then cleared
        // and the view returns to RECORD.
        if (player.isPlaying()) {
            player.stop();
        }
        if (playTimer != null) {
            playTimer.cancel();
        }
        FileUtils.delete(new File(filePath));
        filePath = null;
        setStatus(Status.RECORD);
    }

    /**
     * Every method is empty, so recorder events change nothing here.
     */
    public final RecordListener recorderListener = new RecordListener() {
        @Override
        public void onRecordStart(AudioRecorder recorder) {
        }

        @Override
        public void onRecordStop(AudioRecorder recorder) {
        }

        @Override
        public void onRecordError(AudioRecorder recorder) {
        }
    };

    public final PlaybackListener playerListener = new PlaybackListener() {
        @Override
        public void onStart(AudioPlayer player) {
            // Only in PLAY is the full duration written, so a running countdown is not
            // overwritten.
            if (status == Status.PLAY) {
                playTimeText.setText(formatTimeOf(player.getDuration() / 1000));
            }
        }

        @Override
        public void onProgress(AudioPlayer player, int playedMilliseconds, int totalMilliseconds) {
        }

        @Override
        public void onPause(AudioPlayer player) {
        }

        @Override
        public void onResume(AudioPlayer player) {
        }

        @Override
        public void onStop(AudioPlayer player) {
        }
    };

    /**
     * Read by the touch and click handlers and by playerListener to decide what an event does.
     */
    public Status status = Status.RECORD;

    public final String formatTimeOf(int second) {
        // Minutes and seconds are zero-padded and never wrap to hours, e.g. 75 gives 01:15 and
        // 3600 gives 60:00.
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }

    /**
     * RECORDING and PLAYING leave the texts their timers update, and PLAY shows a duration only
     * when it is above zero, e.g. 4200 ms shows 00:04.
     */
    public final void setStatus(Status status) {
        this.status = status;
        switch (this.status) {
            case RECORD:
                recordButton.setImageResource(R.drawable.media__microphone);
                deleteButton.setVisibility(GONE);
                playTimeText.setText("");
                recordText.setText("按住录音");
                break;
            case RECORDING:
                recordButton.setImageResource(R.drawable.media__microphone);
                deleteButton.setVisibility(GONE);
                break;
            case PLAY:
                recordButton.setImageResource(R.drawable.media__microphone_play);
                deleteButton.setVisibility(VISIBLE);
                if (player.getDuration() > 0) {
                    playTimeText.setText(formatTimeOf(player.getDuration() / 1000));
                }
                recordText.setText("点击播放");
                break;
            case PLAYING:
                recordButton.setImageResource(R.drawable.media__microphone_stop);
                deleteButton.setVisibility(VISIBLE);
                recordText.setText("点击停止");
                break;
        }
    }

    public enum Status {
        RECORD, RECORDING, PLAY, PLAYING
    }

    /**
     * Called once per kept recording, from triggerStopRecord.
     */
    public interface AudioRecordCallback {
        void onRecordResult(AudioRecordResult result);
    }

}
