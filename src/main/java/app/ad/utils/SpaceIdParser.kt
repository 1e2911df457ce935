package app.ad.utils

import lib.common.android.advert.internal.util.ParamParser

/**
 * Reads an ad space id from a page's text parameter; a missing or malformed value gives the
 * default.
 */
object SpaceIdParser {
    @JvmStatic
    fun parse(value: String?, defaultValue: Int): Int = ParamParser.parseInt(value, defaultValue)
}
