package cn.callalin.android.saturn.learn.zone.mvp.model

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel

/**
 * 列表中的分组标题，右侧可带一段说明。
 */
class ListTitleViewModel @JvmOverloads constructor(
    val title: String?,
    val rightTitle: String? = null
) : TopicItemViewModel(TopicItemViewModel.TopicItemType.ITEM_LIST_TITLE_DIVIDER)
