package cn.callalin.android.qichetoutiao.lib.api.data;

/**
 * The download of a video article: its file's address and size.
 */
public class TordaRiaDownloadInfo {

    public String url;
    public long fileSize;

}
