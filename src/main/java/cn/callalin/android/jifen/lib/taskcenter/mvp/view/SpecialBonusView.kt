/*
 * Caches the sign-in day counter and the bonus container once a layout inflates this view. It has
 * no factory, so instances come from the constructors or from a layout that names this class.
 */
package cn.callalin.android.jifen.lib.taskcenter.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.ui.framework.mvp.ItemView

import cn.callalin.android.jifen.lib.R

class SpecialBonusView : LinearLayout, ItemView {

    companion object {}

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View = this

    lateinit var signInDays: TextView
    lateinit var bonusContainer: LinearLayout

    fun findViews() {
        signInDays = findViewById(R.id.sign_in_days)
        // If the element with id bonus_container is not a LinearLayout, this lookup throws
        // ClassCastException.
        bonusContainer = findViewById(R.id.bonus_container)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViews()
    }
}
