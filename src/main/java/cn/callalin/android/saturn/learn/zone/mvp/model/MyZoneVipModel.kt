package cn.callalin.android.saturn.learn.zone.mvp.model

/**
 * “我的圈子”卡片上的 VIP 兑换活动：是否展示、开始时间、剩余毫秒数和活动状态（0 未开始，1 进行中）。
 */
class MyZoneVipModel(
    val display: Boolean,
    val startTime: String?,
    val remaining: Long?,
    val activityStatus: Int?
)
