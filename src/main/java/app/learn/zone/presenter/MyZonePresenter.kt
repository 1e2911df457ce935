/*
 * Fills a zone header view from a MyZoneModel: name and counts, up to three daily-rank slots, a
 * new-user strip, a VIP card and a cheats list. bind drives everything. It fills its own views
 * directly and hands the new-user, VIP and cheats sections to three child presenters built once
 * from sub-views of the same view. Click listeners open a user page, the daily rank activity or an
 * introduce dialog, and two of them also record a stats event. While the VIP activity has not
 * started, an ActivityListener is registered so that a later change reveals the daily VIP title.
 */
package app.learn.zone.presenter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.core.util.CollectionUtils
import app.core.util.StringUtils
import app.debug.tools.ImageLoader
import app.ui.mvp.BasePresenter2
import app.saturn.navigation.SaturnRouter
import app.saturn.search.listener.ActivityListener
import app.saturn.stats.SaturnStats
import app.saturn.support.ListenerRegistry
import app.zone.introduce.IntroduceDialog

import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.learn.zone.activity.ZoneDailyLearnRankActivity
import cn.callalin.android.saturn.learn.zone.mvp.model.MyZoneCheatsModel
import cn.callalin.android.saturn.learn.zone.mvp.model.MyZoneModel
import cn.callalin.android.saturn.learn.zone.mvp.model.MyZoneNewUserModel
import cn.callalin.android.saturn.learn.zone.mvp.model.MyZoneVipModel
import cn.callalin.android.saturn.learn.zone.mvp.model.StackAvatarItemModel
import cn.callalin.android.saturn.learn.zone.mvp.model.StackAvatarViewModel
import cn.callalin.android.saturn.learn.zone.mvp.model.ZoneRankItemModel
import cn.callalin.android.saturn.learn.zone.mvp.view.MyZoneCheatsView
import cn.callalin.android.saturn.learn.zone.mvp.view.MyZoneView

/**
 * My Zone Presenter
 *
 * Shows [MyZoneModel] to [MyZoneView].
 *
 */
class MyZonePresenter(view: MyZoneView?) : BasePresenter2<MyZoneView, MyZoneModel>(view) {

    /**
     * The child presenters are created in the constructor from the nullable view, so each gets
     * null when the parent view is null. Every parent bind calls bind on all three.
     */
    private val newUserPresenter = MyZoneNewUserPresenter(view?.newUserView)
    private val vipCardPresenter = MyZoneVipPresenter(view?.vipCardView)
    private val cheatsPresenter = MyZoneCheatsPresenter(view?.findViewById<MyZoneCheatsView>(R.id.cheats))

    /**
     * zoneJsonData must be non-null, because the new-user step dereferences zoneId with !!. Other
     * fields go through safe calls, so a missing value appears as the text "null".
     */
    override fun bind(model: MyZoneModel) {
        view.zoneName.text = model.zoneJsonData?.name
        view.zoneName.setOnClickListener(NameClickListener)

        // With topicCount 12 and memberCount 300, both numbers appear with their labels, separated
        // by two spaces.
        view.zoneCountInfo.text = "话题：${model.zoneJsonData?.topicCount}" + "  成员：${model.zoneJsonData?.memberCount}"

        // Slots fill in order: one entry fills slot 01, two fill 01 and 02, and three or more fill
        // 01 to 03 with the rest ignored. Slots beyond the list size keep whatever they showed
        // before.
        if (model.rankList.isNotEmpty()) {
            view.findViewById<LinearLayout>(R.id.rankLayout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.rankLayout).setOnClickListener(RankLayoutClickListener(model))
            if (model.rankList.size == 1) {
                bindRankItem(view.rankAvatar01, view.rankTime01, model.rankList[0])
            } else if (model.rankList.size == 2) {
                bindRankItem(view.rankAvatar01, view.rankTime01, model.rankList[0])
                bindRankItem(view.rankAvatar02, view.rankTime02, model.rankList[1])
            } else {
                bindRankItem(view.rankAvatar01, view.rankTime01, model.rankList[0])
                bindRankItem(view.rankAvatar02, view.rankTime02, model.rankList[1])
                bindRankItem(view.rankAvatar03, view.rankTime03, model.rankList[2])
            }
        } else {
            view.findViewById<LinearLayout>(R.id.rankLayout).visibility = View.GONE
        }

        // The title container opens the rank activity even when the list is empty and the rank
        // layout is hidden.
        view.rankTitleContainer.setOnClickListener(RankTitleClickListener(model))
        // New user
        val avatarList = ArrayList<StackAvatarItemModel>()
        // The loop below fills this same list after construction, taking newUsers in order. A null
        // zoneJsonData or newUsers leaves it empty.
        val avatarViewModel = StackAvatarViewModel(avatarList)
        model.zoneJsonData?.newUsers?.forEach { user ->
            avatarList.add(StackAvatarItemModel(user.avatar, user.userId))
        }

        var newUserText: String
        // A null count becomes 0. For example, 3 gives the new-member wording with 3, while 0
        // falls back to the wording with the total memberCount.
        val newUserCount: Int = model.zoneJsonData?.newUserCount ?: 0
        if (newUserCount > 0) {
            newUserText = "有" + newUserCount + "位新成员加入" + "，去勾搭"
        } else {
            newUserText = "圈子里全部成员${model.zoneJsonData?.memberCount}，去勾搭"
        }
        var cusor = model.zoneJsonData?.cursor
        var zoneId = model.zoneJsonData?.zoneId!!
        newUserPresenter.bind(MyZoneNewUserModel(avatarViewModel, newUserText, cusor, zoneId))

        // VIP
        // Without the activity entrance there is no VIP card.
        val isVIP: Boolean = model.zoneActivityData?.display ?: false
        // These values pass straight to the VIP presenter. With a null zoneActivityData, isVIP is
        // false and the other three are null.
        val startTime: String? = model.zoneActivityData?.startTime
        val old: Long? = model.zoneActivityData?.remaining
        val activityStatus: Int? = model.zoneActivityData?.activityStatus
        vipCardPresenter.bind(MyZoneVipModel(isVIP, startTime, old, activityStatus))
        if (isVIP) {
            // The !! holds because isVIP is true only when zoneActivityData is non-null. Status 1
            // shows the title at once, status 0 defers it to activityListener, and any other
            // status shows nothing.
            if (model.zoneActivityData!!.activityStatus == 1) {
                view.findViewById<TextView>(R.id.dailyTitleVip).visibility = View.VISIBLE
            } else if(model.zoneActivityData!!.activityStatus == 0) {
                ListenerRegistry.getInstance().register(activityListener)
            }
        }


        // Cheats
        if (CollectionUtils.isNotEmpty(model.zoneCheatsData)) {
            // This is the same id the cheats presenter was built with, so visibility and content
            // apply to one view.
            view.findViewById<LinearLayout>(R.id.cheats).visibility = View.VISIBLE
            cheatsPresenter.bind(MyZoneCheatsModel(model.zoneCheatsData))
        } else {
            view.findViewById<LinearLayout>(R.id.cheats).visibility = View.GONE
        }
    }
    /**
     * A placeholder drawable stands in for an empty avatar URL, and the info text goes into the
     * time view.
     */
    private fun bindRankItem(avatarView: ImageView, timeView: TextView, model: ZoneRankItemModel) {
        if (StringUtils.isEmpty(model.avatar)) {
            avatarView.setImageResource(R.drawable.saturn__tag_detail_round_bg)
        } else {
            ImageLoader.displayTagImage(avatarView, model.avatar)
        }
        timeView.text = model.info
        // The avatar is clickable only when a userId is present. A row without one has its
        // listener cleared here.
        if (model.userId != null) {
            avatarView.setOnClickListener(RankAvatarClickListener(avatarView, model))
        } else {
            avatarView.setOnClickListener(null)
        }
    }


    /**
     * onChanged ignores pass and goes through the companion helper, which only makes the daily VIP
     * title visible.
     */
    private val activityListener: ActivityListener = object : ActivityListener {
        override fun onChanged(pass: Boolean?) {
            MyZonePresenter.handleActivityChange(this@MyZonePresenter)
        }
    }

    private fun showDailyTitleVip() {
        view.findViewById<TextView>(R.id.dailyTitleVip).visibility = View.VISIBLE
    }

    /**
     * Records a stats event and then opens the user page for the row's userId. bindRankItem
     * attaches it only when userId is non-null.
     */
    private class RankAvatarClickListener constructor(view: ImageView, private val model: ZoneRankItemModel) : View.OnClickListener {

        override fun onClick(v: View) {
            SaturnStats.recordEvent("标签页-点击每日学习排行榜top3头像", (-10005).toString(), 0.toString())
            SaturnRouter.openUserDetail(model.userId)
        }
    }

    /**
     * Records the rank-entry event and then launches the daily rank activity for the zone.
     * RankLayoutClickListener does the same launch without the event.
     */
    private class RankTitleClickListener constructor(private val model: MyZoneModel) : View.OnClickListener {

        override fun onClick(v: View) {
            SaturnStats.recordEvent("标签页-点击每日学习排行榜入口", (-10005).toString(), 0.toString())
            ZoneDailyLearnRankActivity.launcher.launch(model.zoneJsonData!!.zoneId)
        }
    }

    private class RankLayoutClickListener constructor(private val model: MyZoneModel) : View.OnClickListener {

        override fun onClick(v: View) {
            ZoneDailyLearnRankActivity.launcher.launch(model.zoneJsonData!!.zoneId)
        }
    }

    /**
     * A stateless singleton shared by every presenter instance. Each click opens the introduce
     * dialog at a fixed address.
     */
    object NameClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            IntroduceDialog.show("http://zone.example/layer")
        }
    }

    /**
     * handleActivityChange takes the presenter as an argument because the companion has no
     * instance. Being in the same class, it can still call the private showDailyTitleVip.
     */
    companion object {
        private fun handleActivityChange(presenter: MyZonePresenter) {
            presenter.showDailyTitleVip()
        }
    }
}
