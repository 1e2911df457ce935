/*
 * Binds a bonus row layout to typed child references so other code can fill it without repeated
 * lookups. A factory inflates the layout and casts its root to this class. Inflation then calls
 * onFinishInflate, which runs findViews to fill the fields. The fields hold nothing until that
 * callback, so any code that reads them must run after inflation.
 */
package cn.callalin.android.jifen.lib.taskcenter.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.ad.viewutil.ViewUtils

import app.ui.framework.mvp.ItemView
import cn.callalin.android.image.view.CallalinImageView

import cn.callalin.android.jifen.lib.R

class BonusItemView : LinearLayout, ItemView {

    companion object {
        fun inflate(context: Context): BonusItemView {
            // The cast throws ClassCastException unless the layout's root element is this class.
            return ViewUtils.inflate(context, R.layout.jifen__item_task_center_bonus) as BonusItemView
        }

        @JvmStatic
        fun create(context: Context): BonusItemView = inflate(context)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View = this

    lateinit var bonus: TextView
    lateinit var desc: TextView
    lateinit var icon: CallalinImageView
    lateinit var text: TextView
    lateinit var receive: View

    fun findViews() {
        bonus = findViewById(R.id.bonus)
        desc = findViewById(R.id.desc)
        icon = findViewById(R.id.icon)
        text = findViewById(R.id.text)
        receive = findViewById(R.id.receive)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViews()
    }
}
