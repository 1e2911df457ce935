package cn.callalin.android.media.audio;

import java.io.Serializable;

/**
 * A finished recording: its file, its size in bytes and its length in whole seconds.
 */
public class AudioRecordResult implements Serializable {
    private String filePah;
    private long fileSize;
    private int audioTime;

    public String getFilePah() {
        return filePah;
    }

    public void setFilePah(String filePah) {
        this.filePah = filePah;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }
}
