/*
 * Holds a remote URL as a share Resource of type URL.
 */
package app.share.resource;

import android.webkit.URLUtil;

import cn.callalin.android.share.callalin_share_sdk.resource.ResourceType;

public class UrlResource implements Resource<String> {

    public String url;

    public UrlResource(String url) throws IllegalArgumentException {
        if (URLUtil.isNetworkUrl(url)) {
            this.url = url;
        } else {
            throw new IllegalArgumentException("only network url available");
        }
    }

    @Override
    public ResourceType getResourceType() {
        return ResourceType.URL;
    }

    @Override
    public String getData() {
        return url;
    }

}
