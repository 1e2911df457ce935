/*
 * Binds each CarImage to an inflated image row, loading its big image with a placeholder and
 * forwarding taps to an optional listener. onCreateViewHolder looks up the image view once per
 * holder, and onBindViewHolder reuses it for whichever image is bound.
 */
package app.buycar.detail.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binder.BaseItemBinder
import app.image.ImageLoader
import cn.callalin.drunkremind.android.lib.R
import cn.callalin.drunkremind.android.model.CarImage

class CarImageAdapter(private val listener: OnCarImageClickListener?) : BaseItemBinder<CarImage, CarImageAdapter.CarImageHolder>() {

    override fun onBindViewHolder(holder: CarImageHolder, carImage: CarImage) {
        ImageLoader.displayImageWithPlaceholder(holder.imageView, carImage.big, R.drawable.optimus__placeholder)
        // The click listener is replaced on every bind, so a recycled holder reports the image it
        // currently shows. With a null listener, taps do nothing.
        holder.imageView.setOnClickListener {
            listener?.onImageClick(carImage)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CarImageHolder {
        val view = inflater.inflate(R.layout.optimus__buy_car_detail_image_item, parent, false)
        return CarImageHolder(view)
    }

    class CarImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_buy_car_detail_image)
    }

    interface OnCarImageClickListener {
        fun onImageClick(carImage: CarImage)
    }
}
