/*
 * Binds the favorite toggle. For each new current question code, the icon's selected state follows
 * vm.isFavorite. A tap flips the state at once and asks the view model to store it. A
 * FavoriteResultCallback undoes the flip if the result comes back false.
 */
package answer.ui2

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerThemeManager
import app.answer.tips.FavoriteQuestionTip
import answer.editor.ResultCallback
import app.answer.share.StatisticsUtils
import app.activity.StatEvent
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class FavoriteBinder : BaseBottomActionItem() {
    override fun bindViewModel(owner: LifecycleOwner, vm: AnswerViewModel) {
        AnswerThemeManager.themeIdLive.observe(owner, Observer<Int> { integer ->
            iconView?.setCompoundDrawablesWithIntrinsicBounds(
                AnswerThemeManager.favoriteIcon,
                0,
                0,
                0
            )
        })
        vm.getCurrentQuestionCodeLive().observe(owner, Observer<String> { s ->
            iconView?.setSelected(vm.isFavorite(s))
        })
        iconView?.setOnClickListener(FavoriteClickListener(owner, vm))
    }

    class FavoriteClickListener(
        private val owner: LifecycleOwner,
        private val model: AnswerViewModel
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            StatisticsUtils.trackEvent(owner as? StatEvent, "点击收藏")
            // The view is toggled before setFavorite answers, and its new selected state is the
            // value sent to the view model.
            val selected = !v.isSelected()
            v.setSelected(selected)
            model.setFavorite(selected, FavoriteResultCallback(v))
            // The favorite tip is queued and run only for a logged-in account, so a tap while
            // signed out changes the icon without showing the tip.
            if (AccountManager.getInstance().isLoggedIn) {
                model.delayHandler.enqueue(FavoriteQuestionTip())
                model.delayHandler.runNext()
            }
        }

        // Reverts the toggled state when the request reports failure.
        class FavoriteResultCallback(private val v: View) : ResultCallback<Boolean?> {
            override fun onResult(aBoolean: Boolean?) {
                // Only an explicit false reverts the toggle; null and true keep it. For example, a
                // tap that selects, followed by a false result, flips the icon back to unselected.
                if (aBoolean != null && !aBoolean) {
                    v.setSelected(!v.isSelected())
                }
            }
        }
    }
}
