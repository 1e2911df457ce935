/*
 * Loads a subject detail on a background task and publishes both the detail and a flat list of
 * display items through LiveData. buildItems turns each topic into a numbered header followed by
 * that topic's converted feed items.
 */
package app.subject.viewmodel

import androidx.annotation.RestrictTo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feed.SubjectItemUtils
import app.feed.model.EmptyItem
import app.subject.viewmodel.item.SubjectTopicItem
import app.subject.viewmodel.loader.SubjectDetailLoader
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.toutiao.ui.subject.model.SubjectDetail
import cn.callalin.android.toutiao.ui.subject.model.SubjectTopic

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SubjectDetailViewModel : ViewModel() {

    val detail = MutableLiveData<SubjectDetail>()
    val items = MutableLiveData<List<Any>>()

    fun loadDetail(id: Long) {
        CallalinConfig.execute(Runnable {
            val detail = SubjectDetailLoader().load(id)
            // The detail is posted even when the loader returns null, but items is posted only for
            // a non-null detail, so items then keeps its previous list.
            this@SubjectDetailViewModel.detail.postValue(detail)
            detail?.apply {
                // Without topics a single empty item is shown
                val newItems = topics?.let { buildItems(it) } ?: listOf(EmptyItem())
                items.postValue(newItems)
            }
        })
    }

    private fun buildItems(newTopics: List<SubjectTopic>): List<Any> {
        val result = ArrayList<Any>()
        val size = newTopics.size
        newTopics.forEachIndexed { index, subjectTopic ->
            subjectTopic.listIndex = result.size
            // The header shows the topic's position, so index 1 of 5 topics reads "2/5 " followed
            // by the title.
            result.add(SubjectTopicItem("${index + 1}/$size ${subjectTopic.topicTitle}"))
            val newFeedItems = SubjectItemUtils.convertItems(subjectTopic.itemList, "专题详情")
            if (!newFeedItems.isNullOrEmpty()) {
                result.addAll(newFeedItems)
            }
            // itemList is cleared after conversion, so building items again from the same topics
            // yields headers only.
            subjectTopic.itemList = null
        }
        return result
    }
}
