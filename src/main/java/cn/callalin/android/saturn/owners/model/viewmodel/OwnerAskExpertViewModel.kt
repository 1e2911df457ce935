/*
 * A topic-list item of type ASK_EXPERT that carries a list of users for that item to show.
 */
package cn.callalin.android.saturn.owners.model.viewmodel

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData

class OwnerAskExpertViewModel(val dataList: List<UserSimpleJsonData>) : TopicItemViewModel(TopicItemViewModel.TopicItemType.ASK_EXPERT) {
}
