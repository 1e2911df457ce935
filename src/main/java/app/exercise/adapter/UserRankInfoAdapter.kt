/*
 * Binds the current user's own rank card, choosing one of two layouts by login state each time it
 * is bound. When logged in, it shows the rank label, avatar, nickname and either a no-score note
 * or the score and time. When logged out, it shows placeholders and a login prompt, and only then
 * forwards taps to the optional listener.
 */
package app.exercise.adapter

import android.annotation.SuppressLint
import android.view.View
import app.answer.fragment.formatDuration
import app.answer.share.AccountHelper
import app.answer.share.formatDouble
import app.image.ImageLoader
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaRankUserInfoLayoutBinding
import cn.selnotia.app.android.model.entity.exercise.UserRankData

class UserRankInfoAdapter(private val listener: OnUserInfoClickListener? = null) : BindingItemBinder<UserRankData, SelnotiaRankUserInfoLayoutBinding>() {

    interface OnUserInfoClickListener {
        fun onItemClick(view: View, item: UserRankData)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BindingViewHolder<SelnotiaRankUserInfoLayoutBinding>, item: UserRankData) {
        holder.viewBinding.apply {
            // Worked ranks for the label below: 150 and -1 give "100+", 0 gives "--", 100 gives
            // "100" and 37 gives "37". The range test runs first, so only 0 reaches the "--" case.
            if (AccountHelper.isLoggedIn()) {
                // Ranks outside 0..100 show as "100+", rank 0 means not ranked
                tvRank.text = if (item.rank > 100 || item.rank < 0) "100+" else if (item.rank == 0) "--" else item.rank.toString()
                ImageLoader.loadUrlCropped(ivAvatar, item.avatar, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar, null)
                tvName.text = item.nickname
                // The logged-out branch puts a handler on this same view, so clearing it stops a
                // rebind after login from keeping a stale login click.
                llUserInfo.setOnClickListener(null)
                // This tests rank 0, the same value that gave "--" above, so the label and
                // description agree.
                if (item.rank == 0) {
                    tvDesc.text = "暂无模考成绩可用于排行"
                } else {
                    tvDesc.text = "成绩 ${item.score.formatDouble()}分 | 用时 ${formatDuration(item.elapsed)}"
                }
            } else {
                tvRank.text = "--"
                ImageLoader.loadResourceCropped(ivAvatar, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar)
                // The listener defaults to null, in which case the tap does nothing.
                llUserInfo.setOnClickListener {
                    listener?.onItemClick(it, item)
                }
                tvName.text = "立即登录"
                tvDesc.text = "登录后可查看我的排名"
            }
        }
    }
}
