/*
 * Shows a material-based question as two lists inside a draggable split layout: the materials on
 * top and the question with its options and answers below. The material list is built once from
 * `questionData.materials`. The answer list is rebuilt on every `refreshContent` and diffed
 * through `refreshItems`, and each `directShow` value from the view model triggers that rebuild.
 * The split's collapse height goes out to the view model's `collapseHeight` and is applied again
 * from there. List events tagged position 0 refer to material ids, and events tagged position 1
 * refer to the question code.
 */
package app.answer.fragment2

import android.os.Bundle
import android.view.View
import app.answer.fragment.collapseHeight
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import answer.ui.UuidContentItem
import answer.theme.AnswerThemeManager
import app.answer.tips.DragLayoutTip
import app.answer.share.buildMaterialQuestionShare
import app.question.log.IdIndexPair
import app.answer.share.QuestionExtensionsKt.getTypeLabel
import app.answer.share.QuestionExtensionsKt.isHtml
import app.html.callback.TipsHelper
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaXingCeMaterialLayoutBinding
import cn.selnotia.app.android.widget.DraggableLayout
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MaterialAnswerFragment : AnswerBaseFragment<SelnotiaXingCeMaterialLayoutBinding>() {

    /**
     * Filled once, on the first `refreshContent` that finds it empty. Later refreshes leave the
     * materials untouched.
     */
    private val materialItems = Items()
    override fun onRefresh() {
        super.onRefresh()
        // A full rebind of both lists, with no diffing.
        materialAdapter.notifyDataSetChanged()
        answerAdapter.notifyDataSetChanged()
    }

    override fun onIndexChanged() {
        super.onIndexChanged()
        // Applies the current theme's drag-thumb icon and drag-line colour again, then rebinds
        // both lists so their rows pick up the theme.
        binding.draggableLayout.findViewById<ImageView>(R.id.drag_thumb)
            .setImageResource(AnswerThemeManager.dragThumbIcon)
        binding.draggableLayout.findViewById<View>(R.id.drag_line)
            .setBackgroundColor(AnswerThemeManager.dragLineBg)

        materialAdapter.notifyDataSetChanged()
        answerAdapter.notifyDataSetChanged()
    }

    /**
     * Property initializers run in declaration order during construction, so this adapter exists
     * before any lifecycle callback uses it.
     */
    private val materialAdapter = MultiTypeAdapter(materialItems)
    private val answerItems = Items()

    private val answerAdapter = MultiTypeAdapter(answerItems)

    override fun refreshContent(directShow: Boolean) {
        // Each material becomes a position-0 item keyed by its id as a string, with its content
        // always marked as HTML. `onEventReceived` relies on that same id and position.
        if (materialItems.isEmpty()) {
            questionData.materials?.forEach {
                materialItems.add(UuidContentItem(it.materialId.toString(), 0, "资料", it.content, true))
            }

            materialAdapter.notifyDataSetChanged()
        }

        // The old rows are copied before `clear` so `refreshItems` can diff the new list against
        // them.
        val oldAnswer = Items(answerItems)
        answerItems.clear()

        val question = questionData
        // The question item uses position 1 and the question code, which matches the position-1
        // branch of `onEventReceived`.
        answerItems.add(
            UuidContentItem(
                question.code,
                1,
                getTypeLabel(question),
                question.question.content,
                question.question.isHtml
            )
        )
        refreshItems(oldAnswer, answerItems, answerAdapter, directShow)
    }

    override fun onResume() {
        super.onResume()
        val root = binding.root
        val context = root.context
        // The drag tip is queued only while the "drag_layout" tip has not yet been shown.
        if (!TipsHelper.isTipsShown(context, "drag_layout")) {
            val dragThumb = binding.selnotiaDraggableThumbLayout.dragThumb
            viewModel?.delayHandler?.enqueue(DragLayoutTip(dragThumb))
            // If the thumb is already laid out with no layout pending, the queued tip runs at
            // once. Otherwise it waits for the next layout pass.
            if (ViewCompat.isLaidOut(dragThumb) && !dragThumb.isLayoutRequested) {
                viewModel?.delayHandler?.runNext()
            } else {
                dragThumb.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        i: Int,
                        i2: Int,
                        i3: Int,
                        i4: Int,
                        i5: Int,
                        i6: Int,
                        i7: Int,
                        i8: Int
                    ) {
                        // The listener removes itself first, so the tip runs after a single layout
                        // and not on every later one.
                        view.removeOnLayoutChangeListener(this)
                        viewModel?.delayHandler?.runNext()
                    }
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drags write the new height into the view model. The observer below then applies every
        // value of that LiveData back to the layout, passing true.
        binding.draggableLayout.setOnCollapseHeightChangedListener(object :
            DraggableLayout.OnCollapseHeightChangedListener {
            override fun onHeightChanged(h: Int) {
                viewModel?.collapseHeight?.value = h
            }
        })
        viewModel?.collapseHeight?.observe(viewLifecycleOwner,
            Observer { integer: Int ->
                binding.draggableLayout.setCollapseHeight(integer, true)
            })
        binding.materialRecycler.layoutManager = LinearLayoutManager(
            view.context
        )
        binding.answerRecycler.layoutManager = LinearLayoutManager(
            view.context
        )
        (binding.materialRecycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false
        (binding.answerRecycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false
        registerItemTypes(materialAdapter)
        registerItemTypes(answerAdapter)
        // Only the answer list gets the option and answer binders. The material list uses just the
        // base registrations.
        registerItemTypes2(answerAdapter)
        binding.materialRecycler.adapter = materialAdapter
        binding.answerRecycler.adapter = answerAdapter
        // This observer is what first fills both lists, because LiveData delivers the current
        // `directShow` value once the view is started.
        viewModel?.directShow?.observe(viewLifecycleOwner) { directShow: Boolean -> refreshContent(directShow) }
    }

    override fun onShare() {
        val context = binding.root.context
        buildMaterialQuestionShare(context, viewModel, questionData)
    }

    /**
     * Position 0 events refresh the materials only when the id matches one of this question's
     * materials. Position 1 events refresh the answer list only for this question's code.
     */
    override fun onEventReceived(pair: IdIndexPair) {
        super.onEventReceived(pair)
        when (pair.position) {
            0 -> {
                questionData.materials?.forEach {
                    if (it.materialId.toString() == pair.id) {
                        materialAdapter.notifyDataSetChanged()
                    }
                }
            }

            1 -> {
                if (questionData.code == pair.id) {
                    answerAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
