package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 圈子详情：名称、话题数、成员数、新成员和今日学习排行前几名；cursor 是翻页游标，由接口另行填入。
 */
class ZoneJsonData : Serializable {
    var zoneId: Long = 0
    var name: String? = null
    var topicCount: Int = 0
    var memberCount: Int = 0
    var newUserCount: Int = 0
    var newUsers: MutableList<ZoneRankItemJsonData>? = null
    var topUsers: MutableList<ZoneRankItemJsonData>? = null
    var cursor: String? = null
}
