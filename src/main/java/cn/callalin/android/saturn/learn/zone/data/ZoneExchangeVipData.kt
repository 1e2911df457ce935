package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 兑换 VIP 活动的进度：已累计和需要的学习分钟数。
 */
class ZoneExchangeVipData : Serializable {
    var minutes: Int = 0
    var targetMinutes: Int = 0
}
