package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 圈子入口：自己所在的圈子 id 和是否已加入。
 */
class EntranceJsonData : Serializable {
    var zoneId: Long = 0
    var hasJoinZone: Boolean = false
}
