package cn.callalin.android.core.webview.model;

/**
 * How a web page's title bar shows: its title and URL, whether the progress bar, the back button and the right
 * (options) button show, and whether the URL can be edited.
 */
public class TitleBarModel {
    private String title;
    private String url;
    private boolean showProgressBar = true;
    private boolean hideRightButton;
    private boolean showBackButton = true;
    private boolean urlEditable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public boolean isHideRightButton() {
        return hideRightButton;
    }

    public void setHideRightButton(boolean hideRightButton) {
        this.hideRightButton = hideRightButton;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    public boolean isUrlEditable() {
        return urlEditable;
    }

    public void setUrlEditable(boolean urlEditable) {
        this.urlEditable = urlEditable;
    }
}
