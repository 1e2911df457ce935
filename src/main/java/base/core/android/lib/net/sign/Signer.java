package base.core.android.lib.net.sign;

/**
 * Signs a request's URL over its body, for a POST that carries a signer.
 */
public interface Signer {

    /** The URL to request, with the signature over the body added. */
    String sign(String url, byte[] body);
}
