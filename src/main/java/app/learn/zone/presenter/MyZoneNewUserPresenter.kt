/*
 * Binds the zone's new-user entry: info text, a stacked avatar group and a click on the whole
 * view. The avatar holder is built once per presenter from the view's stack view and rebound on
 * every bind. The click records a stats event, stores the model's cursor as the new-user time,
 * then opens the member list for the model's zone.
 */
package app.learn.zone.presenter

import android.view.View

import app.saturn.stats.SaturnStats
import app.saturn.subscribe.ZoneTimeFormatter

import cn.callalin.android.saturn.learn.zone.activity.ZoneMemberListActivity
import cn.callalin.android.saturn.learn.zone.data.ZoneMemberParams
import cn.callalin.android.saturn.learn.zone.mvp.model.MyZoneNewUserModel
import cn.callalin.android.saturn.learn.zone.mvp.view.MyZoneNewUserView

import app.ui.mvp.BasePresenter2

class MyZoneNewUserPresenter(view: MyZoneNewUserView?) : BasePresenter2<MyZoneNewUserView, MyZoneNewUserModel>(view) {
    val avatarStack: StackAvatarViewHolder = StackAvatarViewHolder(this.view.getStackView())

    override fun bind(model: MyZoneNewUserModel) {

        view.getInfoView().setText(model.getInfo());
        avatarStack.bind(model.getAvatarViewModel())
        view.getView().setOnClickListener(MyZoneNewUserPresenter.ZoneMemberEntryClickListener(model))

    }

    class ZoneMemberEntryClickListener(private val model: MyZoneNewUserModel) : View.OnClickListener {

        override fun onClick(v: View) {
            SaturnStats.recordEvent("标签页-点击圈子成员列表入口", (-10005).toString(), 0.toString())
            // A null cursor stores 0L as the new-user time.
            ZoneTimeFormatter.instance.setNewUserTime(model.getCursor()?.toLong() ?: 0L)
            ZoneMemberListActivity.launch(ZoneMemberParams(model.getZoneId()))
        }
    }
}
