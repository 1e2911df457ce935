/*
 * Builds the extra parameters sent with an ad request from an AdOptions. A fixed version entry and
 * the ad id are always set, and an ignore flag is added only when proxy ads are skipped. Tags are
 * sent as one JSON string, but only when every tag passes the count and length checks, so one bad
 * tag drops them all. When debug mode is on, a back-dated first-time stamp and a debug flag are
 * added too.
 */
package advert.api

import androidx.annotation.RestrictTo
import app.core.util.CollectionUtils
import app.core.util.StringUtils
import app.advert.core.AdSdk
import app.ad.util.JsonUtils
import app.ad.log.AdLogger
import cn.callalin.android.sdk.advert.ad.AdOptions
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdParams {
    companion object {
        /**
         * Never returns null despite the nullable type, and each call builds a fresh HashMap.
         */
        fun buildExtraParams(adOptions: AdOptions): Map<String, String>? {
            // 设置请求参数
            val params = HashMap<String, String>()
            params["adver"] = "4"

            if (adOptions.isIgnoreProxyAd) {
                params["ignoreResourceType"] = "proxy-sdk"
            }
            params["adid"] = adOptions.adId.toString()
            if (CollectionUtils.isNotEmpty(adOptions.tags)) {
                // Cleared by the first failing check, and tags are serialized only if it is still
                // true once the checks end.
                var all = true
                // Too many tags rejects the whole set without looking at any entry. For example,
                // with a limit of 5 and 6 tags, one error is logged and no tags key is written.
                if (adOptions.tags.size > adOptions.getTagMaxCount()) {
                    AdLogger().apply {
                        error()
                        message("Too many tags(${adOptions.tags}>${adOptions.getTagMaxCount()})")
                        adId(adOptions.adId)
                        commit()
                    }
                    all = false
                } else {
                    for ((key, value) in adOptions.tags) {
                        // Keys are trimmed only for the length test, and the JSON below carries
                        // them untrimmed. For example, ' ab ' measures 2.
                        if (StringUtils.isBlank(key) || key.trim { it <= ' ' }.length > adOptions.getTagKeyMaxLength()) {
                            AdLogger().apply {
                                error()
                                message("Tag key '$key' not valid(max length:${adOptions.getTagKeyMaxLength()})")
                                adId(adOptions.adId)
                                commit()
                            }
                            all = false
                            // Stops at the first invalid entry, so at most one entry error is
                            // logged per call.
                            break
                        }
                        if (StringUtils.isBlank(value) || value.trim { it <= ' ' }.length > adOptions.getTagValueMaxLength()) {
                            AdLogger().apply {
                                error()
                                message("Tag value '$value' of key '$key' not valid(max length:${adOptions.getTagValueMaxLength()})")
                                adId(adOptions.adId)
                                commit()
                            }
                            all = false
                            break
                        }
                    }
                }
                if (all) {
                    // A null from the serializer still writes the key, with an empty value.
                    val tags = JsonUtils.toJson(adOptions.tags) ?: ""
                    params["tags"] = tags
                    AdLogger().apply {
                        info()
                        message("upload tags:$tags")
                        adId(adOptions.adId)
                        commit()
                    }
                } else {
                    AdLogger().apply {
                        info()
                        message("Ignore tags.")
                        adId(adOptions.adId)
                        commit()
                    }
                }
            }
            if (AdSdk.debug.isDebugEnabled) {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val calendar = Calendar.getInstance()
                // Back-dates the stamp four days from the device clock, and it is formatted with
                // the default locale.
                calendar.add(Calendar.DAY_OF_YEAR, -4)
                val firstTime = sdf.format(Date(calendar.timeInMillis))
                params["_firstTime"] = firstTime
                params["isDebug"] = "true"
            }
            return params
        }
    }
}
