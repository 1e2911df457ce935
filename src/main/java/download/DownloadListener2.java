package download;

import cn.callalin.android.download.DownloadStatusChange;

public interface DownloadListener2 {
    long getDownloadId();

    /**
     * 下载进度改变
     *
     * @param progress 下载进度
     */
    void onProgress(int progress);

    /**
     * 下载状态改变
     *
     * @param statusChange 状态变化
     */
    void onStatusChange(DownloadStatusChange statusChange);
}
