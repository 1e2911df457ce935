package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 圈子入口：自己所在的圈子、是否已加入，以及上次来过之后有动态的成员（cursor 为这批动态的时间）。
 */
class EntranceJsonData : Serializable {
    var zoneId: Long = 0
    var name: String? = null
    var hasJoinZone: Boolean = false
    var newFeedUserCount: Int = 0
    var dynamicList: MutableList<ZoneRankItemJsonData>? = null
    var cursor: Long = 0
}
