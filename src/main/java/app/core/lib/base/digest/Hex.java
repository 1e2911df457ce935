package app.core.lib.base.digest;

import base.codec.HexUtils;

/**
 * Hex text of a digest: two lower-case digits a byte.
 */
public final class Hex {
    private Hex() {
    }

    public static String encode(byte[] bytes) {
        return HexUtils.toHex(bytes);
    }
}
