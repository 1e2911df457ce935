/*
 * Renders one car per row of the stage sale list. onBindViewHolder fills the holder's cached views
 * with the photo, price drop badge, name line, boardTime date, mileage, city, price, styled down
 * payment and labels. It also attaches a click listener that logs an analytics event and opens the
 * car detail screen.
 */
package app.stage.sale

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.util.CollectionUtils
import app.format.DateFormatter
import app.format.NumberFormatter
import app.format.UserCarLabelHelper
import app.format.price.PriceFormatter
import app.image.ImageLoader
import app.core.statistics.StatisticsManager
import cn.callalin.drunkremind.android.lib.R
import cn.callalin.drunkremind.android.lib.detail.BuyCarDetailActivity
import cn.callalin.drunkremind.android.model.CarInfo
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds a car offered with installment payment to a stage sale list item.
 */
class CarSaleStageAdapter : ItemViewBinder<CarInfo, CarSaleStageAdapter.StageSaleViewHolder>() {


    /**
     * Finds each child view once, at creation; declineMoneyView is looked up inside declineLayout
     * rather than the whole item.
     */
    class StageSaleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_stage_sale_image)
        val declineLayout: View = itemView.findViewById(R.id.fl_stage_sale_decline)
        val declineMoneyView: TextView = declineLayout.findViewById(R.id.tv_stage_sale_decline_money)
        val modelNameView: TextView = itemView.findViewById(R.id.tv_stage_sale_model_name)
        val dateView: TextView = itemView.findViewById(R.id.tv_stage_sale_date)
        val milesView: TextView = itemView.findViewById(R.id.tv_stage_sale_miles)
        val locationView: TextView = itemView.findViewById(R.id.tv_stage_sale_location)
        val priceView: TextView = itemView.findViewById(R.id.tv_stage_sale_price)
        val downPaymentView: TextView = itemView.findViewById(R.id.tv_stage_sale_down_payment)
        val labelLayout: LinearLayout = itemView.findViewById(R.id.ll_stage_sale_label)

    }

    /**
     * Captures the bound car, so a recycled holder gets a new listener on each bind and a click
     * opens the car currently shown.
     */
    class StageSaleClickListener(private val holder: StageSaleViewHolder, private val carInfo: CarInfo) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            StatisticsManager.onEvent(
                holder.itemView.context, "ershouche-6", "点击 分期购-车辆详情"
            )
            BuyCarDetailActivity.start(holder.itemView.context, carInfo)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StageSaleViewHolder {
        return StageSaleViewHolder(inflater.inflate(R.layout.optimus__stage_sale_item, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: StageSaleViewHolder, carInfo: CarInfo) {

        //入口
        holder.itemView.setOnClickListener(StageSaleClickListener(holder, carInfo))
        //图
        if (carInfo.image != null) {
            // With no image, the loader is still called with null rather than leaving the view
            // untouched, since a recycled holder would otherwise keep an earlier car's picture.
            ImageLoader.displayImage(holder.image, carInfo.image.small)
        } else {
            ImageLoader.displayImage(holder.image, null)
        }
        //降价车辆
        val decline = carInfo.decline
        // The badge shows only for a positive drop; a null or zero decline hides it with GONE.
        val declineShow = decline != null && decline > 0
        holder.declineLayout.visibility = if (declineShow) View.VISIBLE else View.GONE
        if (declineShow) {
            var showText = "¥" + carInfo.decline

            // Drops of 10000 and up switch to the ten-thousand unit: 25000 shows as ¥ plus the
            // formatTenThousand output plus 万, while 8000 stays ¥8000.
            if (carInfo.decline >= 10000) {
                val text = PriceFormatter.formatTenThousand(carInfo.decline) + "万"
                showText = "¥" + text
            }

            holder.declineMoneyView.text = showText
        }
        //车系+年款+车名
        val stringBuilder = StringBuilder(carInfo.getDisplayShortName()).append(' ')
        // With year 2018 the line reads short name, space, 2018款, space, model name; a null year
        // leaves two spaces between short name and model name.
        if (carInfo.year != null) {
            stringBuilder.append(carInfo.year.toString() + "款").append(" ")
        } else {
            stringBuilder.append(" ")
        }
        stringBuilder.append(carInfo.modelName)
        holder.modelNameView.text = stringBuilder.toString()

        //日期
        holder.dateView.text = DateFormatter.format(carInfo.boardTime)

        //公里
        holder.milesView.text = String.format(
            "%s万公里",
            NumberFormatter.format(carInfo.mileage / 10000.0f, 2)
        )
        holder.locationView.text = carInfo.cityName
        holder.priceView.text = carInfo.getOnSalePrice(2)


        //首付
        val spannableStringBuilder = SpannableStringBuilder("首付 ")
        // Records where the amount starts, so both spans cover only the formatted number and not
        // the 首付 prefix.
        val length = spannableStringBuilder.length
        spannableStringBuilder.append(PriceFormatter.formatTenThousand(carInfo.downPayment))
        // Size 16 with dip=true gives 16dp; EXCLUSIVE_EXCLUSIVE stops the span from spreading to
        // text appended at its end, so the 万 suffix keeps normal size and weight.
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(16, true), length,
            spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            StyleSpan(Typeface.BOLD), length,
            spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append(" 万")

        holder.downPaymentView.text = spannableStringBuilder
        //车标签
        if (CollectionUtils.isNotEmpty(carInfo.labels)) {
            holder.labelLayout.visibility = View.VISIBLE

            UserCarLabelHelper.bindLabels(holder.labelLayout, carInfo.labels)
        } else {
            holder.labelLayout.visibility = View.GONE

        }
    }
}
