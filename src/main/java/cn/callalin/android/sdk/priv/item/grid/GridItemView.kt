/*
 * A plain RelativeLayout subclass whose JvmOverloads constructors allow building it in code or
 * inflating it from XML.
 */
package cn.callalin.android.sdk.priv.item.grid

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class GridItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr)
