/*
 * Builds share images of questions off-screen. Each builder inflates the share layout and
 * registers the item types it will use with a MultiTypeAdapter. It then fills an Items list with
 * content items at fixed dp widths and attaches a vertical LinearLayoutManager. shareViewAsBitmap
 * then forces the unattached root to 375dp wide at whatever height the content needs. It lays the
 * root out and, 50 ms later, renders it to a bitmap shown in SharePreviewDialog. The four builders
 * differ only in which items go into the list.
 */
package app.answer.share

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import answer.ui.AnswerOptionAdapter
import answer.ui.ContentItemList
import answer.ui.QuestionDetail
import answer.ui.SimpleContentItem
import app.answer.share.AppUtils.dp2px
import app.core.utils.DensityUtils
import app.core.utils.Logger
import app.core.util.ToastUtils
import app.ui.adapter.FlagStyle
import app.ui.adapter.ItemAdapter
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.databinding.SelnotiaShareQuestionBinding
import cn.selnotia.app.android.model.entity.answer.BlockedContent
import cn.selnotia.app.android.model.entity.answer.MaterialData
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Plain question: one item with the type label and the stem, then one item with the options and
 * the answer.
 */
fun buildQuestionShare(context: Context, questionShareViewModel: AnswerViewModel?, questionData: SimpleQuestionData) {
    val questionDataShareBinding = SelnotiaShareQuestionBinding.inflate(LayoutInflater.from(context))
    val content = Items()
    val adapter = MultiTypeAdapter(content).apply {
        register(SimpleContentItem::class.java, ContentItemList())
        // The view model may be null and is passed through to AnswerOptionAdapter unchanged.
        register(QuestionDetail::class.java, AnswerOptionAdapter(questionShareViewModel, null))
    }
    content.add(SimpleContentItem(questionData.getTypeLabel(), questionData.question.content, questionData.question.isHtml, questionWidth = getQuestionContentWidth()))
    // QuestionDetail receives a new ArrayList holding the options, not questionData.options
    // itself.
    val options = arrayListOf<BlockedContent>()
    options.addAll(questionData.options)
    content.add(QuestionDetail(questionData.code, questionData.style, options, questionData.answer, true, answerWidth = getAnswerContentWidth()))
    questionDataShareBinding.rvQuestionInfo.layoutManager = LinearLayoutManager(context)
    questionDataShareBinding.rvQuestionInfo.adapter = adapter
    questionDataShareBinding.root.shareViewAsBitmap()
}

/**
 * Material question: the first material, then two separator items, then the stem, options and
 * answer.
 */
fun buildMaterialQuestionShare(context: Context, questionShareViewModel: AnswerViewModel?, questionData: SimpleQuestionData) {
    val questionDataShareBinding = SelnotiaShareQuestionBinding.inflate(LayoutInflater.from(context))
    val content = Items()
    val adapter = MultiTypeAdapter(content).apply {
        register(SimpleContentItem::class.java, ContentItemList())
        register(FlagStyle::class.java, ItemAdapter())
        register(QuestionDetail::class.java, AnswerOptionAdapter(questionShareViewModel, null))
    }
    val questionWidth = getQuestionContentWidth()
    // getOrNull(0) leaves the material item out when the materials list is empty; any further
    // materials are never shown.
    questionData.materials.getOrNull(0)?.let {
        content.add(SimpleContentItem("资料", it.content, true, 240, questionWidth))
    }
    // These two FlagStyle items sit between the material and the stem, one white and one light
    // grey-blue.
    content.add(FlagStyle(Color.WHITE, 10))
    content.add(FlagStyle(Color.parseColor("#F3F6Fa"), 10))
    content.add(SimpleContentItem(questionData.getTypeLabel(), questionData.question.content, questionData.question.isHtml, questionWidth = questionWidth))
    val options = arrayListOf<BlockedContent>()
    options.addAll(questionData.options)
    content.add(QuestionDetail(questionData.code, questionData.style, options, questionData.answer, true, answerWidth = getAnswerContentWidth()))
    questionDataShareBinding.rvQuestionInfo.layoutManager = LinearLayoutManager(context)
    questionDataShareBinding.rvQuestionInfo.adapter = adapter
    questionDataShareBinding.root.shareViewAsBitmap()
}

/**
 * Stem only, so SimpleContentItem is the only registered type.
 */
fun buildSimpleQuestionShare(context: Context, questionData: SimpleQuestionData) {
    val questionDataShareBinding = SelnotiaShareQuestionBinding.inflate(LayoutInflater.from(context))
    val content = Items()
    val adapter = MultiTypeAdapter(content).apply {
        register(SimpleContentItem::class.java, ContentItemList())
    }
    content.add(SimpleContentItem(questionData.getTypeLabel(), questionData.question.content, questionData.question.isHtml, questionWidth = getQuestionContentWidth()))
    questionDataShareBinding.rvQuestionInfo.layoutManager = LinearLayoutManager(context)
    questionDataShareBinding.rvQuestionInfo.adapter = adapter
    questionDataShareBinding.root.shareViewAsBitmap()
}

/**
 * Both arguments may be null, and each null one simply drops its item; the content items carry no
 * label.
 */
fun buildMaterialShare(context: Context, materialData: MaterialData?, questionData: SimpleQuestionData?) {
    val questionDataShareBinding = SelnotiaShareQuestionBinding.inflate(LayoutInflater.from(context))
    val content = Items()
    val adapter = MultiTypeAdapter(content).apply {
        register(FlagStyle::class.java, ItemAdapter())
        register(SimpleContentItem::class.java, ContentItemList())
    }
    val questionWidth = getQuestionContentWidth()
    materialData?.let {
        content.add(SimpleContentItem(null, it.content, true, 240, questionWidth))
    }
    // A colour of 0 is fully transparent in Android colour ints.
    content.add(FlagStyle(0, 10))
    content.add(FlagStyle(Color.parseColor("#F3F6Fa"), 10))
    questionData?.let {
        content.add(SimpleContentItem(null, it.question.content, it.question.isHtml, questionWidth = questionWidth))
    }
    questionDataShareBinding.rvQuestionInfo.layoutManager = LinearLayoutManager(context)
    questionDataShareBinding.rvQuestionInfo.adapter = adapter
    questionDataShareBinding.root.shareViewAsBitmap()
}

fun View.shareViewAsBitmap() {
    // Width is exactly 375dp; an UNSPECIFIED height lets the view report the full height of its
    // content.
    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(375f), View.MeasureSpec.EXACTLY)
    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(widthMeasureSpec, heightMeasureSpec)
    // The view is never attached to a window, so without this explicit measure and layout its size
    // would stay zero.
    layout(0, 0, measuredWidth, measuredHeight)
    // The bitmap is taken later through ToastUtils.postDelayed rather than right after layout.
    ToastUtils.postDelayed({
        Logger.debug("onShare", "toBitmap")
        // When toBitmap returns null, no preview dialog is shown.
        toBitmap(this, DensityUtils.dip2px(375f))?.let { bitmap ->
            SharePreviewDialog(context, bitmap, SharePreviewDialog.ShareImageListener()).show()
        }
    }, 50)
}

/**
 * Passed as questionWidth for stem and material content.
 */
fun getQuestionContentWidth(): Int = dp2px(295)

/**
 * Passed as answerWidth for the options and answer item.
 */
fun getAnswerContentWidth(): Int = dp2px(267)
