/*
 * Binds a BrandListModel to a stage-sale row. The row either shows up to three brand logos and a
 * down-payment tier chosen from totalCount, or switches to the switcher's second child. The chosen
 * tier is written into the shared range field and then copied into a per-bind Range. The
 * switcher's click handler logs a statistics event and passes that copy to StageSaleActivity.
 * highlightText colors the tier figure inside the heading text.
 */
package app.buycar.filter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binder.BaseItemBinder
import app.image.ImageLoader
import app.core.statistics.StatisticsManager
import app.home.banner.BrandListModel
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.optimus.lib.fragment.Range
import cn.callalin.drunkremind.android.lib.R
import cn.callalin.drunkremind.android.lib.stagesale.StageSaleActivity

class StageSaleAdapter : BaseItemBinder<BrandListModel, StageSaleAdapter.StageSaleHolder>() {

    /**
     * This value is shared by all binds of this adapter. It starts unbounded and is overwritten
     * only in the brand branch, so a bind that shows child 1 copies whatever tier an earlier bind
     * left.
     */
    private var range: Range = Range(Int.MIN_VALUE, Int.MAX_VALUE)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: StageSaleHolder, stageSaleItem: BrandListModel) {
        val brandList = stageSaleItem.brands
        // A model with totalCount Int.MIN_VALUE together with selectedIndex Int.MAX_VALUE shows
        // child 1, and so does an empty brand list.
        if (!(stageSaleItem.totalCount == Int.MIN_VALUE && stageSaleItem.selectedIndex == Int.MAX_VALUE)
                && brandList.size > 0) {
            holder.switcher.displayedChild = 0
            val images = arrayOf(holder.brandImage1, holder.brandImage2, holder.brandImage3)
            // At most three logos are loaded. With fewer brands, the remaining image views are
            // cleared.
            for (i in brandList.size until images.size) images[i].setImageDrawable(null)
            for (i in 0 until brandList.size) {
                // This guards the fixed three-slot array, since a fourth brand would index past
                // images.
                if (i > 2) break
                ImageLoader.displayImage(images[i], brandList[i].logoUrl.small)
            }
            // The tier depends only on totalCount. For example, 2 gives range 1..2, 7 gives 3..5,
            // and 10 or more gives 5..Int.MAX_VALUE.
            if (stageSaleItem.totalCount < 3) {
                range.from = 1
                range.to = 2
                highlightText("首付1万起", "1", holder.nameText)
                holder.descriptionText.text = "合资练手车任你选"
            } else if (3 <= stageSaleItem.totalCount && 10 > stageSaleItem.totalCount) {
                range.from = 3
                range.to = 5
                highlightText("首付3-5万", "3-5", holder.nameText)
                holder.descriptionText.text = "精品准新车随便挑"
            } else {
                range.from = 5
                range.to = Int.MAX_VALUE
                highlightText("首付5万起", "5", holder.nameText)
                holder.descriptionText.text = "名品豪车轻松购"
            }
        } else {
            holder.switcher.displayedChild = 1
        }
        // range is captured at bind time, so each row keeps its own tier.
        val boundRange = Range(range.from, range.to)
        holder.switcher.setOnClickListener {
            StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击 分期特卖")
            StageSaleActivity.startWithPrice(holder.switcher.context, boundRange)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StageSaleHolder {
        val view = inflater.inflate(R.layout.optimus__buy_car_list_stage_sale_item, parent, false)
        return StageSaleHolder(view)
    }

    private fun highlightText(content: String, point: String, targetTextView: TextView) {
        // Only the first occurrence of point is colored. For example, "3-5" starts at index 2 of
        // "首付3-5万", so the span covers indices 2 to 5, exclusive. If point is absent, the text is
        // set without color.
        val targetIndex = content.indexOf(point)
        if (targetIndex > -1) {
            val spannableString = SpannableString(content)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(targetTextView.context,
                    R.color.optimus__orange_red_color))
            spannableString.setSpan(colorSpan, targetIndex, targetIndex + point.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            targetTextView.setText(spannableString, TextView.BufferType.SPANNABLE)
        } else {
            targetTextView.text = content
        }
    }

    /**
     * Each view is looked up once when the holder is created; onBindViewHolder fills the three
     * brand views in order.
     */
    class StageSaleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val switcher: ViewSwitcher = itemView.findViewById(R.id.switcher_stage_sale_item)
        val brandImage1: ImageView = itemView.findViewById(R.id.iv_brand1)
        val brandImage2: ImageView = itemView.findViewById(R.id.iv_brand2)
        val brandImage3: ImageView = itemView.findViewById(R.id.iv_brand3)
        val nameText: TextView = itemView.findViewById(R.id.tv_stage_sale_item_name)
        val descriptionText: TextView = itemView.findViewById(R.id.tv_stage_sale_item_description)
        private val go: TextView = itemView.findViewById(R.id.tv_stage_sale_item_go)
        private val imageView_banner: ImageView = itemView.findViewById(R.id.iv_stage_sale_item_banner)
    }
}
