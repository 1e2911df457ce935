package ad.click.handler

import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation

/**
 * Builds the URL a click is reported to: the given URL with the click's data (the ad's creation
 * time, where the click went, the size of the clicked view) added.
 */
interface ClickDataBuilder {
    fun buildData(
        createTime: Long,
        withUpdateTime: Boolean,
        location: ClickLocation?,
        width: Int,
        height: Int,
        url: String
    ): String
}
