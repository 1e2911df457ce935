package core.http;

import app.api.BaseApi;

/**
 * An API client of the app's own server (host and sign key as {@link BaseApi} reads them), for
 * requests that go without a cache config.
 */
public abstract class HttpApiClient extends BaseApi {
}
