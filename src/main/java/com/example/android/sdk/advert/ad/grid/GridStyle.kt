package com.example.android.sdk.advert.ad.grid

import app.advert.core.AdSdk

/**
 * How a grid ad is laid out, read from a style resource with the framework's attributes:
 * columnCount, verticalSpacing (between rows), paddingLeft/paddingRight (of the grid) and
 * paddingTop/paddingBottom (of each cell). A missing attribute gives 0.
 */
class GridStyle(
    val columnCount: Int,
    val rowSpacing: Int,
    val paddingLeft: Int,
    val paddingRight: Int,
    val itemPaddingTop: Int,
    val itemPaddingBottom: Int
) {
    companion object {
        // obtainStyledAttributes wants the attributes sorted by id.
        private val ATTRS = intArrayOf(
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingRight,
            android.R.attr.paddingBottom,
            android.R.attr.verticalSpacing,
            android.R.attr.columnCount
        ).sortedArray()

        @JvmStatic
        fun fromStyle(styleRes: Int): GridStyle {
            val a = AdSdk.context.obtainStyledAttributes(styleRes, ATTRS)
            try {
                fun size(attr: Int) = a.getDimensionPixelSize(ATTRS.indexOf(attr), 0)
                return GridStyle(
                    a.getInt(ATTRS.indexOf(android.R.attr.columnCount), 0),
                    size(android.R.attr.verticalSpacing),
                    size(android.R.attr.paddingLeft),
                    size(android.R.attr.paddingRight),
                    size(android.R.attr.paddingTop),
                    size(android.R.attr.paddingBottom)
                )
            } finally {
                a.recycle()
            }
        }
    }
}
