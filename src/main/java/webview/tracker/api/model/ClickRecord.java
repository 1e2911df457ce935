/*
 * Carries one click report from OverrideTracker to ClickReportApi: the page clicked from, the
 * target URL, and index and referrer strings.
 */
package webview.tracker.api.model;

/**
 * 点击记录
 */
public class ClickRecord {

    public String fromUrl;
    public String url;
    public String index;
    public String referrer;

    public ClickRecord(String fromUrl, String url, String index, String referrer) {
        this.fromUrl = fromUrl;
        this.url = url;
        this.index = index;
        this.referrer = referrer;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public String getIndex() {
        return index;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Multi-line form for the debug log, labelled with the i and r names ClickReportApi sends.
        StringBuilder builder = new StringBuilder();
        builder.append("url->").append(url)
                .append("\nfromUrl->").append(fromUrl)
                .append("\ni->").append(index)
                .append("\nr->").append(referrer);
        return builder.toString();
    }
}
