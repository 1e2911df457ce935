package cn.callalin.android.saturn.learn.zone.mvp.model

import cn.callalin.android.saturn.learn.zone.data.ZoneMemberJsonData
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel

/**
 * 圈子成员列表中的一个成员；currentUser 为当前登录用户，me 为置顶的“我”那一行。
 */
class ZoneMemberItemModel(
    val data: ZoneMemberJsonData.Member,
    val currentUser: Boolean,
    val me: Boolean
) : TopicItemViewModel(TopicItemViewModel.TopicItemType.ITEM_ZONE_MEMBER)
