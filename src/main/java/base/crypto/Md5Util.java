package base.crypto;

import app.lib.android.core.crypto.Digests;

/**
 * The MD5 of a text, as lowercase hex: the same digest as {@link Digests#md5}.
 */
public final class Md5Util {
    private Md5Util() {
    }

    public static String md5(String text) {
        return Digests.md5(text);
    }
}
