package cn.selnotia.app.android.model.entity.exercise

import java.io.Serializable

/**
 * 排行榜上的一个用户：名次（0 为未上榜，负数为榜外）、成绩和用时（毫秒）。isSelf 由列表标出自己那一行。
 */
class UserRankData : Serializable {
    var rank: Int = 0
    var score: Double = 0.0
    var elapsed: Long = 0
    var nickname: String? = null
    var avatar: String? = null
    var isSelf: Boolean = false
}
