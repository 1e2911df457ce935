/*
 * Builds the answer-option rows for one question and turns taps into answer changes. On each bind
 * it clears the option list, reads the stored answer, correct answer, pending selections and
 * exclusions from the view model as bitmasks, and adds one themed AnswerOption view per option,
 * styled by a fixed priority of states. Each option gets a click listener (select or deselect) and
 * a long-click listener (toggle exclusion); both share one IntRef of exclusion bits per bind and
 * write changes back to the view model. For multi-select questions a confirm button collects the
 * selected children into a bitmask and reports it through notifyAnswerChanged, which also rebinds
 * the row.
 */
package answer.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.answer.fragment.AnswerPreferences
import answer.theme.AnswerThemeManager
import app.answer.tips.ExcludeAnswerTip
import app.html.callback.TipsHelper
import app.answer.share.AppUtils
import app.question.log.PlaceholderHolder
import app.answer.share.setHtml
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.databinding.SelnotiaAnswerLayoutBinding
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.widget.answer.AnswerOption
import app.core.util.ScreenUtils
import kotlin.jvm.internal.Ref

/**
 * The viewModel is optional; with it null every stored value falls back to 0 or false, so all
 * options bind as fresh, unexcluded and clickable.
 */
class AnswerOptionAdapter(
    private val viewModel: AnswerViewModel?,
    private val listener: OnAnswerChangedListener?
) :
    BindingItemBinder<QuestionDetail, SelnotiaAnswerLayoutBinding>() {
    /**
     * Stays null until the first bind, which loads whether the "exclude_answer" tip was already
     * shown. When that is false, the first option bound gets the tip queued and the flag turns
     * true, so one adapter instance queues the tip at most once.
     */
    private var excludeFlag: Boolean? = null
    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaAnswerLayoutBinding>,
        item: QuestionDetail
    ) {
        var optionView: AnswerOption
        // Question index 2 or 4 puts the options in multi-select mode, which also decides whether
        // the confirm button is used.
        val multiSelectMode = item.index == 2 || item.index == 4
        // Rebinding a recycled holder would otherwise stack a second set of options under the old
        // ones.
        holder.viewBinding.optionList.removeAllViews()
        // These values are MATCH_PARENT width and WRAP_CONTENT height. Each added view gets its
        // own copy of these params.
        val layoutParams = ViewGroup.LayoutParams(-1, -2)
        // Answers are stored as the decimal text of a bitmask. For example, "80" is 16 or 64,
        // which means options A and C. Text that does not parse counts as no answer.
        val selectedAnswer = viewModel?.getAnswerText(item.questionCode)?.toIntOrNull() ?: 0
        val correctAnswer = item.analysis?.toIntOrNull() ?: 0
        // This holds the pending multi-select picks as a bitmask. The click listener adds bits to
        // it and clears bits from it before confirm.
        val initialScore = viewModel?.getQuestionScore(item.questionCode) ?: 0
        // Shared by the listeners of all options of this item
        val optionStatus = Ref.IntRef()
        optionStatus.element = viewModel?.getExcludedBits(item.questionCode) ?: 0
        val isAnswerLocked = viewModel?.getAnswerLockLiveData()?.value == true
        val isInteractiveMode = viewModel?.answerType == 2
        val isAnswerSelected = selectedAnswer > 0
        if (excludeFlag == null) {
            excludeFlag = TipsHelper.isTipsShown(holder.viewBinding.root.context, "exclude_answer")
        }
        for (index in item.answerOptions.indices) {
            optionView = AnswerOption(holder.itemView.context, null)
            optionView.iconView.setBackgroundResource(AnswerThemeManager.getInstance().optionIcon)
            optionView.iconView.setTextColor(AnswerThemeManager.getInstance().optionIconTint)
            optionView.textView.setTextColor(AnswerThemeManager.getInstance().optionTextColor)
            optionView.textView.setTextSize(
                18.0f + AnswerPreferences.getTextSizeExtra(
                    optionView.context
                )
            )
            optionView.multiSelect = multiSelectMode
            // The label is 'A' plus the index. Bits also come from optionBit, so only indices up
            // to 27 map to distinct bits in an Int.
            val optionLabel = ('A' + index).toString()
            if ("html" == item.answerOptions[index].type) {
                optionView.setOptionText(optionLabel, "")
                val windowManager = optionView.context.getSystemService(
                    Context.WINDOW_SERVICE
                ) as WindowManager
                optionView.textView.setHtml(
                    item.answerOptions[index].content,
                    clickable = true,
                    maxWidth = item.score ?: (ScreenUtils.getScreenWidth(windowManager) - AppUtils.dp2px(68))
                )
            } else {
                optionView.setOptionText(optionLabel, item.answerOptions[index].content)
                optionView.textView.movementMethod = null
            }
            // Each flag tests this option's bit. For index 2 the bit is 1 shl 6 = 64.
            val isCurrentOptionSelected = selectedAnswer and optionBit(index) != 0
            val isCurrentOptionCorrect = (correctAnswer and optionBit(index)) != 0
            val isCurrentOptionExcluded = (optionStatus.element and optionBit(index)) != 0
            val isOptionAwaitingSelection = (initialScore and optionBit(index)) != 0
            // The state chosen follows a strict order: answer reveal shows everything plain, then
            // an answered question, then a locked one, then pending picks, and last exclusion.
            if (item.isShowAnswer) {
                optionView.setStates(
                    correct = false,
                    wrong = false,
                    selected = false,
                    excluded = false,
                    missSelection = false
                )
            } else if (isAnswerSelected) {
                // In interactive mode an answered question still shows the user's own picks and
                // exclusions rather than right and wrong. Example outside it: correct A|C (80) and
                // selected A (16) on a multi-select question gives A correct, C missSelection, and
                // B plain.
                if (isInteractiveMode) {
                    optionView.setStates(false, false, isCurrentOptionSelected, isCurrentOptionExcluded, false)
                } else if (isCurrentOptionCorrect && !isCurrentOptionSelected && multiSelectMode) {
                    optionView.setStates(false, false, false, false, true)
                } else if (isCurrentOptionCorrect) {
                    optionView.setStates(true, false, false, false, false)
                } else if (isCurrentOptionSelected) {
                    optionView.setStates(false, true, false, false, false)
                } else {
                    optionView.setStates(false, false, false, false, false)
                }
            } else if (isAnswerLocked) {
                optionView.setStates(isCurrentOptionCorrect, false, false, false, false)
            } else if (isOptionAwaitingSelection) {
                optionView.setStates(false, false, isOptionAwaitingSelection, false, false)
            } else {
                optionView.setStates(false, false, false, isCurrentOptionExcluded, false)
            }
            // Taps are removed when the answer is revealed, locked, or already given outside
            // interactive mode. Only unanswered or interactive questions keep their listeners.
            if (item.isShowAnswer || isAnswerLocked || isAnswerSelected && !isInteractiveMode) {
                optionView.setOnLongClickListener(null)
                optionView.isLongClickable = false
                optionView.setOnClickListener(null)
                optionView.isClickable = false
            } else {
                optionView.setOnLongClickListener(
                    OptionLongClickListener(
                        optionView,
                        index,
                        isOptionAwaitingSelection,
                        isCurrentOptionSelected,
                        this,
                        holder,
                        multiSelectMode,
                        item,
                        selectedAnswer,
                        correctAnswer,
                        optionStatus,
                        initialScore,
                        isAnswerSelected,
                        isInteractiveMode,
                        isAnswerLocked,
                        layoutParams
                    )
                )
                optionView.setOnClickListener(
                    OptionClickListener(
                        optionView,
                        index,
                        this,
                        holder,
                        multiSelectMode,
                        item,
                        selectedAnswer,
                        correctAnswer,
                        optionStatus,
                        initialScore,
                        isAnswerSelected,
                        isInteractiveMode,
                        isAnswerLocked,
                        layoutParams
                    )
                )
            }
            holder.viewBinding.optionList.addView(optionView, ViewGroup.LayoutParams(layoutParams))
            // This check runs after addView so that the tip is anchored to a view already in the
            // list.
            if (excludeFlag == false) {
                excludeFlag = true
                viewModel?.delayHandler?.enqueue(ExcludeAnswerTip(optionView))
            }
        }
        // The confirm button is shown only for multi-select questions that are unlocked, either
        // unanswered or in interactive mode, and whose answerType is neither 4 nor 5. In every
        // other case it is hidden and its listener is cleared.
        if (multiSelectMode && !isAnswerLocked && (!isAnswerSelected || isInteractiveMode) && (viewModel?.answerType != 4) && (viewModel?.answerType != 5)) {
            holder.viewBinding.answerConfirm.setOnClickListener {
                // A user tap leaves the tag null and reports a new selection. Listeners set the
                // tag to false before calling callOnClick so that the change is reported as not
                // new. The tag is cleared at once so the next tap counts as a user tap again.
                val isInitialCall = holder.viewBinding.answerConfirm.tag == null
                holder.viewBinding.answerConfirm.tag = null
                var selectedOptionsBits = 0
                for (i in 0 until holder.viewBinding.optionList.childCount) {
                    if (holder.viewBinding.optionList.getChildAt(i).isSelected) {
                        // Child order matches option order, so child i maps to optionBit(i).
                        selectedOptionsBits = selectedOptionsBits or optionBit(i)
                    }
                }
                notifyAnswerChanged(selectedOptionsBits, holder, isInitialCall)
            }
            holder.viewBinding.answerConfirm.visibility = View.VISIBLE
            holder.viewBinding.answerConfirm.setBackgroundResource(
                AnswerThemeManager.getInstance().confirmAnswerBg
            )
            holder.viewBinding.answerConfirm.setTextColor(
                AnswerThemeManager.getInstance().confirmAnswerTextColor
            )
            // The button starts disabled unless some option view is already selected.
            updateConfirmButton(holder)
            return
        }
        holder.viewBinding.answerConfirm.visibility = View.GONE
        holder.viewBinding.answerConfirm.setOnClickListener(null)
    }

    /**
     * Sends the bitmask as decimal text to the listener. It then rebinds this row so the options
     * are rebuilt from whatever the view model now holds.
     */
    fun notifyAnswerChanged(
        selectedOptions: Int,
        holder: BindingViewHolder<SelnotiaAnswerLayoutBinding>,
        isNewSelection: Boolean = true
    ) {
        listener?.onAnswerChanged(selectedOptions.toString(), isNewSelection)
        adapter.notifyItemChanged(holder.adapterPosition)
    }

    /**
     * The confirm button is enabled only while at least one option child is in the selected state.
     */
    fun updateConfirmButton(holder: BindingViewHolder<SelnotiaAnswerLayoutBinding>) {
        var isAnyOptionSelected = false
        for (i in 0 until holder.viewBinding.optionList.childCount) {
            if (holder.viewBinding.optionList.getChildAt(i).isSelected) {
                isAnyOptionSelected = true
                break
            }
        }
        holder.viewBinding.answerConfirm.isEnabled = isAnyOptionSelected
    }
    interface OnAnswerChangedListener {
        fun onAnswerChanged(selectedOptions: String?, isNewSelection: Boolean)
    }

    /**
     * Holds the bind-time snapshot for one option. Of the constructor values it keeps only the
     * view, index, adapter, holder, initialScore and the four fields below.
     */
    class OptionClickListener(
        private val optionView: AnswerOption,
        private val index: Int,
        private val adapter: AnswerOptionAdapter,
        private val holder: BindingViewHolder<SelnotiaAnswerLayoutBinding>,
        multiSelectMode: Boolean,
        item: QuestionDetail,
        selectedAnswer: Int,
        correctAnswer: Int,
        optionStatus: Ref.IntRef,
        private val initialScore: Int,
        isAnswerSelected: Boolean,
        isInteractiveMode: Boolean,
        isAnswerLocked: Boolean,
        layoutParams: ViewGroup.LayoutParams
    ) :
        View.OnClickListener {
        private val multiSelectMode: Boolean
        private val item: QuestionDetail
        private val optionStatus: Ref.IntRef
        private val isInteractiveMode: Boolean

        init {
            this.multiSelectMode = multiSelectMode
            this.item = item
            this.optionStatus = optionStatus
            this.isInteractiveMode = isInteractiveMode
        }

        /**
         * There are three cases: an excluded option is un-excluded, an unselected option is
         * selected, and a selected option in multi-select mode is deselected. A second tap on a
         * selected single-select option does nothing.
         */
        override fun onClick(v: View) {
            // Every click first posts a PlaceholderHolder event on LiveBus, whatever the case.
            LiveBus.postEvent(PlaceholderHolder())
            val wasSelected = optionView.isSelected
            if (optionView.excluded) {
                optionView.setStates(
                    correct = false,
                    wrong = false,
                    selected = false,
                    excluded = false,
                    missSelection = false
                )
                // Clears only this option's bit in the shared mask, so the other exclusions set on
                // this bind remain.
                optionStatus.element = optionStatus.element and adapter.optionBit(index).inv()
                adapter.viewModel?.setExcludedBits(item.questionCode, optionStatus.element)
            } else if (!wasSelected) {
                optionView.setStates(
                    correct = false,
                    wrong = false,
                    selected = true,
                    excluded = false,
                    missSelection = false
                )
                if (multiSelectMode) {
                    adapter.updateConfirmButton(holder)
                    // In interactive mode each new pick is confirmed at once through the confirm
                    // button with the not-new tag. Otherwise the pick is only added to the pending
                    // mask until the user confirms.
                    if (isInteractiveMode) {
                        holder.viewBinding.answerConfirm.tag = false
                        holder.viewBinding.answerConfirm.callOnClick()
                    } else {
                        adapter.viewModel?.setQuestionScore(
                            item.questionCode,
                            (adapter.viewModel?.getQuestionScore(item.questionCode) ?: initialScore) or adapter.optionBit(index)
                        )
                    }
                } else {
                    // Single-select answers with just this option's bit, and notifyAnswerChanged
                    // then rebinds the row.
                    adapter.notifyAnswerChanged(adapter.optionBit(index), holder)
                }
                // A selected option can't stay excluded, so its bit is cleared in the stored
                // exclusions.
                val excludedBits = optionStatus.element and adapter.optionBit(index).inv()
                adapter.viewModel?.setExcludedBits(item.questionCode, excludedBits)
            } else if (multiSelectMode) {
                optionView.setStates(
                    correct = false,
                    wrong = false,
                    selected = false,
                    excluded = false,
                    missSelection = false
                )
                adapter.viewModel?.setQuestionScore(
                    item.questionCode,
                    (adapter.viewModel?.getQuestionScore(item.questionCode) ?: initialScore) and adapter.optionBit(index).inv()
                )
                adapter.updateConfirmButton(holder)
            }
        }
    }

    /**
     * Its snapshot matches the click listener's. It adds whether this option was pending
     * (isPreviouslyConfirmed) or selected when the row was bound.
     */
    class OptionLongClickListener(
        private val optionView: AnswerOption,
        private val index: Int,
        private val isPreviouslyConfirmed: Boolean,
        private val wasPreviouslySelected: Boolean,
        private val adapter: AnswerOptionAdapter,
        private val holder: BindingViewHolder<SelnotiaAnswerLayoutBinding>,
        multiSelectMode: Boolean,
        item: QuestionDetail,
        selectedAnswer: Int,
        correctAnswer: Int,
        optionStatus: Ref.IntRef,
        initialScore: Int,
        isAnswerSelected: Boolean,
        isInteractiveMode: Boolean,
        isAnswerLocked: Boolean,
        layoutParams: ViewGroup.LayoutParams
    ) :
        View.OnLongClickListener {
        private val multiSelectMode: Boolean
        private val item: QuestionDetail
        private val optionStatus: Ref.IntRef
        private val isInteractiveMode: Boolean

        init {
            this.multiSelectMode = multiSelectMode
            this.item = item
            this.optionStatus = optionStatus
            this.isInteractiveMode = isInteractiveMode
        }

        override fun onLongClick(v: View): Boolean {
            // Flips the exclusion state. The code below reads optionView.excluded afterward, so it
            // sees the new state.
            optionView.setStates(false, false, false, !optionView.excluded, false)
            // The shared mask gains or loses this option's bit to match the new state. For index 1
            // that bit is 32.
            optionStatus.element = if (optionView.excluded) {
                optionStatus.element or adapter.optionBit(index)
            } else {
                optionStatus.element and adapter.optionBit(
                    index
                ).inv()
            }
            adapter.viewModel?.setExcludedBits(item.questionCode, optionStatus.element)
            if (optionView.excluded && multiSelectMode) {
                adapter.updateConfirmButton(holder)
            }
            // Excluding an option that was picked in interactive mode withdraws it. Multi-select
            // re-confirms from the children that are still selected. Single-select reports 0,
            // meaning no answer, as not new.
            if ((isPreviouslyConfirmed || wasPreviouslySelected) && optionView.excluded && isInteractiveMode) {
                if (multiSelectMode) {
                    holder.viewBinding.answerConfirm.tag = false
                    holder.viewBinding.answerConfirm.callOnClick()
                } else {
                    adapter.notifyAnswerChanged(0, holder, false)
                }
            }
            // Returning true consumes the long press, so no click follows it.
            return true
        }
    }

    // Option bits start at bit 4
    fun optionBit(index: Int) = 1 shl (index + 4)
}
