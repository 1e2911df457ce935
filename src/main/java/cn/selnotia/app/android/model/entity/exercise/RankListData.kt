package cn.selnotia.app.android.model.entity.exercise

import java.io.Serializable

/**
 * 一个排行榜：按名次排好的用户和自己的名次（未参加时为空）。
 */
class RankListData : Serializable {
    var rankList: MutableList<UserRankData> = mutableListOf()
    var myRank: UserRankData? = null
}
