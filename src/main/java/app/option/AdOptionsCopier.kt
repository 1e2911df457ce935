package app.option

import ad.util.AdOptionsUtils
import cn.callalin.android.sdk.advert.ad.AdOptions

/** Copies of an ad's options, so that an item's changes leave the request's own options untouched. */
object AdOptionsCopier {

    /** A copy of the options with the same settings and extras; null for none. */
    @JvmStatic
    fun convert(options: AdOptions?): AdOptions? {
        return options?.let { AdOptionsUtils.copyAdOptions(it) }
    }

    /** Gives [to] every setting and extra of [from], so that those holding [to] see them. */
    @JvmStatic
    fun copy(from: AdOptions, to: AdOptions) {
        to.copyFrom(from)
    }
}
