/*
 * Binds one row showing the three top-ranked users from a Top3Data holder. Each of the three slots
 * follows the same path: a present UserRankData fills that slot's avatar, nickname, score and
 * formatted elapsed time. A null slot gets the default avatar and "--" placeholders. Both branches
 * write every view in the slot, so no value from an earlier bind of the same views stays on
 * screen.
 */
package app.exercise.adapter

import android.annotation.SuppressLint
import app.answer.fragment.formatDuration
import app.answer.share.formatDouble
import app.image.ImageLoader
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaRankTop3LayoutBinding
import cn.selnotia.app.android.model.entity.exercise.UserRankData

class RankTop3Adapter : BindingItemBinder<RankTop3Adapter.Top3Data, SelnotiaRankTop3LayoutBinding>() {

    /**
     * Holds the three slots in display order. Any of them may be null, and the binder renders a
     * null slot as placeholders rather than hiding it.
     */
    class Top3Data(
        val first: UserRankData?,
        val second: UserRankData?,
        val third: UserRankData?,
    )

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BindingViewHolder<SelnotiaRankTop3LayoutBinding>, item: Top3Data) {
        holder.viewBinding.apply {
            // item.first is a val, so the null check smart-casts it to non-null for the whole
            // branch and its fields can be read without "?.".
            if (item.first != null) {
                ImageLoader.loadUrlCropped(ivAvatar1, item.first.avatar, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar, null)
                tvName1.text = item.first.nickname
                // The score goes through formatDouble and then gets the "分" suffix, so the empty
                // case below keeps the same suffix after "--".
                tvScore1.text = "${item.first.score.formatDouble()}分"
                tvTime1.text = "${formatDuration(item.first.elapsed)}"
            } else {
                // The placeholder uses the resource loader with the default avatar in every
                // drawable argument, so no URL request is made for an empty slot.
                ImageLoader.loadResourceCropped(ivAvatar1, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar)
                tvName1.text = "--"
                tvScore1.text = "--分"
                tvTime1.text = "--"
            }
            // The second slot repeats the first slot's logic on the views numbered 2.
            if (item.second != null) {
                ImageLoader.loadUrlCropped(ivAvatar2, item.second.avatar, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar, null)
                tvName2.text = item.second.nickname
                tvScore2.text = "${item.second.score.formatDouble()}分"
                tvTime2.text = "${formatDuration(item.second.elapsed)}"
            } else {
                ImageLoader.loadResourceCropped(ivAvatar2, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar)
                tvName2.text = "--"
                tvScore2.text = "--分"
                tvTime2.text = "--"
            }
            // The third slot repeats the same logic on the views numbered 3.
            if (item.third != null) {
                ImageLoader.loadUrlCropped(ivAvatar3, item.third.avatar, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar, null)
                tvName3.text = item.third.nickname
                tvScore3.text = "${item.third.score.formatDouble()}分"
                tvTime3.text = "${formatDuration(item.third.elapsed)}"
            } else {
                ImageLoader.loadResourceCropped(ivAvatar3, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar)
                tvName3.text = "--"
                tvScore3.text = "--分"
                tvTime3.text = "--"
            }
        }
    }
}
