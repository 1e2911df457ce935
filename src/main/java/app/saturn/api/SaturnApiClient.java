package app.saturn.api;

import b.b.a.d.httpclient.cache.CachingApiClient;

/**
 * Base of the community's requests: the community host and sign key, with the caching client's
 * get and the plain post. Subclasses with their own service override getApiHost and getSignKey.
 */
public class SaturnApiClient extends CachingApiClient {

    @Override
    public String getApiHost() {
        return "https://saturn.example";
    }

    @Override
    public String getSignKey() {
        return "*#06#YOUR_SATURN_SIGN_KEY";
    }
}
