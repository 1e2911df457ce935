package b.b.a.d.httpclient.cache;

/**
 * Rewrites a request URL before it is sent, such as adding the user's city parameters.
 */
public interface UrlProcessor {

    String appendCityParams(String url);
}
