package cn.callalin.android.media.audio.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice note: a tap starts recording, the next tap stops it and answers with the file
 * under "file_path". An earlier recording passed under "file_path" is recorded over.
 */
public class AudioRecordActivity extends Activity {
    public static final String EXTRA_FILE_PATH = "file_path";

    private MediaRecorder recorder;
    private String filePath;
    private TextView button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        if (filePath == null) {
            filePath = new File(getCacheDir(), "audio_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
        }
        button = new TextView(this);
        button.setGravity(Gravity.CENTER);
        button.setText("点击开始录音");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    start();
                } else {
                    stop();
                }
            }
        });
        setContentView(button);
    }

    private void start() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            button.setText("无法录音");
            return;
        }
        recorder.start();
        button.setText("录音中，点击结束");
    }

    private void stop() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorder.release();
            recorder = null;
            button.setText("点击开始录音");
            return;
        }
        recorder.release();
        recorder = null;
        Intent data = new Intent();
        data.putExtra(EXTRA_FILE_PATH, filePath);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
