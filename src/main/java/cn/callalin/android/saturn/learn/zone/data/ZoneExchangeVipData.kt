package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 兑换 VIP 活动的进度（接口返回的整体数据）。
 */
class ZoneExchangeVipData : Serializable {
    /** 已完成的进度。 */
    var progress: Int? = null
    /** 兑换所需的总进度。 */
    var total: Int? = null
    /** 是否已兑换。 */
    var exchanged: Boolean? = null
}
