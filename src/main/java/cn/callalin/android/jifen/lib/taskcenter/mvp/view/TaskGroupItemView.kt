/*
 * Represents a titled section. It is inflated against an optional group and exposes the section
 * title and a LinearLayout container for child content, both looked up when inflation finishes.
 */
package cn.callalin.android.jifen.lib.taskcenter.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.ad.viewutil.ViewUtils

import app.ui.framework.mvp.ItemView

import cn.callalin.android.jifen.lib.R

class TaskGroupItemView : LinearLayout, ItemView {

    companion object {
        /**
         * The nullable group goes straight to ViewUtils.inflate, and the cast requires the
         * layout's root to be this class.
         */
        fun inflate(group: ViewGroup?): TaskGroupItemView {
            return ViewUtils.inflate(group, R.layout.jifen__section) as TaskGroupItemView
        }

        /** A new section inside the group, as inflate makes it. */
        @JvmStatic
        fun create(group: ViewGroup?): TaskGroupItemView = inflate(group)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View = this

    lateinit var sectionTitle: TextView
    lateinit var sectionContainer: LinearLayout

    fun findViews() {
        sectionTitle = findViewById(R.id.section_title)
        sectionContainer = findViewById(R.id.section_container)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViews()
    }
}
