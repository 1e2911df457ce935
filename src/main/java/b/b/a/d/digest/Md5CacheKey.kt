/*
 * Wraps a string key as a CacheKey, computing its MD5 digest as UTF-8 bytes.
 */
package b.b.a.d.digest

import app.lib.android.core.crypto.Digests
import java.nio.charset.Charset

class Md5CacheKey(private val key: String) :

    CacheKey {
    private val charset = Charset.forName("UTF-8")

    init {
        Digests.md5(key).toByteArray(charset)
    }
}
