package cn.callalin.android.saturn.learn.zone.data

import java.io.Serializable

/**
 * 一页圈子成员：成员总数、自己、管理员和普通成员。
 */
class ZoneMemberJsonData : Serializable {
    var memberCount: Int = 0
    var me: Member? = null
    var admins: List<Member>? = null
    var users: List<Member>? = null

    /**
     * 一个成员；role 0 普通成员，1 副管理员，其余为管理员。
     */
    class Member : Serializable {
        var userId: String? = null
        var avatar: String? = null
        var name: String? = null
        var role: Int = 0
        var cityName: String? = null
        var jiaxiaoName: String? = null
        var lastActiveTime: Long = 0
    }
}
