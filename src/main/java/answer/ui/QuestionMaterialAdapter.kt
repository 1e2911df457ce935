/*
 * Adds text selection and underlining to question material items. Each new view holder gets its
 * own SelectableTextHelper, kept in a weak map keyed by that holder. On bind, the helper's
 * underline and save callbacks both store the helper's underlines in the view model under the
 * item's uuid and sortOrder and post an IdIndexPair on LiveBus. After the base binder has set the
 * content, saved underline ranges are applied again as links.
 */
package answer.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.databinding.SelnotiaQuestionMaterialItemBinding
import cn.selnotia.app.android.utils.eventbus.LiveBus
import app.html.SelectableTextHelper
import app.html.TextLinkHelper
import app.ui.base.recycler.BindingViewHolder
import app.question.log.IdIndexPair
import java.util.WeakHashMap

class QuestionMaterialAdapter(
    val viewModel: AnswerViewModel?,
    activity: Activity?
) : QuestionMaterialBinder<UuidContentItem>() {

    /**
     * Holds the helper made by the latest onCreateViewHolder; binding uses it only when the holder
     * has no entry in the map.
     */
    lateinit var selectableTextHelper: SelectableTextHelper

    /**
     * Weak keys let an entry drop out once its holder is no longer referenced elsewhere.
     */
    private val helperByHolder =
        WeakHashMap<BindingViewHolder<SelnotiaQuestionMaterialItemBinding>, SelectableTextHelper>()

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BindingViewHolder<SelnotiaQuestionMaterialItemBinding> {
        val holder = super.onCreateViewHolder(inflater, parent)
        val builder = SelectableTextHelper.Builder(holder.viewBinding.content)
        builder.setTextSize(20f)
        selectableTextHelper = builder.build()
        helperByHolder[holder] = selectableTextHelper
        return holder
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaQuestionMaterialItemBinding>,
        item: UuidContentItem
    ) {
        val selectableTextHelper = helperByHolder[holder] ?: this.selectableTextHelper
        // The listeners are replaced on every bind, so the callbacks capture the item the holder
        // shows now rather than an earlier one.
        selectableTextHelper.setUnderlineListener(object : SelectableTextHelper.UnderlineListener {
            override fun onUnderline() {
                viewModel?.saveUnderlines(
                    item.uuid,
                    item.sortOrder,
                    selectableTextHelper.underlines
                )
                LiveBus.postEvent(
                    IdIndexPair(
                        item.uuid,
                        item.sortOrder
                    )
                )
            }
        })
        selectableTextHelper.setSaveListener(object : SelectableTextHelper.SaveListener {
            override fun onSave() {
                viewModel?.saveUnderlines(
                    item.uuid,
                    item.sortOrder,
                    selectableTextHelper.underlines
                )
                LiveBus.postEvent(
                    IdIndexPair(
                        item.uuid,
                        item.sortOrder
                    )
                )
            }
        })
        // The base bind runs first, so the saved ranges below are applied to the text it sets.
        super.onBindViewHolder(holder, item)
        // Nothing is applied when viewModel is null or returns no underlines.
        viewModel?.getUnderlines(item.uuid, item.sortOrder)?.forEach {
            TextLinkHelper.setLink(
                holder.viewBinding.content,
                selectableTextHelper,
                it.fromIndex,
                it.toIndex
            )
        }
    }
}
