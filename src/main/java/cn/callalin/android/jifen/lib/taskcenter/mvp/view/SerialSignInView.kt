/*
 * Holds the serial sign-in panel. After inflation it finds the calendar pager, the sign-in button,
 * the notification toggle and the day counter, and it also creates a progress dialog bound to this
 * view's context. The companion is empty, so instances come from the constructors or from a layout
 * that names this class.
 */
package cn.callalin.android.jifen.lib.taskcenter.mvp.view

import android.app.ProgressDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import app.ui.framework.mvp.ItemView

import cn.callalin.android.jifen.lib.R

class SerialSignInView : LinearLayout, ItemView {

    companion object {}

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View = this

    lateinit var progressDialog: ProgressDialog
    lateinit var signInCalendar: ViewPager
    lateinit var signInButton: TextView
    lateinit var signInNotification: CompoundButton
    lateinit var signInDays: TextView

    fun findViews() {
        // The dialog is built here, not looked up, so each findViews call makes a fresh
        // ProgressDialog and drops the previous one.
        progressDialog = ProgressDialog(context)
        signInCalendar = findViewById(R.id.sign_in_calendar)
        signInButton = findViewById(R.id.sign_in_button)
        signInNotification = findViewById(R.id.sign_in_notification)
        signInDays = findViewById(R.id.sign_in_days)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViews()
    }
}
