/*
 * Shows the questions of the current answer session as a numbered grid in a dialog at the bottom
 * of the screen, grouped under chapter headers that stay pinned at the top, and scrolls to the
 * question being answered. onViewCreated fills the title bar with right-hand items from
 * ServiceLocator, sets up a six-column grid, and registers binders for chapter and question items.
 * populateChapters then fills the shared items list from the view model's chapter list. That one
 * list is read by the adapter, the span lookup, the header lookup and the spacing decoration, so
 * they all index the same positions. Each change of the current question code re-marks the
 * selected cell and redraws the grid.
 */
package app.answer.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.utils.DensityUtils
import answer.ui2.AnswerProgressBinder
import answer.ui.ChapterAdapter
import answer.ui.AnswerSheetAdapter as QuestionIndexBinder
import answer.ui.QuestionRef
import answer.theme.AnswerThemeManager
import app.core.di.ServiceLocator
import answer.editor.SafeDialogFragment as BaseDialogFragment
import app.ui.base.recycler.BindingViewHolder
import app.ui.base.recycler.StickyHeaderAdapter
import app.ui.base.recycler.StickyHeaderDecoration
import cn.selnotia.app.android.answer.bottom_bar.BottomBarItemCreator
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.arch.ArchActivity
import cn.selnotia.app.android.databinding.SelnotiaAnswerSheetChapterItemBinding
import cn.selnotia.app.android.databinding.SelnotiaAnswerSheetDialogBinding
import cn.selnotia.app.android.model.entity.answer.ChapterData
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AnswerSheetDialog : BaseDialogFragment() {
    private lateinit var viewBinding: SelnotiaAnswerSheetDialogBinding
    private val chapterBinder: ChapterAdapter = ChapterAdapter()
    /**
     * Flat list of ChapterData rows and QuestionRef cells in display order; every edit to it is
     * followed by notifyDataSetChanged so the lookups never see stale positions.
     */
    private val items: Items = Items()
    private val adapter: AnswerSheetAdapter = AnswerSheetAdapter(items)

    /**
     * Multitype adapter that also feeds StickyHeaderDecoration: each position maps to the nearest
     * chapter row at or above it, and that chapter is drawn as the pinned header by the same
     * ChapterAdapter that draws chapter rows in the list.
     */
    inner class AnswerSheetAdapter(list: MutableList<*>) : MultiTypeAdapter(list), StickyHeaderAdapter<BindingViewHolder<SelnotiaAnswerSheetChapterItemBinding>> {

        // 向前查找该位置所属章节标题的位置
        override fun getHeaderId(position: Int): Int {
            // The chapter's own index serves as the header id. With items [chapter, q1, q2,
            // chapter, q3], position 2 gives 0 and position 4 gives 3. When chapters are hidden
            // there is no ChapterData, so every position walks down to -1.
            var index = position
            while (items[index] !is ChapterData) {
                if (--index < 0) {
                    return -1
                }
            }
            return index
        }

        override fun bindHeaderViewHolder(holder: BindingViewHolder<SelnotiaAnswerSheetChapterItemBinding>, position: Int) {
            // Here position is a header id from getHeaderId, so the item at it is a ChapterData.
            chapterBinder.onBindViewHolder(holder, items[position] as ChapterData)
        }

        override fun createViewHolder(parent: ViewGroup): BindingViewHolder<SelnotiaAnswerSheetChapterItemBinding> {
            return chapterBinder.onCreateViewHolder(LayoutInflater.from(parent.context), parent)
        }

    }

    /**
     * Adds 12dp above and below rows that fill every span, which are the chapter rows, and leaves
     * question cells without spacing; the row at position 0 gets no top gap.
     */
    internal class GridSpacingDecoration(private val manager: GridLayoutManager) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            outRect.setEmpty()
            val lp = view.layoutParams as GridLayoutManager.LayoutParams
            if (lp.spanSize == manager.getSpanCount()) {
                outRect.bottom = DensityUtils.dipToPx(12.0f)
                if (pos != 0) {
                    outRect.top = DensityUtils.dipToPx(12.0f)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = SelnotiaAnswerSheetDialogBinding.inflate(inflater, container, false)
        viewBinding.root.setBackgroundResource(AnswerThemeManager.settingDialogBg)
        return viewBinding.root
    }

    // The sheet spans the screen's width and two thirds of its height at the bottom, its cells
    // laid out in six columns; wrapping its content would leave the grid no width.
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels * 2 / 3)
            setGravity(android.view.Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.close.setOnClickListener { dismiss() }
        viewBinding.close.setImageResource(AnswerThemeManager.closeIcon)
        val activity = getActivity() as ArchActivity
        val viewModel = activity.obtainViewModel(activity, AnswerViewModel::class.java)
        val extra = activity.getIntent().getExtras()
        // The right-hand title bar items come from the BottomBarItemCreator that ServiceLocator
        // returns for the host intent's extras. Each item view is added at wrap width and the
        // bar's full height, then bound to this dialog and the view model.
        val bindersRight = ServiceLocator
            .get(BottomBarItemCreator::class.java, extra)
            .createRightItems()
        for (binder in bindersRight) {
            val barItem: View = binder.createView(view.context, viewBinding.titleBarRight)
            viewBinding.titleBarRight.addView(barItem, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The progress item is shown here but not clickable.
            if (binder is AnswerProgressBinder) {
                binder.setClickable(false)
            }
            binder.bindViewModel(this@AnswerSheetDialog, viewModel)
        }
        // The span lookup gives a ChapterData all six spans so it sits on its own line, while each
        // QuestionRef takes one cell.
        val gridLayoutManager = GridLayoutManager(view.context, 6)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (items[position] is ChapterData) gridLayoutManager.getSpanCount() else 1
            }
        })
        viewBinding.recycler.setLayoutManager(gridLayoutManager)
        viewBinding.recycler.setAdapter(adapter)
        viewBinding.recycler.addItemDecoration(GridSpacingDecoration(gridLayoutManager))
        // The sticky header decoration asks adapter.getHeaderId for each position to decide which
        // chapter header to pin.
        val decoration = StickyHeaderDecoration(adapter)
        decoration.attachToRecyclerView(viewBinding.recycler)
        val sheetAdapter = QuestionIndexBinder(viewModel, this@AnswerSheetDialog)
        // Binders are registered before populateChapters adds items, so every item type has a
        // binder by the first layout pass.
        adapter.register(ChapterData::class.java, chapterBinder)
        adapter.register(QuestionRef::class.java, sheetAdapter)
        // Each new current code is looked up in the view model's question code list, and its index
        // is handed to the question binder as the selected cell; a missing list or code gives -1.
        viewModel.getCurrentQuestionCodeLive().observe(this@AnswerSheetDialog.getViewLifecycleOwner(), Observer<String> { s ->
            sheetAdapter.setSelectedPosition(
                    viewModel.questionCodeList.getValue()?.indexOf(s) ?: -1)
            adapter.notifyDataSetChanged()
        })
        populateChapters(viewModel)
    }

    /**
     * Appends each chapter row, unless chapters are hidden, followed by that chapter's questions.
     * Questions are numbered from 1 across all chapters. It records the adapter position of the
     * first question whose code equals the current one.
     */
    fun populateChapters(viewModel: AnswerViewModel) {
        val chapterList = viewModel.chapterList.value
        val code = viewModel.getCurrentQuestionCodeLive().value
        var count = 1
        // Chapter rows are hidden only when the list holds exactly one chapter and it reports
        // isDumpChapter(); a null list leaves them shown but adds nothing.
        val showChapter = !(chapterList != null && chapterList.size == 1 && chapterList[0].isDumpChapter())
        var selected = -1
        if (chapterList != null) {
            var pos = 0
            // pos tracks the adapter position of the next item. Chapters A (a1, a2) and B (b1)
            // with chapters shown give [A, 1, 2, B, 3]; if b1 is current, selected is 4.
            for (chapter in chapterList) {
                if (showChapter) {
                    items.add(chapter.getChapter())
                    pos++
                }
                val questions = chapter.getQuestions()
                if (questions != null) {
                    for (question in questions) {
                        items.add(QuestionRef(count++, question.code))
                        if (selected < 0 && TextUtils.equals(question.code, code)) {
                            selected = pos
                        }
                        pos++
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
        val gridLayoutManager = viewBinding.recycler.getLayoutManager() as? GridLayoutManager
        // Scrolls only when the selected position is beyond the span count. With six columns,
        // selected 4 from the example above stays put. With chapters shown, the cell is placed
        // 30dp below the list's top edge; otherwise it is just scrolled into view.
        if (selected > (gridLayoutManager?.spanCount ?: 0)) {
            if (showChapter) {
                val layoutManager = viewBinding.recycler.getLayoutManager() as? GridLayoutManager
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(selected, DensityUtils.dipToPx(30.0f))
                }
            } else {
                viewBinding.recycler.scrollToPosition(selected)
            }
        }
    }

}
