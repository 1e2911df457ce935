/*
 * Represents one sign-in day cell. Both inflate and newInstance return a freshly inflated cell
 * whose child views are cached in onFinishInflate. Unlike the sibling views, it has no separate
 * findViews method, so the lookups run once per inflation and callers cannot repeat them.
 */
package cn.callalin.android.jifen.lib.taskcenter.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.ad.viewutil.ViewUtils

import app.ui.framework.mvp.ItemView
import cn.callalin.android.image.view.CallalinImageView

import cn.callalin.android.jifen.lib.R

class SignDayItemView : LinearLayout, ItemView {

    companion object {
        fun inflate(context: Context): SignDayItemView {
            return ViewUtils.inflate(context, R.layout.jifen__item_task_center_sign_in_day) as SignDayItemView
        }

        @JvmStatic
        fun newInstance(context: Context): SignDayItemView = inflate(context)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View = this

    lateinit var iconContainer: View
    lateinit var content: TextView
    lateinit var date: TextView
    lateinit var status: ImageView
    lateinit var icon: CallalinImageView

    override fun onFinishInflate() {
        super.onFinishInflate()
        iconContainer = findViewById(R.id.icon_container)
        content = findViewById(R.id.content)
        date = findViewById(R.id.date)
        status = findViewById(R.id.status)
        icon = findViewById(R.id.icon)
    }
}
