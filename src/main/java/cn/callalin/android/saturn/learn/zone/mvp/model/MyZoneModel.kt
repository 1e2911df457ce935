package cn.callalin.android.saturn.learn.zone.mvp.model

import cn.callalin.android.saturn.learn.zone.data.SubjectTopicJsonData
import cn.callalin.android.saturn.learn.zone.data.ZoneActivityData
import cn.callalin.android.saturn.learn.zone.data.ZoneJsonData
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel

/**
 * “我的圈子”卡片：圈子详情、学习排行前几名、VIP 活动和学车秘籍。
 */
class MyZoneModel(
    val zoneJsonData: ZoneJsonData?,
    val rankList: List<ZoneRankItemModel>,
    val zoneActivityData: ZoneActivityData?,
    val zoneCheatsData: List<SubjectTopicJsonData>?
) : TopicItemViewModel(TopicItemViewModel.TopicItemType.ITEM_ZONE_MY)
