/*
 * Shows recommended experts as a horizontal, scrollable row of cards. bind gives the view's
 * RecyclerView a layout manager and a new ExpertAdapter, then passes it model.dataList. The
 * adapter inflates each row into an ExpertViewHolder and fills it from one UserSimpleJsonData.
 * Tapping a card opens that user's profile. Tapping its ask button starts publishing a topic
 * addressed to that user and records a stats event.
 */
package app.owners.home.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.LoginHelper as StringUtils
import app.fetcher.presenter.RecyclerListAdapter
import app.ui.mvp.presenter.BasePresenter
import app.saturn.navigation.SaturnRouter
import app.debug.tools.ImageLoader
import app.select.flow.OwnerConfigManager
import app.saturn.stats.SaturnStats

import cn.callalin.android.image.view.CallalinCircleImageView
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams
import cn.callalin.android.saturn.owners.home.mvp.view.AskExpertView
import cn.callalin.android.saturn.owners.model.viewmodel.OwnerAskExpertViewModel
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData

/**
 * 问答页 - 专家推荐 Presenter
 *
 */
class AskExpertPresenter(view: AskExpertView)
    : BasePresenter<AskExpertView, OwnerAskExpertViewModel>(view) {

    override fun bind(model: OwnerAskExpertViewModel) {
        // The orientation is horizontal and not reversed, so the first expert in dataList sits at
        // the start of the row.
        view.expertRv.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        // A new adapter is built on every bind, so a rebind replaces the shown list instead of
        // adding to it.
        val adapter = ExpertAdapter()
        view.expertRv.adapter = adapter
        adapter.setItems(model.dataList)
    }

    class ExpertAdapter : RecyclerListAdapter<ExpertViewHolder, UserSimpleJsonData>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpertViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.saturn__home_ask_expert_item, parent, false)
            return ExpertViewHolder(itemView)
        }

        /**
         * Both listeners are created again on each bind, so a recycled holder always acts on the
         * item it now shows, not on an earlier one.
         */
        override fun onBindViewHolder(holder: ExpertViewHolder, i: Int) {
            val item = getItem(i)
            // The generic avatar drawable is passed as the fallback image for this expert's
            // avatar.
            ImageLoader.displayImageRes(holder.iconView, item.avatar, R.drawable.saturn__generic_avatar_default)
            holder.nameView.text = item.name
            holder.descView.text = item.description
            holder.askButton.setOnClickListener(AskExpertClickListener(item))
            holder.itemView.setOnClickListener(ExpertProfileClickListener(item, holder))
        }

        /**
         * Holds the row's item and holder so onClick can navigate from the row's own context.
         */
        private class ExpertProfileClickListener(
                private val item: UserSimpleJsonData,
                private val holder: ExpertViewHolder
        ) : View.OnClickListener {

            override fun onClick(v: View) {
                val config = ShowUserProfileConfig()
                config.isFinishAfterLogout = true
                // hostMode is true only when StringUtils.isCurrentUser says this expert is the
                // logged-in user.
                config.hostMode = StringUtils.isCurrentUser(item.userId)
                // Only the user id is given; the other three UserInfo fields stay null.
                config.userInfo = ShowUserProfileConfig.UserInfo(item.userId, null, null, null)
                SaturnRouter.openUserProfileWithConfig(holder.itemView.context, config, null)
            }
        }

        /**
         * Builds a new-topic request that targets exactly one expert, the row's item.
         */
        private class AskExpertClickListener(
                private val item: UserSimpleJsonData
        ) : View.OnClickListener {

            override fun onClick(v: View) {
                val askUser = NewTopicParams.AskUser(item.userId, item.name)
                val askUsers = ArrayList<NewTopicParams.AskUser>()
                askUsers.add(askUser)
                val params = NewTopicParams.Builder(105, 0)
                // The entrance value is written to the shared statistics data before publishTopic
                // is called.
                OwnerConfigManager.getInstance().getStatisticsData().setEntrance(1)
                params.setAskUsers(askUsers)
                SaturnRouter.publishTopic(params.build())
                SaturnStats.recordEvent("问答页-专家推荐-向TA提问点击")
            }
        }
    }

    /**
     * Each view is looked up once when the holder is built, so onBindViewHolder only assigns
     * values to fields.
     */
    class ExpertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val iconView: CallalinCircleImageView = itemView.findViewById(R.id.ask_expert_icon_iv)
        val nameView: TextView = itemView.findViewById(R.id.ask_expert_name_tv)
        val descView: TextView = itemView.findViewById(R.id.ask_expert_desc_tv)
        val askButton: TextView = itemView.findViewById(R.id.ask_expert_btn)

    }

}
