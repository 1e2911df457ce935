package app.moon.util;

import app.lib.android.core.crypto.Digests;

/**
 * Names of the files the moon caches keep for addresses.
 */
public class FileNameUtil {

    /** The cache file name of an address: the MD5 of the address, so any address gives a safe name. */
    public static String getFileName(String url) {
        return Digests.md5(url);
    }
}
