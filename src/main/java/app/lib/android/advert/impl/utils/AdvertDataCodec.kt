package app.lib.android.advert.impl.utils

import android.util.Base64

/**
 * How the ad SDK keeps its data in storage (the cached ad answers, the debug switch): as Base64
 * of the text's UTF-8 bytes, so that they aren't kept as plain text.
 */
object AdvertDataCodec {
    @JvmField
    val instance: AdvertDataCodec = this

    @JvmStatic
    fun encode(text: String?): String? {
        if (text == null) {
            return null
        }
        return Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    /** The text that encode gave; throws IllegalArgumentException for anything else. */
    @JvmStatic
    fun decode(data: String?): String? {
        if (data == null) {
            return null
        }
        return String(Base64.decode(data, Base64.NO_WRAP), Charsets.UTF_8)
    }
}
