/*
 * Renders one day cell of the sign-in strip from a SignInData and handles the make-up sign-in for
 * missed days. bind styles the cell by status and by date. For status 1 it swaps the default
 * login-only click for a listener that checks login, the cached MySignInInfoViewModel from
 * setSignInInfo and the user's points before redoSignIn sends the request. The ProgressDialog made
 * in init is shared by every redo request. The companion's date format turns the cell's date
 * string into a Calendar for the today and tomorrow checks.
 */
package app.jifen.taskcenter.mvp.presenter

import android.app.ProgressDialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import app.common.android.core.api.request.ApiCallback2
import app.core.httpclient.api.ApiExecutor
import app.core.util.StringUtils
import app.core.util.ToastUtils
import app.jifen.web.JifenNavigator
import app.jifen.web.LoginHelper
import app.signin.ui.SignInCallback
import signin.dialog.RedoSignInDialog
import signin.dialog.SignInBonusDialog
import signin.api.SignInApi as JifenSignInApi
import app.ui.mvp.BasePresenter2
import cn.callalin.android.jifen.lib.R
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData
import cn.callalin.android.jifen.lib.signin.mvp.model.MySignInInfoViewModel
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SignDayItemView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SignDayItemPresenter(view: SignDayItemView, private val signInEventListener: SignInCallback?, private val showTomorrowLabel: Boolean) : BasePresenter2<SignDayItemView, SignInData>(view) {
    private val progressDialog: ProgressDialog
    private var signInInfo: MySignInInfoViewModel? = null

    init {
        progressDialog = ProgressDialog(view.context)
        progressDialog.setMessage(StringUtils.getString(R.string.jifen__sign_in_pending))
    }

    /**
     * Returns true when logged in; otherwise opens the points login prompt and returns false so
     * callers can stop.
     */
    private fun ensureLoggedIn(): Boolean {
        if (!LoginHelper.instance.isLoggedIn) {
            LoginHelper.instance.showLoginForPoints()
            return false
        }

        return true
    }

    fun setSignInInfo(info: MySignInInfoViewModel?) {
        // Null is ignored, so earlier info stays in place.
        if (info == null) {
            return
        }
        this.signInInfo = info
    }

    override fun bind(data: SignInData?) {
        if (data == null) {
            return
        }
        view.content.text = "+" + data.score
        // The default handler only prompts for login; status 1 replaces it with the redo listener
        // below.
        view.iconContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ensureLoggedIn()
            }
        })
        // Status 1 is a missed day that can be redone, 2 clears the status icon and 3 shows the
        // finished icon; any other value skips these style steps.
        when (data.status) {
            1 -> {
                // 可补签
                view.iconContainer.setBackgroundResource(R.drawable.jifen__bg_task_center_day_circle_grey)
                view.content.text = "补"
                view.content.setTextColor(Color.parseColor("#657BDD"))
                view.date.setTextColor(view.resources.getColor(R.color.jifen__sign_in_black))
                view.iconContainer.setOnClickListener(RedoClickListener(data))
            }

            2 -> {
                view.iconContainer.setBackgroundResource(R.drawable.jifen__bg_task_center_day_circle_grey)
                view.date.setTextColor(view.resources.getColor(R.color.jifen__sign_in_black))
                view.status.setImageResource(0)
            }

            3 -> {
                // 已签到
                view.iconContainer.setBackgroundResource(R.drawable.jifen__bg_task_center_day_circle_grey)
                view.content.setTextColor(Color.parseColor("#666666"))
                view.status.setImageResource(R.drawable.jifen__ic_task_center_sign_in_finished)
            }
        }
        // Days are matched by year and day of year. Today's cell is highlighted unless already signed, and
        // labelled today. If day-of-year 101 is the cell and 100 is today, it gets the tomorrow
        // label. If parsing fails, the date text is left unchanged.
        try {
            val signDay = DATE_FORMAT.parse(data.date)
            val today = Calendar.getInstance()
            today.get(Calendar.DAY_OF_YEAR)
            val signDayCal = Calendar.getInstance()
            signDayCal.time = signDay
            // Cloned so that adding a day does not move today. YEAR is compared as well as
            // DAY_OF_YEAR because of year end, where the day after the year's last day is day 1 of
            // the next year.
            val tomorrow = today.clone() as Calendar
            tomorrow.add(Calendar.DAY_OF_YEAR, 1)
            if (today[Calendar.YEAR] == signDayCal[Calendar.YEAR] && today[Calendar.DAY_OF_YEAR] == signDayCal[Calendar.DAY_OF_YEAR]) {
                if (data.status != 3) {
                    view.content.setTextColor(Color.parseColor("#FFFFFF"))
                    view.iconContainer.setBackgroundResource(R.drawable.jifen__bg_task_center_day_circle_today)
                    view.date.setTextColor(Color.parseColor("#657BDD"))
                }
                view.date.setText(R.string.jifen__today)
            } else if (!showTomorrowLabel && tomorrow[Calendar.YEAR] == signDayCal[Calendar.YEAR] && tomorrow[Calendar.DAY_OF_YEAR] == signDayCal[Calendar.DAY_OF_YEAR]) {
                view.date.setText(R.string.jifen__tomorrow)
            } else {
                // Calendar.MONTH starts at 0, so a month field of 2 with day 7 shows as 3.7.
                view.date.text = (signDayCal[Calendar.MONTH] + 1).toString() + "." + signDayCal[Calendar.DAY_OF_MONTH]
            }
        } catch (e: ParseException) {
        }

    }

    /**
     * Holds the cell's own SignInData, so the cost and the date come from the tapped day and not
     * from later binds.
     */
    private inner class RedoClickListener : View.OnClickListener {
        private val data: SignInData

        constructor(data: SignInData) {
            this.data = data
        }

        override fun onClick(v: View) {
            // The event is recorded before the login check, so taps by logged-out users are
            // counted too.
            JifenNavigator.recordEvent("签到-点击补签")
            if (!ensureLoggedIn()) {
                return
            }
            // 再做一个本地逻辑的校验
            if (signInInfo == null || signInInfo!!.signInData == null) {
                return
            }

            if (signInInfo != null && signInInfo!!.signInData != null) {
                if (signInInfo!!.signInData?.status == 2) {
                    ToastUtils.showShort(StringUtils.getString(R.string.jifen__redo_sign_in_unavailable))
                    return
                }
            }

            // The cost is twice the day's score, so a score of 5 costs 10 points.
            val cost = (data.score * 2).toLong()
            val redoDialog = RedoSignInDialog(view.context, cost)
            redoDialog.setConfirmListener(RedoConfirmListener(cost))
            redoDialog.show()
        }

        private inner class RedoConfirmListener(private val cost: Long) : DialogInterface.OnClickListener {
            /**
             * Example: a userScore of 8 against a cost of 10 is refused with a toast; with no
             * cached info this check is skipped and the request goes ahead.
             */
            public override fun onClick(dialogInterface: DialogInterface, i: Int) {
                // 用户积分不够
                if (signInInfo != null && signInInfo!!.userScore < cost) {
                    ToastUtils.showShort(StringUtils.getString(R.string.jifen__redo_sign_in_insufficient))
                    return
                }
                redoSignIn(data.date)
            }
        }
    }

    /**
     * Sends the redo for one date string, with the shared progress dialog shown while it runs. On
     * success the callback is told first, then the bonus dialog and a success toast appear.
     */
    private fun redoSignIn(date: String) {
        ApiExecutor.execute(object : ApiCallback2<Void, SignInData>(null) {
            @Throws(Exception::class)
            override fun request(): SignInData {
                return JifenSignInApi().reDoSignIn(date)
            }

            override fun onApiStarted() {
                progressDialog.show()
            }

            override fun onApiSuccess(signInData: SignInData) {
                signInEventListener?.onSignInSuccess()
                SignInBonusDialog(view.context, signInData, true).show()
                ToastUtils.showShort(StringUtils.getString(R.string.jifen__redo_sign_in_success))
            }

            override fun onApiFailure(exception: Exception?) {
                ToastUtils.showShort(StringUtils.getString(R.string.jifen__sign_in_failed))
            }

            override fun onApiFinished() {
                progressDialog.dismiss()
            }
        })
    }

    companion object {
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    }
}
