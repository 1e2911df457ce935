/*
 * Home grid view with one main entrance (progress bar, title, subtitle) and four corner slots,
 * each with an icon, a name and a red dot. bindMainEntrance fills everything at once. The first
 * four list entries go to top-left, top-right, bottom-left and bottom-right. The smaller setters
 * then update progress, subtitle or progress style on their own. All views come from the binding
 * inflated at construction, so they can be used as soon as the view exists.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import app.html.ProgressConfig
import cn.selnotia.app.android.databinding.SelnotiaMainSquareViewBinding

/**
 * 主页宫格类
 *
 */
class MainSquareView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attach set to true, so the layout becomes this FrameLayout's child; public so
     * callers can reach any bound view directly.
     */
    val binding = SelnotiaMainSquareViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindMainEntrance(
        @IntRange(from = 0, to = 100)
        progress: Int,
        mainTitle: CharSequence,
        mainSubTitle: CharSequence,
        mainEntranceClickListener: OnClickListener,
        items: List<MainSquareItem>
    ) {
        binding.mainEntrance.setOnClickListener(mainEntranceClickListener)
        binding.mainEntranceProgress.setProgress(progress, false)
        binding.mainEntranceTitle.text = mainTitle
        binding.mainEntranceSubtitle.text = mainSubTitle

        // Missing entries give null; for example, a list of two items leaves both bottom slots
        // cleared by bindItem.
        items.getOrNull(0).let {
            bindItem(it, binding.topLeftIcon, binding.topLeftName)
        }
        items.getOrNull(1).let {
            bindItem(it, binding.topRightIcon, binding.topRightName)
        }
        items.getOrNull(2).let {
            bindItem(it, binding.bottomLeftIcon, binding.bottomLeftName)
        }
        items.getOrNull(3).let {
            bindItem(it, binding.bottomRightIcon, binding.bottomRightName)
        }
    }
    
    fun setProgress(
        @IntRange(from = 0, to = 100)
        progress: Int
    ) {
        binding.mainEntranceProgress.setProgress(progress, false)
    }

    var progressStyle: ProgressConfig? = null
        set(config) {
            // A null config is stored but leaves the bar's current style unchanged.
            field = config
            config?.let { binding.mainEntranceProgress.setProgressStyle(it) }
        }
    
    fun setSubTitle(mainSubTitle: CharSequence) {
        binding.mainEntranceSubtitle.text = mainSubTitle
    }

    fun bindItem(item: MainSquareItem?, icon: ImageView, name: TextView) {
        // A null item clears the slot: resource 0 leaves no image, the name becomes empty and the
        // click listener is removed.
        icon.setImageResource(item?.iconRes ?: 0)
        name.text = item?.title
        icon.setOnClickListener(item?.onClickListener)
    }

    /**
     * 控制红点
     *
     * @param index 节点索引 0-3
     * @param visible 控制红点显隐
     */
    fun setRedDotVisible(index: Int, visible: Boolean) {
        // Index 1 here is bottom-left and 2 is top-right, so callers use this order rather than
        // the item order of bindMainEntrance; any other index changes nothing.
        when (index) {
            0 -> binding.topLeftRedDot.visibility = if (visible) VISIBLE else GONE
            1 -> binding.bottomLeftRedDot.visibility = if (visible) VISIBLE else GONE
            2 -> binding.topRightRedDot.visibility = if (visible) VISIBLE else GONE
            3 -> binding.bottomRightRedDot.visibility = if (visible) VISIBLE else GONE
        }
    }

    class MainSquareItem(
        @DrawableRes
        val iconRes: Int,
        val title: CharSequence,
        val onClickListener: View.OnClickListener
    )
}
