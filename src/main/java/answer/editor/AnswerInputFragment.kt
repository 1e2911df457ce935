/*
 * An answer editor for one question, shown inline over a dimmed mask rather than in a dialog
 * window. The user types an answer and sees a colored length counter against a limit, and can
 * switch to a full-screen layout before saving or discarding. Text is loaded from and saved to the
 * host AnswerActivity's AnswerViewModel. Closing pops the fragment back stack and then notifies
 * the listener given to newInstance. The mask's bottom padding follows the keyboard inset through
 * a ValueAnimator kept in the view's tag, and theme colors are reapplied each time the theme live
 * data emits. Create it with newInstance, because onCreate reads the question code from the
 * arguments.
 */
package answer.editor

import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.core.view.ViewCompat
import app.activity.StatEvent
import app.answer.review.ReviewItemFactory
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.answer.share.StyledTextBuilder
import app.core.util.ToastUtils
import answer.theme.AnswerThemeManager
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.arch.ArchActivity
import cn.selnotia.app.android.databinding.SelnotiaShenLunInputAnswerFragmentBinding
import cn.selnotia.app.android.model.entity.answer.ShenLunQuestionExtraData
import com.alibaba.fastjson.JSON

class AnswerInputFragment : SafeDialogFragment() {

    private lateinit var binding: SelnotiaShenLunInputAnswerFragmentBinding
    /**
     * This is the key for every view-model lookup in this class; it is an empty string when the
     * arguments lack it.
     */
    private lateinit var questionCode: String
    /**
     * This is held only in this instance, not in the arguments bundle; when it is null,
     * closeEditor notifies no one.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    init {
        // With showsDialog false, the DialogFragment places its view in the host container like a
        // plain fragment instead of creating a Dialog window.
        setShowsDialog(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        questionCode = arguments?.getString(KEY_QUESTION_CODE) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SelnotiaShenLunInputAnswerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records one analytics event each time the editor view is created.
        StatisticsUtils.trackEvent(activity as? StatEvent, "弹出答案编辑窗口")

        // Each inset dispatch animates the mask's bottom padding toward the bottom inset (keyboard
        // or navigation bar). It applies the top inset to the content container in full-screen
        // mode, or to the mask otherwise.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.mask
        ) { v, insets ->
            // 取消之前的动画
            (v.tag as ValueAnimator?)?.cancel()
            // insets 变化到的值
            val endPadding = insets.systemWindowInsetBottom
            // Because the previous animator was cancelled wherever it stood, this start value can
            // be a mid-animation padding. For example, if the keyboard opens with a bottom inset
            // of 800 from padding 0, the padding animates 0→800 over 220 ms with an accelerating
            // curve; closing it runs 800→0 with a decelerating curve.
            val startPadding = v.paddingBottom
            val animator = ValueAnimator.ofInt(startPadding, endPadding).apply {
                duration = 220
                // Below API 22 the animator keeps its default interpolator.
                if (Build.VERSION.SDK_INT >= 22) {
                    interpolator = if (endPadding > startPadding) {
                        AccelerateInterpolator()
                    } else {
                        DecelerateInterpolator()
                    }
                }
                addUpdateListener(InsetAnimator(v))
            }
            // The bottom padding passed back here is the current value, so these calls leave the
            // animator's target alone and only move the top inset. In full screen the container
            // absorbs the status-bar height and the mask's top padding is zeroed.
            if (binding.fullscreenTitleBar.visibility == View.VISIBLE) {
                binding.contentContainer.setPadding(
                    binding.contentContainer.paddingLeft,
                    insets.systemWindowInsetTop,
                    binding.contentContainer.paddingRight,
                    binding.contentContainer.paddingBottom
                )
                v.setPadding(
                    v.paddingLeft,
                    0,
                    v.paddingRight,
                    v
                        .paddingBottom
                )
            } else {
                v.setPadding(
                    v.paddingLeft,
                    insets.systemWindowInsetTop,
                    v.paddingRight,
                    v
                        .paddingBottom
                )
            }
            // The tag lets the next inset dispatch find and cancel this animator.
            v.tag = animator
            animator.start()
            // Insets are returned unconsumed.
            insets
        }

        // A tap on the dimmed area outside the editor goes through the same unsaved-changes check
        // as the back button.
        binding.mask.setOnClickListener {
            confirmClose()
        }

        binding.fullscreen.setOnClickListener {
            (activity as? AnswerActivity)?.apply {
                StatisticsUtils.trackEvent(this, "编辑答案-页面展现")
            }

            // 启动全屏动画
            val layoutTransition = LayoutTransition().apply {
                enableTransitionType(LayoutTransition.CHANGING)
                this.setDuration(LayoutTransition.CHANGING, 150)
                addTransitionListener(TransitionCleanupListener())
            }
            binding.contentContainer.layoutTransition = layoutTransition
            // 确定scale动画的真实尺寸
            val finalLp = binding.contentContainer.layoutParams.apply {
                height = -1
            }
            val inputFinalLp = (binding.input.layoutParams as LinearLayout.LayoutParams).apply {
                height = 0
                weight = 1f
            }
            binding.fullscreenTitleBar.visibility = View.VISIBLE
            binding.input.layoutParams = inputFinalLp
            binding.contentContainer.layoutParams = finalLp
            // The full-screen title bar brings its own close and save buttons, so the bottom-bar
            // buttons are hidden here.
            binding.fullscreen.visibility = View.GONE
            binding.save.visibility = View.GONE

            binding.fullscreenClose.setOnClickListener {
                confirmClose()
            }
            binding.fullscreenSave.setOnClickListener {
                saveAnswer()
            }
            (activity as ArchActivity?)?.apply {
                val model = getViewModel(this, AnswerViewModel::class.java)
                // For answer type 2, the plain title is replaced by a view from ReviewItemFactory.
                // If the factory returns null, the middle area stays empty and the normal title
                // stays hidden.
                if (model.answerType == 2) {
                    binding.fullscreenNormalTitle.visibility = View.GONE
                    val reviewItem = ReviewItemFactory().create(model.answerType, false)
                    if (reviewItem != null) {
                        val reviewView = reviewItem.createView(
                            binding.fullscreenTitleMiddleContainer.context,
                            binding.fullscreenTitleMiddleContainer
                        )
                        binding.fullscreenTitleMiddleContainer.addView(
                            reviewView, LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                        reviewItem.bind(this@AnswerInputFragment, model)
                    }
                } else {
                    binding.fullscreenNormalTitle.visibility = View.VISIBLE
                }
            }
            // Re-dispatches insets so that the mask listener, now seeing the title bar visible,
            // moves the top inset onto the content container.
            binding.mask.requestApplyInsets()
        }

        binding.save.setOnClickListener {
            saveAnswer()
        }

        // Hidden children vanish at once, and the remaining ones shift with no delay or stagger;
        // parents are not animated. Nothing happens if the bar has no LayoutTransition.
        binding.bottomBar.layoutTransition?.apply {
            setAnimateParentHierarchy(false)
            enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            disableTransitionType(LayoutTransition.DISAPPEARING)
            this.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 0)
            this.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
        }

        val hostActivity = activity
        (hostActivity as? OnBackPressedDispatcherOwner)?.apply {
            // The callback is bound to this fragment's lifecycle, so it is removed when the
            // fragment is destroyed. It is enabled from the start, so back always routes through
            // confirmClose while the fragment is active.
            onBackPressedDispatcher.addCallback(this@AnswerInputFragment, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    confirmClose()
                }
            })
        }

        binding.input.requestFocus()
        binding.input.requestFocusFromTouch()
        // Focus is requested before the keyboard is shown so that the keyboard targets the input.
        AppUtils.showKeyboard(binding.input)

        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateWordCount(hostActivity, s)
            }
        })
        // This shows "0/limit" before any text loads. The watcher is added before setText below,
        // so the loaded answer is counted through afterTextChanged.
        updateWordCount(hostActivity, null)

        (hostActivity as? AnswerActivity)?.apply {
            val vm = getViewModel(this, AnswerViewModel::class.java)
            binding.input.setText(vm.getDisplayAnswer(questionCode))
            // Places the cursor after the loaded text.
            binding.input.setSelection(binding.input.length())
        }

        observeTheme()
    }

    /**
     * A dialog appears only when the text differs from the stored display answer, with a null
     * answer compared as "". For example, a null answer and an empty input close at once. Without
     * a host the editor closes directly, and the same happens when the host is not an
     * AnswerActivity or is finishing.
     */
    private fun confirmClose() {
        // closeEditor returns Unit, so this both closes and exits.
        val activity = activity ?: return closeEditor()
        if (activity is AnswerActivity && !activity.isFinishing) {
            val vm = activity.getViewModel(activity, AnswerViewModel::class.java)
            val currentValue = binding.input.text?.toString() ?: ""
            val displayAnswer = vm.getDisplayAnswer(questionCode)
            if (!TextUtils.equals(currentValue, displayAnswer ?: "")) {
                // The keyboard is hidden first so that it does not cover the dialog.
                AppUtils.hideKeyboard(binding.input)
                val dialogBuilder = CommonDialog.DialogBuilder(activity)
                dialogBuilder.setNightMode(true)
                dialogBuilder.setTitle("保存草稿")
                dialogBuilder.setMessage("您尚未对此次编辑的答案进行保存，请确定是否保存草稿？")
                dialogBuilder.setNegativeButton("不保存", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        closeEditor()
                    }
                })
                dialogBuilder.setPositiveButton("保存", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        saveAnswer()
                    }
                })
                // The dialog cannot be dismissed without choosing, so every path ends in
                // closeEditor, either directly or through saveAnswer.
                dialogBuilder.setCancelable(false)
                dialogBuilder.setCanceledOnTouchOutside(false)
                dialogBuilder.show()
            } else {
                closeEditor()
            }
        } else {
            closeEditor()
        }
    }

    private fun closeEditor() {
        AppUtils.hideKeyboard(binding.input)
        // Pops whatever back-stack entry is on top, which is assumed to be this fragment. The
        // listener below is called right after the pop is requested.
        activity?.supportFragmentManager?.popBackStack()
        dismissListener?.onDismiss(dialog)
    }

    /**
     * The limit is the wordCount in the question's extraData JSON. It falls back to 1000 if there
     * is no AnswerActivity, no data, or a parse failure, and it is parsed again on every text
     * change. The counted value is the character length. For example, 850 characters against a
     * limit of 800 show "850" in the too-long color, then "/800".
     */
    private fun updateWordCount(activity: Activity?, s: Editable?) {
        val limitCount = if (activity is AnswerActivity) {
            val vm = activity.getViewModel(activity, AnswerViewModel::class.java)
            runCatching {
                val data = vm.getQuestionData(questionCode)
                JSON.parseObject(data?.extraData, ShenLunQuestionExtraData::class.java)
            }.getOrNull()?.wordCount ?: 1000
        } else {
            1000
        }
        val inputCount = s?.length ?: 0
        val builder = StyledTextBuilder()
        if (inputCount <= limitCount) {
            builder.appendColored(inputCount.toString(), AnswerThemeManager.instance.getInputNormalTextColor())
        } else {
            builder.appendColored(inputCount.toString(), AnswerThemeManager.instance.getInputTooLongTextColor())
        }
        builder.appendColored("/", AnswerThemeManager.instance.getInputLimitTextColor())
        // A limit of 0 or below prints nothing after the slash; any non-empty input then exceeds
        // it and shows the too-long color.
        builder.appendColored(if (limitCount > 0) limitCount.toString() else "", AnswerThemeManager.instance.getInputLimitTextColor())
        binding.count.setText(builder)
    }

    private fun saveAnswer() {
        (activity as? AnswerActivity)?.apply {
            // The event name depends on whether full-screen mode is active.
            if (binding.fullscreenTitleBar.visibility == View.VISIBLE) {
                StatisticsUtils.trackEvent(this, "编辑答案-保存答案")
            } else {
                StatisticsUtils.trackEvent(this, "保存答案")
            }
            // Blank or whitespace-only text is saved as null rather than as an empty answer.
            val text = binding.input.text?.toString()?.takeIf { it.isNotBlank() }
            viewModel.saveAnswer(questionCode, text)
        }
        // This runs even when the host is not an AnswerActivity, in which case nothing is saved.
        closeEditor()
    }

    private fun observeTheme() {
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        // LiveData also delivers the current theme when it becomes active, which applies colors on
        // first display.
        AnswerThemeManager.themeIdLive.observe(viewLifecycleOwner) {
            if (AnswerThemeManager.instance.isNight) {
                binding.mask.setBackgroundColor(Color.TRANSPARENT)
            } else {
                // In day mode the mask is black at alpha 0xB2, about 70% opacity; in night mode it
                // is transparent.
                binding.mask.setBackgroundColor(Color.parseColor("#B2000000"))
            }
            binding.contentContainer.setBackgroundResource(AnswerThemeManager.instance.getSettingDialogBg())
            binding.barDivider.setBackgroundColor(AnswerThemeManager.instance.getDividerColor())
            binding.input.setTextColor(AnswerThemeManager.instance.getMainTextColor())
            binding.input.setHintTextColor(AnswerThemeManager.instance.getInputHintTextColor())
            binding.fullscreen.setImageResource(AnswerThemeManager.instance.getFullScreenIcon())
            binding.fullscreenClose.setImageResource(AnswerThemeManager.instance.getCloseIcon())
            binding.save.setBackgroundResource(AnswerThemeManager.instance.getSubmitButtonBg())
            binding.save.setTextColor(AnswerThemeManager.instance.getPrimaryButtonTextColor())
            binding.fullscreenSave.setBackgroundResource(AnswerThemeManager.instance.getSubmitButtonBg())
            binding.fullscreenSave.setTextColor(AnswerThemeManager.instance.getPrimaryButtonTextColor())
        }
    }

    /**
     * Only the bottom padding is animated. The other sides are read fresh on each frame, so top
     * padding set by the inset listener is kept.
     */
    private class InsetAnimator(private val view: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Int
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, value)
        }
    }

    /**
     * Each end of a child transition schedules a cleanup 500 ms later. The cleanup detaches this
     * listener and the container's LayoutTransition, so later size changes such as the keyboard
     * padding are not animated.
     */
    private class TransitionCleanupListener : LayoutTransition.TransitionListener {
        override fun startTransition(
            transition: LayoutTransition?,
            container: ViewGroup?,
            view: View?,
            transitionType: Int
        ) {
        }

        override fun endTransition(
            transition: LayoutTransition,
            container: ViewGroup,
            view: View?,
            transitionType: Int
        ) {
            ToastUtils.postDelayed({
                transition.removeTransitionListener(this)
                container.layoutTransition = null
            }, 500)
        }
    }

    companion object {

        private const val KEY_QUESTION_CODE = "question_code"

        /**
         * Only the question code goes into the arguments; the dismiss listener is assigned to the
         * instance directly.
         */
        fun newInstance(questionCode: String, dismissListener: DialogInterface.OnDismissListener?): AnswerInputFragment {
            val fragment = AnswerInputFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_QUESTION_CODE, questionCode)
            }
            fragment.dismissListener = dismissListener
            return fragment
        }
    }
}
