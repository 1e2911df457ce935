/*
 * Holds one history row. The layout is inflated against a parent group, and once inflation
 * finishes the title, time and score text views are looked up and kept for callers to fill.
 * Reading any field before onFinishInflate has run throws UninitializedPropertyAccessException.
 */
package cn.callalin.android.jifen.lib.taskcenter.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import app.ad.viewutil.ViewUtils

import app.ui.framework.mvp.ItemView

import cn.callalin.android.jifen.lib.R

class JifenHistoryItemView : RelativeLayout, ItemView {

    companion object {
        fun inflate(group: ViewGroup?): JifenHistoryItemView {
            return ViewUtils.inflate(group, R.layout.jifen__history_item) as JifenHistoryItemView
        }
    }

    constructor(context: Context) : super(context)

    /**
     * The attribute-set constructor is the one the layout inflater calls for XML elements.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View = this

    lateinit var title: TextView
    lateinit var time: TextView
    lateinit var score: TextView

    fun findViews() {
        title = findViewById(R.id.title)
        time = findViewById(R.id.time)
        score = findViewById(R.id.score)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViews()
    }
}
