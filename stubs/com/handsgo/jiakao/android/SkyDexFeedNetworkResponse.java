// Stand-in for the Baidu feed ad SDK's ad response (not served by the registries; ad networks are not rebuilt):
// no Baidu network is there, so none is ever loaded; one given its texts reports clicks and impressions nowhere.
package com.handsgo.jiakao.android;

import android.view.View;

public class SkyDexFeedNetworkResponse {

    private final String title;
    private final String iconUrl;
    private final String imageUrl;

    public SkyDexFeedNetworkResponse(String title, String iconUrl, String imageUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

    /** A click on the ad's view; with no network there is no one to report it to. */
    public void handleClick(View view) {
    }

    /** The ad's view was shown; with no network there is no one to report it to. */
    public void recordImpression(View view) {
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
