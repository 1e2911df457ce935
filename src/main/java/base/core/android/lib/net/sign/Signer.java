package base.core.android.lib.net.sign;

/**
 * Signs a POST request: gives the URL to send, carrying the signature of the URL and its body.
 */
public interface Signer {
    String sign(String url, byte[] body);
}
