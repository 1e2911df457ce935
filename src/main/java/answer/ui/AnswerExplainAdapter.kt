/*
 * Binds one question's explanation card. It reports a display event, wires the error-report link
 * and the ask-a-friend button, then fills the explanation HTML, key-point chips, difficulty stars,
 * wrong ratio and paper sources, hiding each section whose data is empty. It then applies the
 * text-size preference and the AnswerThemeManager colours and drawables on every bind, so a
 * re-bound card picks up theme or size changes. The button reaches the host only through the
 * ShareListener given to the constructor.
 */
package answer.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaAnswerExplainBinding
import app.activity.StatEvent
import app.core.ActivityUtils
import app.core.util.CollectionUtils
import app.core.utils.DensityUtils
import app.core.util.ScreenUtils
import app.core.util.StringUtils
import app.answer.fragment.AnswerPreferences
import answer.theme.AnswerThemeManager
import app.html.span.ImageTagHandler
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.answer.share.setHtml

class AnswerExplainAdapter(
    private val page: StatEvent?,
    private val shareListener: ShareListener
) : BindingItemBinder<QuestionHolder, SelnotiaAnswerExplainBinding>() {

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaAnswerExplainBinding>,
        item: QuestionHolder
    ) {
        // This runs on every bind, so the event is reported again each time a card is re-bound,
        // for example after scrolling back to it.
        StatisticsUtils.trackEvent(page, "解析内容展现")
        holder.viewBinding.errorCorrection.setOnClickListener { v: View? ->
            AppUtils.openLoginPage(
                "https://share.example/activity/subject-error?questionId=" + item.question.code
            )
        }
        if (StringUtils.isNotEmpty(item.question.explain)) {
            holder.viewBinding.explainContent.visibility = View.VISIBLE
            // The HTML is laid out against the screen width minus 40 dp; on a 1080 px screen at
            // density 3 that is 1080 - 120 = 960 px.
            val windowManager =
                holder.viewBinding.root.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The host is null when the activity does not implement ImageTagHandler.QuestionHost.
            holder.viewBinding.explainContent.setHtml(
                item.question.explain,
                ActivityUtils.getActivity(holder.viewBinding.root.context) as? ImageTagHandler.QuestionHost,
                false,
                ScreenUtils.getScreenWidth(windowManager) - AppUtils.dp2px(40),
                null
            )
        } else {
            // The text is cleared as well as hidden because holders are reused, and an earlier
            // question's explanation would otherwise stay in the view.
            holder.viewBinding.explainContent.visibility = View.GONE
            holder.viewBinding.explainContent.text = null
        }
        if (CollectionUtils.isNotEmpty(item.question.keyPoints)) {
            holder.viewBinding.checkPointsLayout.visibility = View.VISIBLE
            // A recycled holder still holds the chips of the question it showed before, so they
            // are removed before adding new ones; otherwise tags would pile up.
            holder.viewBinding.checkPoints.removeAllViews()
            holder.viewBinding.checkPoints.setLineSpacing(DensityUtils.dp2px(10f))
            holder.viewBinding.checkPoints.columnSpacing = DensityUtils.dp2px(15f)
            for (tag in item.question.keyPoints) {
                val view = LayoutInflater.from(holder.viewBinding.root.context)
                    .inflate(
                        R.layout.selnotia__check_point_item,
                        holder.viewBinding.checkPoints,
                        false
                    )
                // The inflated chip layout must contain a TextView with the id android.R.id.text1,
                // or the lookup finds nothing and the next line fails.
                val textView = view.findViewById<TextView>(android.R.id.text1)
                textView.text = tag.name
                textView.setBackgroundResource(AnswerThemeManager.keyPointBg)
                textView.setTextColor(AnswerThemeManager.keyPointTextColor)
                holder.viewBinding.checkPoints.addView(
                    view,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        } else {
            holder.viewBinding.checkPointsLayout.visibility = View.GONE
        }
        // The difficulty is halved for the rating bar: difficulty 7 shows 3.5 stars. Converting to
        // Float before dividing keeps the half, where integer division would give 3.
        holder.viewBinding.difficulty.rating = item.question.difficulty.toFloat() / 2
        // For special question styles the wrong ratio is cleared, not hidden, so the view keeps
        // its place in the layout.
        if (AppUtils.isSpecialType(item.question.style)) {
            holder.viewBinding.wrongRatio.text = null
        } else {
            holder.viewBinding.wrongRatio.text = "答错率" + item.question.wrongRatio
        }
        holder.viewBinding.askFriend.setOnClickListener {
            StatisticsUtils.trackEvent(page, "点击考考朋友")
            shareListener.onShare()
        }
        if (CollectionUtils.isNotEmpty(item.question.papers)) {
            holder.viewBinding.sourceLayout.visibility = View.VISIBLE
            // Paper names are joined one per line: papers named A and B show as "A\nB".
            holder.viewBinding.source.text =
                TextUtils.join("\n", item.question.papers.map { it.name })
        } else {
            holder.viewBinding.sourceLayout.visibility = View.GONE
        }
        // The size is 16 plus the user's extra and is read as sp by the one-argument setTextSize;
        // an extra of 2 gives 18 sp.
        holder.viewBinding.explainContent
            .setTextSize(
                (16 + AnswerPreferences.getTextSizeExtra(holder.viewBinding.explainContent.context)).toFloat()
            )
        holder.viewBinding.title.setTextColor(AnswerThemeManager.mainTextColor)
        holder.viewBinding.explainContent.setTextColor(AnswerThemeManager.mainTextColor)
        holder.viewBinding.checkPointsLabel.setTextColor(AnswerThemeManager.mainTextColor)
        holder.viewBinding.askFriend.setBackgroundResource(AnswerThemeManager.primaryButtonBg)
        holder.viewBinding.askFriend.setTextColor(AnswerThemeManager.primaryButtonTextColor)
        holder.viewBinding.difficultyLabel.setTextColor(AnswerThemeManager.mainTextColor)
        holder.viewBinding.wrongRatio.setTextColor(AnswerThemeManager.mainTextColor)
        // The star drawable is fetched again on each bind so that a theme change takes effect.
        holder.viewBinding.difficulty.progressDrawableTiled =
            ContextCompat.getDrawable(
                holder.viewBinding.difficulty.context,
                AnswerThemeManager.ratingDifficultyIcon
            )
        holder.viewBinding.sourceLabel.setTextColor(AnswerThemeManager.mainTextColor)
        holder.viewBinding.source.setTextColor(AnswerThemeManager.keyPointTextColor)
    }

    /**
     * Implemented by the host to carry out the sharing after the ask-friend button is tapped.
     */
    interface ShareListener {
        fun onShare()
    }
}
