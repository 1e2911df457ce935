package cn.callalin.android.share.callalin_share_sdk.data;

import java.io.Serializable;

/**
 * A WeChat subscribe message: its title, text and link, and the id of the share listener that
 * waits for its result.
 */
public class WXSubscribeMessage implements Serializable {
    private final String title;
    private final String content;
    private final String url;
    private long listenerId;

    public WXSubscribeMessage(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public long getListenerId() {
        return listenerId;
    }

    public void setListenerId(long listenerId) {
        this.listenerId = listenerId;
    }
}
