package cn.callalin.android.core.webview.core.page;

import cn.callalin.android.core.ui.page.PageArgument;

/**
 * Opens a web page of the page stack: its URL, and whether it comes with a theme of its own.
 */
public class WebPageArgument implements PageArgument {
    private String url;
    private boolean hasConfig;

    /**
     * The URL with the default theme.
     */
    public static WebPageArgument defaultConfig(String url) {
        WebPageArgument argument = new WebPageArgument();
        argument.url = url;
        return argument;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasConfig() {
        return hasConfig;
    }

    public void setHasConfig(boolean hasConfig) {
        this.hasConfig = hasConfig;
    }
}
