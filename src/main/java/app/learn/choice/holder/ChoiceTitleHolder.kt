/*
 * Binds a title model to a header row. The label is shown only when it is non-empty, and the title
 * text is always set. The right arrow and the menu click listener are attached only when the
 * model's isShowRightIcon flag is true. A click records a stats event and opens the tag detail
 * page for the model's tagId.
 */
package app.learn.choice.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.util.StringUtils
import app.saturn.navigation.SaturnRouter
import app.saturn.stats.SaturnStats
import app.ui.mvp.BasePresenter2
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.learn.zone.mvp.model.ChoiceTitleModel
import cn.callalin.android.saturn.learn.zone.mvp.view.ChoiceTitleView

class ChoiceTitleHolder(titleView: ChoiceTitleView?) : BasePresenter2<ChoiceTitleView, ChoiceTitleModel>(titleView) {

    override fun bind(model: ChoiceTitleModel?) {
        // Every branch sets the visibility explicitly, so a reused row never keeps the label state
        // from its previous bind.
        if (StringUtils.isEmpty(model?.label)) {
            view.findViewById<TextView>(R.id.label).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.label).text = model?.label
            view.findViewById<TextView>(R.id.label).visibility = View.VISIBLE
        }

        view.findViewById<TextView>(R.id.titleView).text = model?.title

        // The menu listener is attached only when the right icon is shown. Otherwise the arrow is
        // hidden and any earlier listener is cleared.
        if (model?.isShowRightIcon == true){
            view.findViewById<ImageView>(R.id.arrowView).visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.title_menu).setOnClickListener(TitleMenuClickListener(model))
        } else {
            view.findViewById<ImageView>(R.id.arrowView).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.title_menu).setOnClickListener(null)
        }
    }

    /**
     * Each bind builds a new listener around the current model, so a recycled row opens the tag it
     * now shows.
     */
    class TitleMenuClickListener(val model: ChoiceTitleModel?):View.OnClickListener{
        override fun onClick(view: View?) {
            SaturnStats.recordEvent("发现页-精选tab-学车交友-点击标题栏")
            // When tagId is null nothing opens, but the stats event is still recorded.
            model?.tagId?.let { SaturnRouter.openTagDetailById(it) }

        }
    }
}
