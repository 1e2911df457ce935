/*
 * Drives the treasure-box header: the balance and coin labels, a countdown, and the button that
 * opens the box. Callers push values in through showMoneyCount, showCoinsCount and
 * updateCountdown, because bind does nothing. A positive countdown locks the box and runs the
 * chronometer. When the chronometer finishes, the listener set in init calls updateCountdown(-1),
 * which unlocks the box and arms the open button. Opening calls the box API and hands a non-null
 * result to the TreasureBoxView on the UI thread.
 */
package app.jifen.taskcenter.mvp.presenter

import android.app.Activity
import android.view.View
import app.common.android.core.api.request.ApiCallback2
import app.core.httpclient.api.ApiExecutor
import app.core.util.ToastUtils
import app.core.util.WebUtils
import app.taskcenter.api.TreasureBoxApi as OpenTreasuerBoxApi
import app.jifen.taskcenter.mvp.contract.OnRefreshCallback
import app.jifen.taskcenter.mvp.contract.TreasureBoxView
import app.ui.mvp.BasePresenter2
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.jifen.lib.taskcenter.mvp.model.OpenTreasureBoxModel
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.OpenTreasureBoxView
import cn.callalin.android.ui.framework.mvp.BaseModel

class OpenTreasureBoxPresenter(view: OpenTreasureBoxView, private val getCoinsEventListener: TreasureBoxView, private val source: String?) : BasePresenter2<OpenTreasureBoxView, BaseModel>(view) {

    init {
        view.chronometer.setOnTimeCompleteListener(object : OnRefreshCallback {
            override fun onRefresh() {
                updateCountdown(-1)
            }
        })
    }

    fun showMoneyCount(money: Double) {
        // Formats with two decimals and rounding, so 3.456 shows as 3.46.
        view.moneyCount.text = String.format("零钱: %.2f", money)
        view.moneyCount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With source "myIncomming" the tap just finishes the current activity; any other
                // source, null included, opens the income page through WebUtils.
                if ("myIncomming" == source) {
                    CallalinConfig.getCurrentActivity().finish()
                } else {
                    WebUtils.openUrl(view.context, "http://router.example/user/my_income?tabIndex=1&fromWhere=taskCenter")
                }
            }
        })
    }

    fun showCoinsCount(coins: Int) {
        view.coinsCount.text = "金币: $coins"
        view.coinsCount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if ("myIncomming" == source) {
                    CallalinConfig.getCurrentActivity().finish()
                } else {
                    WebUtils.openUrl(view.context, "http://router.example/user/my_income?fromWhere=taskCenter")
                }
            }
        })
    }

    fun updateCountdown(countdown: Long) {
        // Only values above zero start the timer; zero or negative values, such as the -1 sent on
        // completion, show the open button instead.
        if (countdown > 0) {
            view.chronometer.visibility = View.VISIBLE
            view.openTreasureBox.visibility = View.INVISIBLE
            view.treasureBox.isEnabled = false
            view.chronometer.start(countdown)
        } else {
            view.chronometer.visibility = View.INVISIBLE
            view.openTreasureBox.visibility = View.VISIBLE
            view.treasureBox.isEnabled = true
            // setOnClickListener replaces any earlier handler, so repeated unlocks leave a single
            // listener on the button.
            view.openTreasureBox.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ApiExecutor.execute(object : ApiCallback2<Activity, OpenTreasureBoxModel>(null) {
                        @Throws(Exception::class)
                        override fun request(): OpenTreasureBoxModel {
                            return OpenTreasuerBoxApi().openBox()
                        }

                        override fun onApiSuccess(data: OpenTreasureBoxModel?) {
                            if (data != null) {
                                // A null result is dropped without feedback; a non-null one is
                                // posted to the UI thread before the TreasureBoxView gets it.
                                ToastUtils.runOnUiThread(Runnable { getCoinsEventListener.showTreasureBox(data) })
                            }
                        }

                        override fun onApiFailure(exception: Exception?) {
                            ToastUtils.showShort("开启宝箱失败，请稍后重试")

                        }

                        override fun onApiFinished() {

                        }
                    })
                }
            })
        }
    }

    override fun bind(model: BaseModel?) {

    }
}
