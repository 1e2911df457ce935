package base.codec;

import app.debug.tools.DisplayUtils;

/**
 * Hex text of bytes, two lower-case digits a byte; hands on to DisplayUtils.toHex.
 */
public final class HexUtils {
    private HexUtils() {
    }

    public static String toHex(byte[] bytes) {
        return DisplayUtils.toHex(bytes);
    }
}
