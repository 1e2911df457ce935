package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 排行活动中自己的成绩：名次（0 为暂无）、累计分钟数和活动结束时间。
 */
class ZoneRankActivityJsonData : Serializable {
    var rank: Int? = null
    var minutes: Int? = null
    var endTime: Long? = null
}
