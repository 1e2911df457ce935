package cn.callalin.android.saturn.learn.zone.mvp.model

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel

/**
 * 热门页上的“我的圈子”动态卡片：有动态的成员头像、标题、说明、是否已加入圈子，以及这批动态的时间。
 */
class ZoneDynamicModel(
    val avatarViewModel: StackAvatarViewModel?,
    val title: String,
    val info: String,
    val joined: Boolean,
    val cursor: Long
) : TopicItemViewModel(TopicItemViewModel.TopicItemType.ITEM_HOME_HOT_DYNAMIC)
