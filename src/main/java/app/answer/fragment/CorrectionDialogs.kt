/*
 * Builds and immediately shows the answer-correction dialogs: a submit confirmation, an
 * algorithm-upgrade notice and two text-list dialogs. The list dialogs are filled through
 * createSecondaryItem and createItem, so each entry appears as a header followed by its body text.
 * No state is kept between calls.
 */
package app.answer.fragment

import android.content.Context
import android.content.DialogInterface
import androidx.core.content.ContextCompat
import app.answer.share.AppUtils.dp2px
import answer.editor.CommonDialog
import answer.editor.TextListDialog
import app.ui.adapter.TextItem
import cn.selnotia.app.android.R
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity

object CorrectionDialogs {

fun showSubmitConfirm(context: Context, remainingCount: Int, submitListener: OnIndexSelectedListener) {
    val builder = CommonDialog.DialogBuilder(context)
    builder.setTitle("温馨提示")
    builder.setMessage("今日的剩余智能批改次数为" + remainingCount + "，请确定是否继续提交批改？")
    // The listener receives remainingCount itself, so the caller gets the count that was on screen
    // when the user confirmed.
    builder.setPositiveButton("立即提交", DialogInterface.OnClickListener { _, _ -> submitListener.onIndexSelected(remainingCount) })
    builder.setNegativeButton("稍后再说")
    builder.setCanceledOnTouchOutside(false)
    builder.show()
}

fun showAlgorithmUpgradeTip(context: Context) {
    val builder = CommonDialog.DialogBuilder(context)
    builder.setTitle("温馨提示")
    builder.setMessage("本题的智能批改算法已经优化升级，请以最新的批改结果为准！")
    builder.setPositiveButton("我知道了")
    // Both cancel paths are turned off, so the positive button is the only way the code offers to
    // close this notice.
    builder.setCancelable(false)
    builder.setCanceledOnTouchOutside(false)
    builder.show()
}

fun showScoreRules(context: Context) {
    val list: MutableList<TextItem> = ArrayList()
    list.add(createSecondaryItem(context, "答案内容"))
    list.add(createItem(context, "答案内容中，加下划线的表示命中得分要点，标颜色划重点的是关键词"))
    list.add(createSecondaryItem(context, "得分要点"))
    list.add(createItem(context, "得分要点中，已被命中的可以获得对应分数，未被命中的则无得分"))
    list.add(createSecondaryItem(context, "扣分说明"))
    list.add(createItem(context, "答案内容出现问题并需要扣分的，将会显示扣分说明、列举扣分原因"))
    val builder = TextListDialog.TextListBuilder(context, "智能批改")
    builder.setItems(list)
    builder.show()
}

/**
 * Each source adds two items: its reference as the header and its content as HTML. An empty list
 * shows the dialog with no items.
 */
fun showScorePointSources(context: Context, sources: List<CorrectionDetailEntity.ScorePointSource>) {
    val list: MutableList<TextItem> = ArrayList()
    for (source in sources) {
        list.add(createSecondaryItem(context, source.reference))
        list.add(createItem(context, source.content, true))
    }
    val builder = TextListDialog.TextListBuilder(context, "要点来源", true)
    builder.setItems(list)
    builder.show()
}

fun createSecondaryItem(context: Context, text: CharSequence): TextItem {
    return TextItem(
        ContextCompat.getColor(context, R.color.selnotia__text_color_secondary),
        16f, text,
        textStyle = 1
    )
}

/**
 * isHtml defaults to false, so the fixed rule texts stay plain. The padding is 10dp above and 24dp
 * below, converted to pixels.
 */
fun createItem(context: Context, text: CharSequence, isHtml: Boolean = false): TextItem {
    return TextItem(
        ContextCompat.getColor(context, R.color.selnotia__main_black),
        14f, text, paddingTop = dp2px(10), paddingBottom = dp2px(24), isHtml = isHtml
    )
}
}
