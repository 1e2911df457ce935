package cn.callalin.android.saturn.learn.zone.data

/**
 * 一页圈子学习排行：自己的名次、自己在排行活动中的成绩和排行名单。
 */
class ZoneRankJsonData(
    var me: ZoneRankItemJsonData?,
    var activityRank: ZoneRankActivityJsonData?,
    var userList: MutableList<ZoneRankItemJsonData>?
)
