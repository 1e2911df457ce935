package app.client.base.news.feed.list;

import java.util.HashMap;
import java.util.Map;

import app.openwith.toutiao.BindFilter;

/**
 * How a list of articles shows its items, made with AdapterConfigBuilder.
 */
public class AdapterConfig {

    public boolean itemClickable = true;
    public boolean enabled = true;
    public boolean showDivider;
    public boolean showHeader;
    public boolean headerMode;
    public boolean compactMode;
    public boolean showInDialog;
    public boolean showLabel = true;
    public boolean serialStyle;
    public boolean special;
    public int itemPadding;
    /** The no-interest icon is shown on items. */
    public boolean showNoInteresting;
    /** Items may be marked as of no interest. */
    public boolean noInterestingEnabled;
    /** The current article is highlighted. */
    public boolean highlightCurrent;
    /** The current article is left out of the list. */
    public boolean excludeCurrent;
    public long currentArticleId;
    public boolean selectable;
    public long selectedArticleId;
    /** Articles of type 3 are shown as read once watched. */
    public boolean markType3Watched;
    /** Title text size in sp; 0 keeps the layout's size. */
    public float titleTextSize;
    /** Decides which articles are bound to the partner app. */
    public BindFilter checker;
    /** The rows' background drawable; 0 keeps each row's own. */
    public int itemBackground;
    public final Map<String, String> extras = new HashMap<String, String>();

    public static class AdapterConfigBuilder {

        private final AdapterConfig config = new AdapterConfig();

        public AdapterConfigBuilder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        public AdapterConfigBuilder setShowDivider(boolean showDivider) {
            config.showDivider = showDivider;
            return this;
        }

        public AdapterConfigBuilder setShowHeader(boolean showHeader) {
            config.showHeader = showHeader;
            return this;
        }

        public AdapterConfigBuilder setHeaderMode(boolean headerMode) {
            config.headerMode = headerMode;
            return this;
        }

        public AdapterConfigBuilder setCompactMode(boolean compactMode) {
            config.compactMode = compactMode;
            return this;
        }

        public AdapterConfigBuilder setShowInDialog(boolean showInDialog) {
            config.showInDialog = showInDialog;
            return this;
        }

        public AdapterConfigBuilder setShowLabel(boolean showLabel) {
            config.showLabel = showLabel;
            return this;
        }

        public AdapterConfigBuilder setSerialStyle(boolean serialStyle) {
            config.serialStyle = serialStyle;
            return this;
        }

        public AdapterConfigBuilder setSpecial(boolean special) {
            config.special = special;
            return this;
        }

        public AdapterConfigBuilder setItemPadding(int itemPadding) {
            config.itemPadding = itemPadding;
            return this;
        }

        public AdapterConfigBuilder setShowNoInterestingIcon(boolean show) {
            config.showNoInteresting = show;
            return this;
        }

        public AdapterConfigBuilder setShowUninterest(boolean enabled) {
            config.noInterestingEnabled = enabled;
            return this;
        }

        public AdapterConfigBuilder highlightSelected(boolean highlight) {
            config.highlightCurrent = highlight;
            return this;
        }

        public AdapterConfigBuilder selectable(boolean selectable) {
            config.selectable = selectable;
            return this;
        }

        public AdapterConfigBuilder setExcludeCurrent(boolean exclude) {
            config.excludeCurrent = exclude;
            return this;
        }

        /** setCurrentArticleId, under the name the related-articles dialog calls it by. */
        public AdapterConfigBuilder setArticleId(long articleId) {
            return setCurrentArticleId(articleId);
        }

        public AdapterConfigBuilder setCurrentArticleId(long articleId) {
            config.currentArticleId = articleId;
            return this;
        }

        public AdapterConfigBuilder setFilter(BindFilter filter) {
            config.checker = filter;
            return this;
        }

        public AdapterConfigBuilder setBindFilter(BindFilter filter) {
            return setFilter(filter);
        }

        public AdapterConfigBuilder setBindChecker(BindFilter filter) {
            return setFilter(filter);
        }

        public AdapterConfigBuilder setItemBackground(int itemBackground) {
            config.itemBackground = itemBackground;
            return this;
        }

        public AdapterConfigBuilder putExtra(String key, String value) {
            config.extras.put(key, value);
            return this;
        }

        public AdapterConfig build() {
            return config;
        }

        public AdapterConfig create() {
            return build();
        }
    }

    /** AdapterConfigBuilder under its short name. */
    public static class Builder extends AdapterConfigBuilder {
    }
}
