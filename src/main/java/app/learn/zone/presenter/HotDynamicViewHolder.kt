/*
 * Binds a hot-tab dynamic model to its view. Title, info text and the stacked avatars are filled
 * on every bind, then one of two layouts is shown depending on whether the user has joined. Clicks
 * on either layout record the same stats event before routing. The joined layout stores the
 * model's cursor as the visit time and opens the topic entry, while the empty layout starts adding
 * to a zone.
 */
package app.learn.zone.presenter

import android.view.View

import app.saturn.navigation.SaturnRouter
import app.saturn.stats.SaturnStats
import app.saturn.subscribe.ZoneTimeFormatter

import app.ui.mvp.BasePresenter2

import cn.callalin.android.account.AccountManager
import cn.callalin.android.saturn.learn.zone.Zone
import cn.callalin.android.saturn.learn.zone.mvp.model.ZoneDynamicModel
import cn.callalin.android.saturn.learn.zone.mvp.view.ZoneHomeHotDynamicView
import cn.callalin.android.saturn.sdk.learn.zone.AddToZoneFrom

/**
 * 热门"动态"
 */
internal class HotDynamicViewHolder(viewHot: ZoneHomeHotDynamicView?) : BasePresenter2<ZoneHomeHotDynamicView, ZoneDynamicModel>(viewHot) {
    /**
     * Created once per holder from the view's stack view, then rebound with each model's avatar
     * data in bind.
     */
    val stackHolder: StackAvatarViewHolder = StackAvatarViewHolder(view.stackView)

    /**
     * Both click listeners call this, so the login state is read when the click happens, not at
     * bind time.
     */
    private fun trackMyZoneClick() {
        SaturnStats.recordEvent("热门tab-点击我的圈子",
                (-10000).toString(), AccountManager.getInstance().isLoggedIn.toString())
    }

    override fun bind(model: ZoneDynamicModel) {
        view.titleView.text = model.title
        view.infoView.text = model.info
        stackHolder.bind(model.avatarViewModel)

        view.dynamicLayout.setOnClickListener {
            trackMyZoneClick()
            // Set before navigating, so the formatter already holds this model's cursor as the
            // visit time when the topic entry opens.
            ZoneTimeFormatter.instance.visitTime = model.cursor
            SaturnRouter.openZoneTopicEntry()
        }
        view.emptyLayout.setOnClickListener {
            trackMyZoneClick()
            Zone.addToZone(AddToZoneFrom.SATURN_HOT_TAB)
        }

        // Exactly one of the two layouts is visible after bind. Both listeners are set either way,
        // but a GONE layout receives no clicks.
        if (model.joined) {
            view.dynamicLayout.visibility = View.VISIBLE
            view.emptyLayout.visibility = View.GONE
        } else {
            view.dynamicLayout.visibility = View.GONE
            view.emptyLayout.visibility = View.VISIBLE
        }
    }
}
