/*
 * Declares the router contract and two ready-made handler types. AbstractUriHandler parses the URL
 * string, refuses it unless its scheme passes UrlRouterImpl.isScheme, then delegates to handleUri.
 * VirtualNavHandler maps alias-host URLs to real destinations through a JSON table and re-enters
 * the router via UrlRouterHolder.open. A handler's boolean is passed straight back by
 * UrlRouterImpl as the routing result.
 */
package webview.router;

import android.content.Context;
import android.net.Uri;

import app.activity.RemoteConfig;
import app.core.utils.Logger;
import app.core.utils.ResourceUtils;
import app.core.util.StringUtils;

import cn.callalin.android.framework.core.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public interface UrlRouter {
    boolean hasHandler(String url);

    boolean open(String url);

    UriHandler getHandler(String url);

    boolean open(String url, boolean allowBrowser);

    boolean register(String uri, UriHandler handler);

    /** The app's router, the one UrlRouterHolder.init made. */
    static UrlRouter getInstance() {
        return UrlRouterHolder.INSTANCE;
    }


    interface UriHandler {
        boolean handle(Context context, String url);
    }

    public abstract class AbstractUriHandler implements UriHandler {
        public abstract boolean handleUri(Context context, Uri uri);

        @Override
        public boolean handle(Context context, String url) {
            try {
                final Uri uri = Uri.parse(url);
                // Any exception, including one thrown by handleUri, ends as false.
                return UrlRouterImpl.isScheme(uri.getScheme()) && handleUri(context, uri);
            } catch (Exception ignore) {
                // ignore
            }
            return false;
        }
    }

    static class VirtualNavHandler implements UrlRouter.UriHandler{

        @Override
        public boolean handle(Context context, String url) {
            // A URL off the alias host returns false, and openUrl returns that false as its own
            // result.
            if(!url.startsWith("http://alias.links.example") && !url.startsWith("https://alias.links.example")) {
                return false;
            }
            // Remote config wins; the bundled raw resource is read only when the remote value is
            // empty.
            String configJson = RemoteConfig.getInstance().getConfig("virtual_protocols");
            if (StringUtils.isEmpty(configJson)) {
                configJson = ResourceUtils.readRaw(R.raw.virtual_protocols);
            }
            JSONObject protocolJsonObject = null;
            try {
                protocolJsonObject = JSON.parseObject(configJson);
            } catch (Exception e) {
                Logger.logException("Exception", e);
            }
            if (protocolJsonObject == null) {
                return false;
            }

            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // The table is keyed by path alone, e.g. /a, so the query string plays no part in the
            // lookup.
            String jsonConfig = protocolJsonObject.getString(path);
            if (StringUtils.isEmpty(jsonConfig)) {
                return false;
            }
            // A target on the alias host itself is refused, so this handler never rewrites into
            // itself.
            if (jsonConfig.startsWith("http://alias.links.example") || jsonConfig.startsWith("https://alias.links.example")) {
                return false;
            }
            Uri navUri = Uri.parse(jsonConfig);
            Uri.Builder builder = uri.buildUpon();

            String navPath = navUri.getPath();
            String navdescription = navUri.getAuthority();
            builder.authority(navdescription);
            builder.path(navPath);
            String newNavUrl = builder.toString();
            // The nested open re-takes UrlRouterImpl's lock on the same thread, which Java
            // monitors allow, and uses browser=true, so an unhandled target can still reach the
            // browser.
            if(!url.equals(newNavUrl) && UrlRouterHolder.open(newNavUrl)){
                return true;
            }
            return false;
        }
    }
}
