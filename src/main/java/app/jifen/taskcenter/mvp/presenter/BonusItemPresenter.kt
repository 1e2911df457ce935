/*
 * Renders one streak-bonus entry from a SignInData and, when the entry is claimable, lets a
 * logged-in user claim it through the sign-in API. bind picks the label and enabled state from
 * data.status, and only the claimable branch installs a click handler, which leads to
 * receiveBonus. On success the sign-in callback is told before a bonus dialog opens; on failure a
 * toast is shown.
 */
package app.jifen.taskcenter.mvp.presenter

import android.view.View
import app.common.android.core.api.request.ApiCallback2
import app.core.httpclient.api.ApiExecutor
import app.core.util.StringUtils
import app.core.util.ToastUtils
import app.jifen.web.LoginHelper
import app.signin.ui.SignInCallback
import signin.dialog.SignInBonusDialog
import signin.api.SignInApi as JifenSignInApi
import app.ui.mvp.BasePresenter2
import cn.callalin.android.jifen.lib.R
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.BonusItemView

class BonusItemPresenter(view: BonusItemView, private val signInEventListener: SignInCallback?) : BasePresenter2<BonusItemView, SignInData>(view) {

    /**
     * Sends the claim for the given streak length through ApiExecutor; the outcome arrives in the
     * callback methods below.
     */
    private fun receiveBonus(serialDays: Int) {
        ApiExecutor.execute(object : ApiCallback2<Void, SignInData>(null) {
            @Throws(Exception::class)
            override fun request(): SignInData {
                return JifenSignInApi().receiveSignInBonus(serialDays)
            }

            override fun onApiSuccess(signInData: SignInData) {
                signInEventListener?.onBonusReceived()
                SignInBonusDialog(view.context, signInData, false).show()
            }

            override fun onApiFailure(exception: Exception?) {
                ToastUtils.showShort(StringUtils.getString(R.string.jifen__receive_bonus_failed))
            }
        })
    }

    override fun bind(data: SignInData?) {
        if (data == null) {
            return
        }
        view.bonus.text = "+" + data.score
        // Status 1 is claimable, 2 shows the current streak and 3 shows the claimed bonus; any
        // other status changes only the score text.
        if (data.status == 1) {
            view.desc.text = "点击领取"
            view.bonus.isEnabled = true
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The listener stays on the view after a later bind to status 2 or 3, so the
                    // enabled flag is checked again here to stop a disabled entry from claiming.
                    if (!view.bonus.isEnabled) {
                        return
                    }
                    if (!LoginHelper.instance.isLoggedIn) {
                        LoginHelper.instance.showLoginForPoints()
                        return
                    }
                    receiveBonus(data.serialDays)
                }
            })
        } else if (data.status == 3) {
            view.desc.text = "已领取" + data.serialDays + "天奖励"
            view.bonus.isEnabled = false
        } else if (data.status == 2) {
            view.desc.text = "连续签到" + data.serialDays + " 天"
            view.bonus.isEnabled = false
        }
    }
}
