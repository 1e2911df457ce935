/*
 * Models one task row in the task center. The companion inflates the row layout against a parent
 * and casts the root to this class, and inflation then fills the icon, title, award, description
 * and action-name references. Unlike the group-based views, the parent parameter here is non-null,
 * so callers must always pass the container that the row belongs to.
 */
package cn.callalin.android.jifen.lib.taskcenter.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.ad.viewutil.ViewUtils

import app.ui.framework.mvp.ItemView

import cn.callalin.android.jifen.lib.R

class TaskCenterTaskItemView : ConstraintLayout, ItemView {
    companion object {
        fun inflate(parent: ViewGroup): TaskCenterTaskItemView {
            // The cast throws ClassCastException if the layout's root is any other class.
            return ViewUtils.inflate(parent, R.layout.jifen__task_center_task_item) as TaskCenterTaskItemView
        }

        /** A new row inside the parent, as inflate makes it. */
        @JvmStatic
        fun create(parent: ViewGroup): TaskCenterTaskItemView = inflate(parent)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View = this

    lateinit var icon: ImageView
    lateinit var title: TextView
    lateinit var taskAward: TextView
    lateinit var taskDesc: TextView
    lateinit var actionName: TextView

    fun findViews() {
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)
        taskAward = findViewById(R.id.task_award)
        taskDesc = findViewById(R.id.task_desc)
        actionName = findViewById(R.id.action_name)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViews()
    }
}
