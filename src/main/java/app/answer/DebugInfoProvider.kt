/*
 * Supplies the rows of a debug screen: the version code, a build number from resources, a
 * text-input action that opens an answer page, and two version rows for each label. getItems
 * fetches the label list once from MineDataProvider through ServiceLocator. It hands that same
 * list to the input listener, so the dialog's choices line up with the list read on that call.
 */
package app.answer

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.activity.debug.DebugActionItem
import app.activity.debug.DebugItem
import app.activity.debug.DebugItemSource
import app.activity.debug.DebugTextItem
import app.answer.share.AppUtils
import app.core.util.ScreenUtils
import app.core.di.ServiceLocator
import app.home.TikuUpdateManager
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.main.provider.MineDataProvider
import cn.selnotia.app.android.model.entity.common.LabelItem

/**
 * 调试数据源
 */
class DebugInfoProvider(private val context: Context) : DebugItemSource {

    /**
     * The reported version is the numeric version code from ScreenUtils, turned into a string.
     */
    override fun getVersion(): String {
        return ScreenUtils.getVersionCode().toString()
    }

    override fun getItems(): List<DebugItem<*>?> {
        val items: MutableList<DebugItem<*>?> = ArrayList<DebugItem<*>?>()
        // The list is read once per call and shared with LabelInputListener, so a dialog index
        // maps back to the same LabelItem.
        val labelList = ServiceLocator.get(MineDataProvider::class.java).getLabelList()

        items.add(DebugTextItem(
            "Jenkins Build No.",
            context.getString(R.string.build_number)
        ))
        items.add(DebugActionItem(
            "题号",
            "去做题",
            null,
            null,
            LabelInputListener(labelList, this)
        ))

        for (item in labelList) {
            val labelName = "${AppUtils.getQuestionLabel(item.labelId)}-${item.name}"
            val originVersion = TikuUpdateManager.instance.getOriginVersion(item.labelId)
            val dbVersion = TikuUpdateManager.instance.getCurrentVersion(item.labelId)
            // A DB version of 0 is shown as fixed text instead of the number.
            val dbVersionText = if (dbVersion == 0L) "未打开过" else dbVersion.toString()
            items.add(DebugTextItem("${labelName}题库Origin版本.", originVersion.toString()))
            items.add(DebugTextItem("${labelName}题库DB版本.", dbVersionText))
        }
        return items
    }

    private class LabelInputListener(
        private val labelList: List<LabelItem>,
        private val owner: DebugInfoProvider
    ) : DebugActionItem.OnInputTextListener {
        override fun onInputConfirmed(text: String?) {
            // Null input is ignored and no dialog appears.
            if (text == null) {
                return
            }
            // Each dialog row reads "id: question label - name", so label 3 named A shows as "3:
            // <question label> - A".
            val labels = labelList.map { "${it.labelId}: ${AppUtils.getQuestionLabel(it.labelId)} - ${it.name}" }
            // Uses the current activity from CallalinConfig, since a dialog needs an activity
            // context.
            AlertDialog.Builder(CallalinConfig.getActivity())
                .setTitle("标签类型")
                .setItems(labels.toTypedArray()) { _, which ->
                    val labelId = labelList[which].labelId
                    // The typed text and the chosen labelId go to startDebug, which is started
                    // from the provider's own context rather than from the dialog's activity.
                    AnswerActivity.startDebug(owner.context, labelId, text)
                }
                .show()
        }
    }
}
