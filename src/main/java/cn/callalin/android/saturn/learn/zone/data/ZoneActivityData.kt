package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 圈子 VIP 兑换活动的入口：是否展示、开始时间、剩余时间（毫秒）和活动状态（0 未开始，1 进行中）。
 */
class ZoneActivityData : Serializable {
    var display: Boolean? = null
    var startTime: String? = null
    var remaining: Long? = null
    var activityStatus: Int? = null
}
