package cn.callalin.android.download;

import cn.callalin.android.core.db.IdEntity;

import java.io.Serializable;

/**
 * One download, as the download store keeps it (table t_download). Status codes: 1 queued,
 * 2 running, 4 waiting for an allowed network, 16 paused, 32 done, 64 failed, 256 stopped with the
 * service. Allowed networks are flags: 1 Wi-Fi, 2 mobile.
 */
public class DownloadEntity extends IdEntity implements Serializable {
    public String url;
    public String title;
    public String groupName;
    public String storePath;
    public String mimeType;
    public String headers;
    public String etag;
    public long contentLength;
    public long downloadedLength;
    public int downloadStatus;
    public int allowNetworkType;
    public boolean showNotification;
    public long createTime;
    public long finishTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** The request headers, as a JSON list of name and value pairs. */
    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public void setDownloadedLength(long downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getAllowNetworkType() {
        return allowNetworkType;
    }

    public void setAllowNetworkType(int allowNetworkType) {
        this.allowNetworkType = allowNetworkType;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }
}
