package cn.selnotia.app.android.main.model;

import java.io.Serializable;

/**
 * A full question bank release: the db file at url, of the given version, with its md5 (lower-case
 * hex).
 */
public class TikuReleaseInfo implements Serializable {
    private long version;
    private String md5;
    private String url;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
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
