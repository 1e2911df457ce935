package cn.callalin.android.saturn.learn.zone.mvp.model

import cn.callalin.android.saturn.learn.zone.data.ZoneRankActivityJsonData
import cn.callalin.android.saturn.learn.zone.data.ZoneRankItemJsonData
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel

/**
 * 每日学习排行中的一行：自己那一行（置顶，带排行活动成绩）或其他成员的一行。
 */
class ZoneDailyLearnRankItemModel(
    val isMe: Boolean,
    val inList: Boolean,
    val zoneId: Long,
    val data: ZoneRankItemJsonData,
    val activityRank: ZoneRankActivityJsonData?
) : TopicItemViewModel(
    if (isMe && !inList) TopicItemViewModel.TopicItemType.ITEM_ZONE_RANK_ME
    else TopicItemViewModel.TopicItemType.ITEM_ZONE_RANK_OTHER
)
