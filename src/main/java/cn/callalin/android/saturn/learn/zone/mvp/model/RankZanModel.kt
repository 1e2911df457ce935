package cn.callalin.android.saturn.learn.zone.mvp.model

/**
 * 排行榜上一行的点赞状态：zannable 为还能点赞，me 为自己那一行（自己不能给自己点赞）。
 */
class RankZanModel(
    var zannable: Boolean,
    var zanCount: Int,
    val me: Boolean,
    val zoneId: Long,
    val userId: String?
)
