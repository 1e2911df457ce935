package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 打开圈子成员列表的参数。
 */
class ZoneMemberParams(var zonId: Long = 0) : Serializable
