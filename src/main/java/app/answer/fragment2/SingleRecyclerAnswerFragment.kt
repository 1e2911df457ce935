/*
 * Shows a question in a single list: the question item, followed by the options and answer rows
 * that `refreshItems` adds. Each `directShow` value from the view model rebuilds the list, and the
 * old and new rows are diffed. Refresh, index changes and matching position-1 events all rebind
 * the whole list.
 */
package app.answer.fragment2

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import answer.ui.UuidContentItem
import app.answer.share.buildQuestionShare
import app.question.log.IdIndexPair
import app.answer.share.QuestionExtensionsKt.getTypeLabel
import app.answer.share.QuestionExtensionsKt.isHtml
import cn.selnotia.app.android.databinding.SelnotiaSingleRecyclerFragmentBinding
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SingleRecyclerAnswerFragment : AnswerBaseFragment<SelnotiaSingleRecyclerFragmentBinding>() {
    private val items = Items()

    private val adapter = MultiTypeAdapter(items)
    override fun onRefresh() {
        super.onRefresh()
        adapter.notifyDataSetChanged()
    }

    override fun onIndexChanged() {
        super.onIndexChanged()
        adapter.notifyDataSetChanged()
    }

    override fun onEventReceived(data: IdIndexPair) {
        super.onEventReceived(data)
        // The list has no material rows, so only position-1 events for this question's code cause
        // a rebind.
        if (data.position == 1 && questionData.code == data.id) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun refreshContent(directShow: Boolean) {
        // The old rows are copied before `clear` so `refreshItems` can diff the new list against
        // them.
        val oldItems = Items(items)
        items.clear()
        items.add(UuidContentItem(questionData.code, 1, getTypeLabel(questionData), questionData.question.content, questionData.question.isHtml))
        refreshItems(oldItems, items, adapter, directShow)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(view.context)
        (binding.recycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        registerItemTypes(adapter)
        registerItemTypes2(adapter)
        binding.recycler.adapter = adapter
        // LiveData delivers the current value once the view starts, which builds the list for the
        // first time.
        viewModel?.directShow?.observe(viewLifecycleOwner) { refreshContent(it) }
    }

    override fun onShare() {
        val context = binding.root.context
        buildQuestionShare(context, viewModel, questionData)
    }
}
