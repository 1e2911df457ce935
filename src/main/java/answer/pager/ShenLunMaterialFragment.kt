/*
 * Shows one essay-material passage as HTML text in a fragment and lets the reader underline spans
 * of it. The underlines are kept in the shared AnswerViewModel under the fragment's id at position
 * 0. onViewCreated reads the id and the HTML from the arguments that newInstance writes, then
 * wires the SelectableTextHelper so that every underline change or save is stored and announced as
 * an IdIndexPair on LiveBus. It then renders the HTML and re-applies the stored underlines. Later
 * redraws come from that same IdIndexPair stream for underlines, from a theme LiveData for text
 * colour and from a NoOpHolder event for text size.
 */
package answer.pager

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.answer.fragment.AnswerBaseFragment
import app.answer.fragment.AnswerPreferences
import app.answer.fragment.NoOpHolder
import app.answer.fragment.loadUnderlines
import app.answer.share.AppUtils
import app.answer.share.ViewLocationHelper
import app.answer.share.setHtml
import app.answer.tips.UnderlineTip
import answer.theme.AnswerThemeManager
import app.core.ActivityUtils
import app.core.util.ScreenUtils
import app.html.SelectableTextHelper
import app.html.TextLinkHelper
import app.html.callback.TipsHelper
import app.html.span.ImageTagHandler
import app.question.log.IdIndexPair
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.databinding.SelnotiaShenLunMaterialFragmentBinding
import cn.selnotia.app.android.utils.eventbus.LiveBus

class ShenLunMaterialFragment : AnswerBaseFragment<SelnotiaShenLunMaterialFragmentBinding>() {

    /**
     * Stays -1 when the arguments carry no id, and both save listeners below skip any id that is
     * not positive.
     */
    var fragmentId: Long = -1
        private set
    /**
     * Built in onViewCreated, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectableTextHelper: SelectableTextHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = view.context!!
        fragmentId = arguments?.getLong(K_ID) ?: -1
        val content = arguments?.getString(K_CONTENT)

        selectableTextHelper = SelectableTextHelper.Builder(viewBinding!!.materialContent.content)
            .setTextSize(20F)
            .build()
        // Both listeners store underlines under the same key, the id as text plus position 0, and
        // then post an IdIndexPair. The IdIndexPair observer registered below matches that key, so
        // when it receives the event the stored underlines are applied again.
        selectableTextHelper.setUnderlineListener(object : SelectableTextHelper.UnderlineListener {
            override fun onUnderlineChanged() {
                if (fragmentId > 0) {
                    getViewModel(this@ShenLunMaterialFragment)?.saveUnderlines(
                        fragmentId.toString(),
                        0,
                        selectableTextHelper.underlines
                    )
                    LiveBus.postEvent(IdIndexPair(fragmentId.toString(), 0))
                }
            }
        })
        selectableTextHelper.setSaveListener(object : SelectableTextHelper.SaveListener {
            override fun onSave() {
                if (fragmentId > 0) {
                    getViewModel(this@ShenLunMaterialFragment)?.saveUnderlines(
                        fragmentId.toString(),
                        0,
                        selectableTextHelper.underlines
                    )
                    LiveBus.postEvent(IdIndexPair(fragmentId.toString(), 0))
                }
            }
        })

        // The tip needs the text's line height and on-screen position. It is placed now only if
        // the content view already has a finished layout; otherwise a LayoutChangeListener does
        // the same work on the next layout.
        if (!TipsHelper.isTipsShown(viewBinding!!.root.context, "underline")) {
            val decorView = activity?.window?.decorView as? ViewGroup
            if (decorView != null) {
                val contentView = viewBinding!!.materialContent.content
                if (ViewCompat.isLaidOut(contentView) && !contentView.isLayoutRequested) {
                    // Place the tip near the top-right corner of the material text
                    val lineHeight = contentView.lineHeight
                    val anchorRect = Rect()
                    val tempRect = Rect()
                    ViewLocationHelper.getRelativeRect(decorView, view, tempRect)
                    // Worked example with lineHeight 40: top is tempRect.top + 72, bottom is 52
                    // below that, right is tempRect.right - 80 and left is 76 to the left of
                    // right.
                    anchorRect.top = tempRect.top + (lineHeight * 1.8).toInt()
                    anchorRect.bottom = anchorRect.top + (lineHeight * 1.3).toInt()
                    anchorRect.right = tempRect.right - (lineHeight * 2.0).toInt()
                    anchorRect.left = anchorRect.right - (lineHeight * 1.9).toInt()
                    // The tip is put on the view model's delayHandler queue and runNext is then
                    // called; if there is no view model, nothing is queued.
                    getViewModel(this@ShenLunMaterialFragment)?.delayHandler?.enqueue(
                        UnderlineTip(anchorRect)
                    )
                    getViewModel(this@ShenLunMaterialFragment)?.delayHandler?.runNext()
                } else {
                    contentView.addOnLayoutChangeListener(
                        LayoutChangeListener(decorView, this@ShenLunMaterialFragment, view)
                    )
                }
            }
        }

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The width passed to setHtml is the screen width less AppUtils.dp2px(40), so a 1080 px
        // screen where that call returns 120 gives 960. A null content argument is rendered as an
        // empty string.
        viewBinding!!.materialContent.content.setHtml(
            content ?: "",
            ActivityUtils.getActivity(context) as? ImageTagHandler.QuestionHost,
            false,
            ScreenUtils.getScreenWidth(wm) - AppUtils.dp2px(40)
        )
        // Runs after setHtml so that the stored ranges index into the rendered text.
        applyUnderlines(fragmentId.toString(), selectableTextHelper)

        // The emitted theme id is ignored; each change simply re-reads mainTextColor from the
        // theme manager.
        AnswerThemeManager.getInstance().themeIdLive.observe(
            viewLifecycleOwner,
            object : Observer<Int> {
                override fun onChanged(t: Int?) {
                    viewBinding!!.materialContent.content.setTextColor(
                        AnswerThemeManager.getInstance().mainTextColor
                    )
                }
            }
        )

        // The size is the user's extra from AnswerPreferences plus 18, so an extra of 2 gives 20.
        // The NoOpHolder observer below repeats this whenever that event arrives, which picks up a
        // changed preference.
        viewBinding!!.materialContent.content.setTextSize((AnswerPreferences.getTextSizeExtra(context) + 18).toFloat())

        LiveBus.getLiveData(NoOpHolder::class.java).observe(
            viewLifecycleOwner,
            object : Observer<NoOpHolder> {
                override fun onChanged(t: NoOpHolder?) {
                    viewBinding!!.materialContent.content.setTextSize((AnswerPreferences.getTextSizeExtra(context) + 18).toFloat())
                }
            }
        )

        LiveBus.getLiveData(IdIndexPair::class.java).observe(
            viewLifecycleOwner,
            object : Observer<IdIndexPair> {
                override fun onChanged(t: IdIndexPair?) {
                    // Only events for this fragment's id at position 0 re-apply underlines; events
                    // for other ids or positions are ignored.
                    if (t!!.id == fragmentId.toString() && t.position == 0) {
                        applyUnderlines(t.id, selectableTextHelper)
                    }
                }
            }
        )
    }

    /**
     * Reads the stored ranges for question_id at position 0 through loadUnderlines and marks each
     * fromIndex to toIndex span with TextLinkHelper.setLink. A null view model or a null result
     * marks nothing.
     */
    private fun applyUnderlines(
        question_id: String,
        selectableTextHelper: SelectableTextHelper
    ) {
        viewModel?.loadUnderlines(question_id, 0)?.forEach { d ->
            TextLinkHelper.setLink(
                viewBinding!!.materialContent.content,
                selectableTextHelper,
                d.fromIndex,
                d.toIndex
            )
        }
    }

    override fun loadData() {
    }

    override fun getStatName(): String = "申论资料"

    /**
     * One-shot fallback that places the underline tip when the content had no layout yet. It is
     * registered on the content view but measures anchorView, the fragment root, against
     * decorView.
     */
    class LayoutChangeListener(
        private val decorView: ViewGroup,
        private val fragment: ShenLunMaterialFragment,
        private val anchorView: View
    ) : View.OnLayoutChangeListener {

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed first so that later layout passes do not queue the tip again. The anchor
            // arithmetic below repeats the immediate path in onViewCreated.
            v.removeOnLayoutChangeListener(this)
            val lineHeight = fragment.viewBinding!!.materialContent.content.lineHeight
            val anchorRect = Rect()
            val tempRect = Rect()
            ViewLocationHelper.getRelativeRect(decorView, anchorView, tempRect)
            anchorRect.top = tempRect.top + (lineHeight * 1.8).toInt()
            anchorRect.bottom = anchorRect.top + (lineHeight * 1.3).toInt()
            anchorRect.right = tempRect.right - (lineHeight * 2.0).toInt()
            anchorRect.left = anchorRect.right - (lineHeight * 1.9).toInt()
            getViewModel(fragment)?.delayHandler?.enqueue(UnderlineTip(anchorRect))
            getViewModel(fragment)?.delayHandler?.runNext()
        }
    }

    companion object {
        private const val K_ID = "id"
        private const val K_CONTENT = "content"

        /**
         * Stores id and content in the arguments under K_ID and K_CONTENT, which onViewCreated
         * reads back; a null content is stored and read back as null.
         */
        fun newInstance(id: Long, content: String?): Fragment {
            return ShenLunMaterialFragment().apply {
                arguments = Bundle().apply {
                    putLong(K_ID, id)
                    putString(K_CONTENT, content)
                }
            }
        }

        /**
         * Returns the fragment's viewModel, which may be null, in which case callers skip saving
         * and tip queueing.
         */
        private fun getViewModel(fragment: ShenLunMaterialFragment): AnswerViewModel? {
            return fragment.viewModel
        }
    }
}
