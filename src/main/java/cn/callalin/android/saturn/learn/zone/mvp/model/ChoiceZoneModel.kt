package cn.callalin.android.saturn.learn.zone.mvp.model

import cn.callalin.android.saturn.learn.zone.data.ZoneJsonData
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel

/**
 * 精选页上的圈子卡片：推荐的圈子、是否已加入和提示文字。
 */
class ChoiceZoneModel(
    val data: ZoneJsonData?,
    val hasJoinZone: Boolean,
    val tip: String?
) : TopicItemViewModel(TopicItemViewModel.TopicItemType.ITEM_CHOICE_ZONE)
