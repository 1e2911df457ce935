package cn.callalin.android.saturn.learn.zone.mvp.model

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel

/**
 * 精选页中的分组标题；有 tagId 且 isShowRightIcon 时，点标题栏打开该标签页；label 是标题旁的小标签。
 */
class ChoiceTitleModel(
    val title: String?,
    val tagId: Long?,
    val isShowRightIcon: Boolean
) : TopicItemViewModel(TopicItemViewModel.TopicItemType.JX_LIST_TITLE) {
    var label: String? = null
}
