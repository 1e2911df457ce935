package app.http.cache;

import base.core.android.lib.net.sign.Signer;

/**
 * What a RequestBuilder hands its request as the signer of its POST body.
 */
public interface CachePolicy extends Signer {
}
