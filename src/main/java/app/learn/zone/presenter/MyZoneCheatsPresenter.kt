/*
 * Fills a zone card from the model's list: the first entry's subject id picks the header text,
 * then each of the first three entries can fill one of three title views. An empty list returns
 * before any view is touched. Each shown title gets its own click listener that records two stats
 * events and opens that entry's topic detail. Exceptions while binding the three titles are logged
 * rather than thrown.
 */
package app.learn.zone.presenter

import android.view.View
import android.widget.TextView

import app.core.util.CollectionUtils
import app.core.util.StringUtils
import app.debug.tools.SaturnLog
import app.manager.SaturnManager
import app.saturn.stats.SaturnStats

import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.learn.zone.mvp.model.MyZoneCheatsModel
import cn.callalin.android.saturn.learn.zone.mvp.view.MyZoneCheatsView

import app.ui.mvp.BasePresenter2

class MyZoneCheatsPresenter(view: MyZoneCheatsView?) : BasePresenter2<MyZoneCheatsView, MyZoneCheatsModel>(view) {
    override fun bind(model: MyZoneCheatsModel) {
        if (CollectionUtils.isEmpty(model.listData)) {
            return
        }
        val cheatsModels = model.listData
        if (cheatsModels != null) {
            // The header is set only when the first entry and its subject id are present;
            // otherwise the header keeps whatever text it had.
            if (cheatsModels[0] != null && cheatsModels[0].subjectId != null) {
                // 按科目 id 显示标题
                val title: String?
                val subjectId = cheatsModels[0].subjectId
                // Only ids 32 to 36 map to a fixed title (for example, 34 gives the third title);
                // any other id leaves title null, and setText then clears the header.
                if (subjectId != null && subjectId == 32L) {
                    title = "科目一"
                } else if (subjectId != null && subjectId == 33L) {
                    title = "科目二"
                } else if (subjectId != null && subjectId == 34L) {
                    title = "科目三"
                } else if (subjectId != null && subjectId == 35L) {
                    title = "科目四"
                } else if (subjectId != null && subjectId == 36L) {
                    title = "新手上路"
                } else {
                    title = null
                }

                val titleView = view.findViewById<TextView>(R.id.title)
                titleView.setText(title);

            }
            // Because the three lookups share one try, a failure on an earlier title skips the
            // later ones too.
            try {
                val view1 = view.findViewById<TextView>(R.id.title1)
                bindTitle(view1, cheatsModels[0].title, cheatsModels[0].topicId)
                // The size checks keep the indexing in range: a list of two entries binds title1
                // and title2 and leaves title3 untouched.
                if (cheatsModels!!.size > 1) {
                    val view2 = view.findViewById<TextView>(R.id.title2)
                    bindTitle(view2, cheatsModels[1].title, cheatsModels[1].topicId)
                }
                if (cheatsModels!!.size > 2) {
                    val view3 = view.findViewById<TextView>(R.id.title3)
                    bindTitle(view3, cheatsModels[2].title, cheatsModels[2].topicId)
                }
            } catch (e: Exception) {
                SaturnLog.logException(e);
            }

        }
    }


    /**
     * A title needs both non-empty text and a topic id to be made visible and clickable; if either
     * is missing, the view keeps its existing visibility, text and listener.
     */
    fun bindTitle(tv: TextView, topicTitle: String?, topicId: Long?) {
        if (!StringUtils.isEmpty(topicTitle) && topicId != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(topicTitle);
            tv.setOnClickListener(MyZoneCheatsPresenter.TopicClickListener(topicId))
        }

    }


    /**
     * Holds the topic id captured when the title was bound, so each title view opens its own
     * topic.
     */
    class TopicClickListener(private val topicId: Long) : View.OnClickListener {
        override fun onClick(v: View) {
            // Two events are recorded, the second carrying the topic id, before the detail page
            // opens with CallalinConfig's context instead of the clicked view's.
            SaturnStats.recordEvent("话题列表-点击话题")
            SaturnStats.recordEvent(
                "圈子独家秘笈-点击话题",
                null, null, null, topicId.toString())
            SaturnManager.getInstance().openTopicDetail(CallalinConfig.getContext(), topicId)
        }
    }
}
