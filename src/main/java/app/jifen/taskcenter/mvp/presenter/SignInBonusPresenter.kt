/*
 * Shows the sign-in bonus row. bind either hides the container, builds up to four item views (each
 * bound by its own BonusItemPresenter), or rebinds the existing children by index. After a
 * rebuild, a one-shot global layout listener calls layoutBonusItems once the container has been
 * measured, so the items share its width evenly with 20-pixel gaps.
 */
package app.jifen.taskcenter.mvp.presenter

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import app.core.util.CollectionUtils
import app.signin.ui.SignInCallback
import app.ui.mvp.BasePresenter2
import cn.callalin.android.jifen.lib.R
import cn.callalin.android.jifen.lib.signin.mvp.model.SignInBonusViewModel
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.BonusItemView
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SpecialBonusView

/**
 * 签到
 */
class SignInBonusPresenter(
    view: SpecialBonusView,
    private val signInEventListener: SignInCallback
) : BasePresenter2<SpecialBonusView, SignInBonusViewModel>(view) {

    override fun bind(model: SignInBonusViewModel?) {
        if (model == null || CollectionUtils.isEmpty(model.bonusList)) {
            view.bonusContainer.visibility = View.GONE
            return
        }
        // Item views are created on the first bind, and again when the list has fewer entries than
        // there are children. Later binds reuse the existing children and bind new data to them by index.
        if (view.bonusContainer.childCount <= 0 || model.bonusList.size < view.bonusContainer.childCount) {
            view.bonusContainer.visibility = View.VISIBLE
            view.bonusContainer.removeAllViews()
            val bonuses = model.bonusList
            // Only the first four bonuses get views; with six entries, subList(0, 4) keeps indices
            // 0 to 3.
            val showBonusList = if (bonuses.size > 4) bonuses.subList(0, 4) else bonuses

            // 创建列表项
            for (sid in showBonusList) {
                val bonusItemView = BonusItemView.inflate(view.context)
                val innerPresenter = BonusItemPresenter(bonusItemView, signInEventListener)
                innerPresenter.bind(sid)
                view.bonusContainer.addView(bonusItemView)
            }

            // 当所有UI创建完之后,重新调整布局
            view.bonusContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    layoutBonusItems()
                    // The listener removes itself after its first call, so later layout passes do
                    // not set the item params again.
                    view.bonusContainer.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            })
        } else {
            view.bonusContainer.visibility = View.VISIBLE
            if (CollectionUtils.isEmpty(model.bonusList)) {
                return
            }
            // The branch condition guarantees that bonusList has at least childCount entries, so
            // indexing is in range; entries beyond the existing children are not shown.
            for (index in 0 until view.bonusContainer.childCount) {
                val innerPresenter = BonusItemPresenter(view.bonusContainer.getChildAt(index) as BonusItemView, signInEventListener)
                innerPresenter.bind(model.bonusList[index])
            }
        }
    }

    private fun layoutBonusItems() {
        val childCount = view.bonusContainer.childCount
        // The width is the measured width minus one 20-pixel gap between each neighbouring pair,
        // split evenly: 700 pixels with 4 children gives (700 - 60) / 4 = 160 each. childCount is
        // at least one, because this runs only after items were added for a non-empty list.
        val width = (view.bonusContainer.measuredWidth - (childCount - 1) * 20) / childCount
        var lp: LinearLayout.LayoutParams
        for (index in 0 until childCount) {
            val itemView = view.bonusContainer.getChildAt(index)
            val height = view.resources.getDimensionPixelSize(R.dimen.jifen_task_center_bonus_item_height)
            lp = LinearLayout.LayoutParams(width, height)
            // The first item gets no left margin, so the gaps add up to exactly the (childCount -
            // 1) * 20 subtracted above.
            if (index == 0) {
                lp.leftMargin = 0
            } else {
                lp.leftMargin = 20
            }
            itemView.layoutParams = lp
        }
    }

    fun showSignInDays(days: Int) {
        // For days = 7 this shows 已连续签到 7 天.
        view.signInDays.text = "${"已连续签到 "}$days${" 天"}"
    }
}
