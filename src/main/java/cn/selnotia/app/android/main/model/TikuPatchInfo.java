package cn.selnotia.app.android.main.model;

import java.io.Serializable;

/**
 * A gzip patch at url (md5 of the download) that turns the bank of fromVersion (fromMd5) into the
 * bank of toVersion (toMd5).
 */
public class TikuPatchInfo implements Serializable {
    private long fromVersion;
    private long toVersion;
    private String fromMd5;
    private String toMd5;
    private String md5;
    private String url;

    public long getFromVersion() {
        return fromVersion;
    }

    public void setFromVersion(long fromVersion) {
        this.fromVersion = fromVersion;
    }

    public long getToVersion() {
        return toVersion;
    }

    public void setToVersion(long toVersion) {
        this.toVersion = toVersion;
    }

    public String getFromMd5() {
        return fromMd5;
    }

    public void setFromMd5(String fromMd5) {
        this.fromMd5 = fromMd5;
    }

    public String getToMd5() {
        return toMd5;
    }

    public void setToMd5(String toMd5) {
        this.toMd5 = toMd5;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
