package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 加入圈子页的介绍：圈子名、建立时间、人数和几条“哪个城市哪个驾校的人加入了”。
 */
class ZoneJoinDetailJsonData : Serializable {
    var zoneId: Long = 0
    var name: String? = null
    var createTime: Long = 0
    var userCount: Long = 0
    var dataList: List<JoinItem>? = null

    class JoinItem : Serializable {
        var city: String? = null
        var jiaxiao: String? = null
    }
}
