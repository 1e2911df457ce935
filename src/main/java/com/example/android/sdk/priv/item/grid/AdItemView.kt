package com.example.android.sdk.priv.item.grid

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.callalin.android.sdk.advert.view.AdImageView
import com.example.android.sdk.advert.ad.grid.GridItem
import com.example.android.sdk.advert.ad.grid.GridStyle

/**
 * The view of one grid cell: its image (gifs play too) above its title. A cell without an item
 * keeps its place but shows nothing.
 */
class AdItemView(context: Context) {

    private val root = LinearLayout(context)
    val gifView = AdImageView(context)
    private val titleView = TextView(context)

    init {
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        val size = (context.resources.displayMetrics.density * 44).toInt()
        root.addView(gifView, LinearLayout.LayoutParams(size, size))
        titleView.gravity = Gravity.CENTER
        root.addView(titleView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    fun bind(item: GridItem?, style: GridStyle?) {
        if (item == null) {
            root.visibility = View.INVISIBLE
            return
        }
        root.visibility = View.VISIBLE
        gifView.loadImage(item.imageUrl)
        titleView.text = item.title
    }

    fun getView(): View = root
}
