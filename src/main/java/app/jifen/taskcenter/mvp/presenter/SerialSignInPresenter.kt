/*
 * Shows the monthly sign-in calendar in a ViewPager and runs the daily sign-in request behind a
 * debounced button. setSignInInfo and bind both feed the shared calendar adapter, so the info may
 * arrive before or after the month data. bind remembers the selected page across rebinds.
 * updateSignInButton both sets the button state and installs the click path into requestSignIn. A
 * successful sign-in notifies the callback and disables the button; it also opens the bonus dialog
 * unless SignInDialogFilterManager filters it.
 */
package app.jifen.taskcenter.mvp.presenter

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.common.android.core.api.request.ApiCallback2
import app.core.httpclient.api.ApiExecutor
import app.core.util.StringUtils
import app.core.util.ToastUtils
import app.common.android.jifen.lib.SignInDialogFilterManager
import app.signin.ui.SignInCallback
import signin.dialog.SignInBonusDialog
import signin.api.SignInApi as JifenSignInApi
import app.signin.presenter.SignInCalendarAdapter
import app.ui.mvp.BasePresenter2
import cn.callalin.android.jifen.lib.R
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData
import cn.callalin.android.jifen.lib.signin.mvp.model.MySignInInfoViewModel
import cn.callalin.android.jifen.lib.signin.mvp.model.SerialSignInViewModel
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SerialSignInView

class SerialSignInPresenter(view: SerialSignInView, private val signInEventListener: SignInCallback) : BasePresenter2<SerialSignInView, SerialSignInViewModel>(view) {
    private val calendarAdapter: SignInCalendarAdapter
    private var signInInfo: MySignInInfoViewModel? = null
    /**
     * Last page the user selected; 0 counts as not yet chosen and makes bind use the adapter's
     * today position.
     */
    private var currentPage: Int = 0
    private var lastClickTime: Long = 0
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        calendarAdapter = SignInCalendarAdapter()
    }

    private fun requestSignIn() {
        ApiExecutor.execute(object : ApiCallback2<Void, SignInData>(null) {
            @Throws(Exception::class)
            override fun request(): SignInData {
                return JifenSignInApi().doSignIn()
            }

            // A progress dialog covers the request until onApiFinished dismisses it.
            override fun onApiStarted() {
                view.progressDialog.setMessage(StringUtils.getString(R.string.jifen__sign_in_pending))
                view.progressDialog.show()
            }

            override fun onApiSuccess(signInData: SignInData) {
                signInEventListener.onSignInDone()
                // Marks the button as signed in, which disables it, so the enabled check in the
                // click handler blocks a repeat request.
                updateSignInButton(true)
                if (SignInDialogFilterManager.getInstance().shouldFilter()) {
                    return
                }
                SignInBonusDialog(view.context, signInData, true).show()
            }

            override fun onApiFailure(exception: Exception?) {
                ToastUtils.showShort(StringUtils.getString(R.string.jifen__sign_in_failed))
            }

            override fun onApiFinished() {
                view.progressDialog.dismiss()
            }
        })
    }

    fun setSignInInfo(signInInfo: MySignInInfoViewModel?) {
        this.signInInfo = signInInfo
        calendarAdapter.setSignInInfo(this.signInInfo)
    }

    override fun bind(model: SerialSignInViewModel?) {
        if (model == null) {
            return
        }
        view.signInCalendar.visibility = View.VISIBLE
        calendarAdapter.setData(model.monthlySignInInfo)
        // Applied again so the adapter holds the latest info from setSignInInfo alongside the new
        // month data.
        calendarAdapter.setSignInInfo(this.signInInfo)
        calendarAdapter.setSignInEventListener(signInEventListener)
        view.signInCalendar.adapter = calendarAdapter

        // The previous listener is removed first; otherwise every rebind would add one more
        // listener to the pager.
        pageChangeListener?.let { view.signInCalendar.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }
        pageChangeListener = listener
        view.signInCalendar.addOnPageChangeListener(listener)

        // Example: with today at index 2, the first bind shows page 2; if the user then swipes to
        // page 1, the next bind keeps page 1.
        if (currentPage == 0) {
            currentPage = calendarAdapter.getTodayPosition()
        }
        view.signInCalendar.currentItem = currentPage
    }

    fun updateSignInButton(signedIn: Boolean) {
        view.signInButton.setEnabled(!signedIn)
        view.signInButton.setText(if (signedIn) "已签到" else "有奖签到")

        // 点击事件，防止快速点击
        view.signInButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps within 1000 ms of the last accepted tap are ignored: a tap at 5000 ms is
                // taken, 5600 is dropped and 6100 is taken, since only accepted taps update
                // lastClickTime.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return
                }
                lastClickTime = System.currentTimeMillis()
                if (view.signInButton.isEnabled) {
                    requestSignIn()
                }
            }
        })
    }
}
