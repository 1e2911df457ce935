/*
 * Binds one row of the zone member list. The avatar gets a click that records a stats event and
 * opens the user's detail. The name line may carry a role badge, and the info line joins city,
 * school name and last-active time. The badge is an image span appended after a space, so it flows
 * inline with the name text.
 */
package app.learn.zone.presenter

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder

import app.core.utils.DensityUtils
import app.debug.tools.ImageLoader
import app.saturn.navigation.SaturnRouter
import app.saturn.stats.SaturnStats
import app.saturn.subscribe.ZoneTimeFormatter

import app.client.main.saturn.common.span.VerticalImageSpan
import app.ui.mvp.BasePresenter2

import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.learn.zone.mvp.model.ZoneMemberItemModel
import cn.callalin.android.saturn.learn.zone.mvp.view.ZoneMemberItemView

/**
 * 圈子成员列表
 */
class ZoneMemberViewHolder(view: ZoneMemberItemView?)
    : BasePresenter2<ZoneMemberItemView, ZoneMemberItemModel>(view) {

    override fun bind(model: ZoneMemberItemModel) {
        ImageLoader.displayTagImage(view.avatar, model.data.avatar)
        view.avatar.setOnClickListener { SaturnStats.recordEvent("圈子成员列表-点击头像");SaturnRouter.openUserDetail(model.data.userId) }

        val ssb = SpannableStringBuilder()
        ssb.append(model.data.name)

        // Role 0 adds no badge. Role 1 uses one drawable sized 34.5 by 12 dp, and any other
        // nonzero role uses the other drawable sized 27 by 12 dp.
        if (model.data.role != 0) {
            val role: Drawable
            if (model.data.role == 1) {
                role = CallalinConfig.getContext().resources.getDrawable(R.drawable.saturn__zone_fgl)
                // Bounds are required because an image span draws the drawable within its bounds.
                // A drawable with unset bounds has zero size and would draw nothing.
                role.setBounds(0, 0, DensityUtils.dpToPx(34.5f), DensityUtils.dpToPx(12f))
            } else {
                role = CallalinConfig.getContext().resources.getDrawable(R.drawable.saturn__zone_gl)
                role.setBounds(0, 0, DensityUtils.dpToPx(27f), DensityUtils.dpToPx(12f))
            }

            // The single placeholder character is fully covered by the span, so the badge is drawn
            // in its place.
            val imageSpan = SpannableString("s")
            val vertical = VerticalImageSpan(role, 0)
            imageSpan.setSpan(vertical, 0, imageSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(" ")
            ssb.append(imageSpan)
        }
        view.name.text = ssb

        val sb = StringBuilder()
        // A null city or school name is skipped together with its trailing space, but an empty
        // non-null name still adds a space.
        if (model.data.cityName != null) {
            sb.append(model.data.cityName)
            sb.append(" ")
        }
        if (model.data.jiaxiaoName != null) {
            sb.append(model.data.jiaxiaoName)
            sb.append(" ")
        }
        // The last-active text is always appended, so the info line is never empty. For example,
        // with only a city the line reads city, space, then the time-ago text with the visited
        // suffix.
        sb.append(ZoneTimeFormatter.instance.formatTimeAgo(model.data.lastActiveTime) + "来过")
        view.info.text = sb.toString()
    }
}
