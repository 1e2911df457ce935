/*
 * A list row view inflated from a layout whose root must be this class, since inflate casts the
 * result and throws otherwise; getView returns the row itself.
 */
package cn.callalin.android.saturn.owners.carclub.list.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.viewutil.ViewUtils
import app.ui.framework.mvp.ItemView
import cn.callalin.android.saturn.R

class CarClubItemView : ConstraintLayout, ItemView {

    /**
     * Only the two-argument constructor exists, which is the one layout inflation calls.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    companion object {
        @JvmStatic
        fun inflate(parent: ViewGroup): CarClubItemView {
            return ViewUtils.inflate(parent, R.layout.saturn__car_club_list_item) as CarClubItemView
        }
    }

    override fun getView(): View {
        return this@CarClubItemView
    }
}
