package lib.shared.android.sdk.advert.logic.handler.web.user;

import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams;

import sdk.stat.web.upload.WebStatData;

/**
 * What a user did on a web page opened from an ad (first click, load, refresh, click, close or
 * failure), for the ad's space and item, as the web statistics upload sends it.
 */
public class AdWebUserForm extends WebStatData {

    public AdWebUserForm(String type, String url, AdWebParams params) {
        this(type, url, null, null, params);
    }

    public AdWebUserForm(String type, String url, String httpCode, String failReason, AdWebParams params) {
        this.type = type;
        this.url = url;
        this.httpCode = httpCode;
        this.failReason = failReason;
        if (params != null) {
            this.spaceId = params.getSpaceId();
            this.advertId = params.getAdItemId();
        }
    }

    /** The ad the page was opened from. */
    public long getAdId() {
        return advertId;
    }
}
