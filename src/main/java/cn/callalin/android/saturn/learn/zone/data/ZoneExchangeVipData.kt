package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 兑换 VIP 活动的进度（接口返回的整体数据）。
 */
class ZoneExchangeVipData : Serializable
