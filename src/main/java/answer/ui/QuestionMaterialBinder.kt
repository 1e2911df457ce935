/*
 * Renders a question's material into one TextView. If there is a title, it is first drawn as an
 * inline image. The content is then either appended as plain text or rendered as HTML, depending
 * on isChecked. Theme colours and a text size of 18sp plus the user's extra are applied on every
 * bind. The class is open, so subclasses can bind other ContentItem types.
 */
package answer.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import app.answer.fragment.AnswerPreferences
import app.answer.share.AppUtils
import app.answer.share.StyledTextBuilder
import app.answer.share.setHtml
import app.answer.share.toBitmap
import app.core.ActivityUtils
import app.core.util.ScreenUtils
import app.core.util.StringUtils
import app.html.span.ImageTagHandler.QuestionHost
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import answer.theme.AnswerThemeManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaQuestionMaterialItemBinding
import cn.selnotia.app.android.widget.MaxHeightFrameLayout

open class QuestionMaterialBinder<ITEM : ContentItem> :
    BindingItemBinder<ITEM, SelnotiaQuestionMaterialItemBinding>() {

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaQuestionMaterialItemBinding>, item: ITEM,
    ) {
        // A positive position is used as a maximum height in dp, and only when the root is a
        // MaxHeightFrameLayout. For example, 300 becomes dp2px(300). Zero or a negative value
        // leaves the layout's own limit.
        if (item.position > 0) {
            val root = holder.viewBinding.root
            if (root is MaxHeightFrameLayout) {
                root.maxHeight = AppUtils.dp2px(item.position)
            }
        }
        val content = holder.viewBinding.content
        val htmlBuilder = StyledTextBuilder()
        val title = item.title
        content.setTextColor(AnswerThemeManager.mainTextColor)
        if (StringUtils.isNotBlank(title)) {
            // The title label is inflated with no parent, styled, and converted to an ARGB_8888
            // bitmap so it can sit in front of the text as an image. If the bitmap is null, the
            // title is left out.
            val view = LayoutInflater.from(content.context)
                .inflate(R.layout.selnotia__question_type, null)
            view.setBackgroundResource(AnswerThemeManager.materialTypeBg)
            (view as TextView).setTextColor(AnswerThemeManager.materialTypeTextColor)
            view.text = title
            val bitmap = view.toBitmap(config = Bitmap.Config.ARGB_8888)
            if (bitmap != null) {
                htmlBuilder.addImage(item.title, content.context, bitmap)
            }
        }
        content.setTextColor(AnswerThemeManager.mainTextColor)
        // For example, an extra of 2 gives 20sp.
        content.textSize = (18 + AnswerPreferences.getTextSizeExtra(content.context)).toFloat()
        if (!item.isChecked) {
            htmlBuilder.append(item.content)
            content.text = htmlBuilder
            return
        }
        val windowManager = content.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // htmlBuilder is passed as the statement builder, so the title image stays in front of the
        // HTML. The width is item.score when it is non-null. Otherwise it is the screen width
        // minus 40dp: a 1080px screen at density 3 gives 1080 − 120 = 960px. The host is the
        // activity when it implements QuestionHost, and null otherwise.
        content.setHtml(
            item.content,
            ActivityUtils.getActivity(content.context) as? QuestionHost,
            width = item.score ?: (ScreenUtils.getScreenWidth(windowManager) - AppUtils.dp2px(40)),
            statementBuilder = htmlBuilder
        )
    }
}
