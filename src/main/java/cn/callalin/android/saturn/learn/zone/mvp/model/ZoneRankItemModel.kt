package cn.callalin.android.saturn.learn.zone.mvp.model

/**
 * “我的圈子”卡片上学习排行前三名中的一位；info 是已格式化的学习时长。
 */
class ZoneRankItemModel(
    val userId: String?,
    val avatar: String?,
    val name: String?,
    val info: String?,
    val rank: Int,
    val zanCount: Int,
    val zanable: Boolean,
    val me: Boolean
)
