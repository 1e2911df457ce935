/*
 * Exposes a LinearLayout as an MVP ItemView by returning itself from getView; its lateinit fields
 * must be assigned before they are read.
 */
package cn.callalin.android.saturn.learn.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.ui.framework.mvp.ItemView

class SaturnSubjectFourView protected constructor() : LinearLayout(null),ItemView {
     lateinit var title: TextView
     lateinit var desc: TextView
     lateinit var close: ImageView
    lateinit var WX:String

    override fun getView(): View {

        return this
    }
}
