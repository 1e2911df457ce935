package app.core.httpclient.cache.strategy;

import android.net.Uri;

import b.b.a.d.httpclient.cache.ApiConfig;

import java.util.Set;

/**
 * Makes the cache key of a request URL: the URL without its signature, which changes from request
 * to request while the answer stays the same.
 */
public class CacheKeyStrategy implements ApiConfig.KeyGenerator {

    @Override
    public String generate(String url) {
        if (url == null || url.indexOf('?') < 0) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Set<String> names = uri.getQueryParameterNames();
        if (!names.contains("sign")) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : names) {
            if ("sign".equals(name)) {
                continue;
            }
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build().toString();
    }
}
