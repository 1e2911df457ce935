/*
 * Holds the settings for a subscription view: the subscribe models, whether they are loaded,
 * header, footer and search switches, a presenter listener and a topic data fetcher. Every field
 * is public and set directly.
 */
package app.saturn.config;

import app.saturn.view.listener.ActivityPresenterListener;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public class SubscribeConfig extends SaturnConfig {
    public List<SubscribeModel> subscribeModels;
    public boolean loaded;
    public boolean showHeader;
    public boolean showFooter;
    public boolean enableSearch;
    public ActivityPresenterListener listener;
    public TopicDataFetcher fetcher;

    /**
     * Protected, so instances come from subclasses in this package or elsewhere; the parent
     * constructor gets null in place of a builder.
     */
    protected SubscribeConfig() {
        super(null);
    }
}
