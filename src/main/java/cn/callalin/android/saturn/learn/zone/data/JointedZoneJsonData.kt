package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 已加入的圈子。
 */
class JointedZoneJsonData : Serializable {
    var zoneId: Long = 0
}
