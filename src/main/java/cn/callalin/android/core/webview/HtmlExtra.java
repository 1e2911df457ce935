package cn.callalin.android.core.webview;

import java.io.Serializable;
import java.util.Map;

/**
 * What a web page screen shows: the URL to load and how to show it. Built with {@link Builder} and
 * handed on in an Intent.
 */
public class HtmlExtra implements Serializable {

    public String originUrl;
    public String title;
    public String orientation;
    public boolean showTitleBar = true;
    public boolean progressVisible = true;
    public MenuOptions menuOptions;
    public boolean menuHidden;
    public boolean openAsync = true;
    public Map<String, String> headers;
    public ParamsMode paramsMode = ParamsMode.WHITE_LIST;
    public boolean loadUrlWithPost;
    public byte[] postData;
    public boolean showCloseButton = true;
    public String statisticsId;
    public String statisticsName;
    public String i;
    public String r;

    public String getOriginUrl() {
        return originUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getOrientation() {
        return orientation;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public boolean isOpenAsync() {
        return openAsync;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public ParamsMode getParamsMode() {
        return paramsMode;
    }

    public boolean isLoadUrlWithPost() {
        return loadUrlWithPost;
    }

    public byte[] getPostData() {
        return postData;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public String getStatisticsId() {
        return statisticsId;
    }

    public String getStatisticsName() {
        return statisticsName;
    }

    public String getI() {
        return i;
    }

    public String getR() {
        return r;
    }

    public static class Builder {

        public HtmlExtra extra = new HtmlExtra();

        public Builder setUrl(String url) {
            extra.originUrl = url;
            return this;
        }

        public Builder setTitle(String title) {
            extra.title = title;
            return this;
        }

        public Builder setOrientation(String orientation) {
            extra.orientation = orientation;
            return this;
        }

        public Builder setShowTitleBar(boolean showTitleBar) {
            extra.showTitleBar = showTitleBar;
            return this;
        }

        public Builder setTitleBarVisible(boolean visible) {
            return setShowTitleBar(visible);
        }

        public Builder setProgressVisible(boolean visible) {
            extra.progressVisible = visible;
            return this;
        }

        public Builder setMenuOptions(MenuOptions menuOptions) {
            extra.menuOptions = menuOptions;
            return this;
        }

        public Builder setMenuHidden(boolean menuHidden) {
            extra.menuHidden = menuHidden;
            return this;
        }

        public Builder setAsync(boolean async) {
            extra.openAsync = async;
            return this;
        }

        public Builder setHttpHeaders(Map<String, String> headers) {
            extra.headers = headers;
            return this;
        }

        public Builder setParamsMode(ParamsMode paramsMode) {
            extra.paramsMode = paramsMode;
            return this;
        }

        public HtmlExtra build() {
            return extra;
        }
    }
}
