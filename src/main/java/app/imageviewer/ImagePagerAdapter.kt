/*
 * Backs a ViewPager with one zoomable PhotoView page per URL in imageList, and a null list gives
 * zero pages. instantiateItem inflates a page, starts an ImageLoader request whose
 * LoadStateListener toggles between the image and the error view, forwards taps to listener, and
 * adds the page to the container. The page view itself is the key object, which isViewFromObject
 * compares by identity and destroyItem removes. Returning POSITION_NONE makes every page get
 * rebuilt on notifyDataSetChanged.
 */
package app.imageviewer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.core.util.CollectionUtils
import app.image.ImageLoader
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import cn.selnotia.app.android.databinding.SelnotiaItemImageDetailBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import uk.co.senab.photoview.PhotoView

/**
 * 图片查看适配器
 */
class ImagePagerAdapter(private val imageList: List<String>?) : PagerAdapter() {

    /**
     * Read at tap time, so it can be assigned after pages already exist.
     */
    var listener: ImageBrowserFragment.OnImageClickListener? = null

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        return CollectionUtils.size(imageList)
    }

    private fun getImageUrl(position: Int): String? {
        // Any index that is negative or at least the size returns null instead of throwing, and
        // that null URL is then passed to ImageLoader.
        return if (position in 0 until CollectionUtils.size(imageList)) {
            imageList!!.get(position)
        } else {
            null
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = SelnotiaItemImageDetailBinding.inflate(LayoutInflater.from(container.context))
        val itemView = binding.root
        val imageView = binding.photoView
        val errorView = binding.error
        // 加载图片
        loadImage(position, imageView, errorView)
        // Taps on the photo go through PhotoView's own listener, while taps elsewhere on the page
        // (for example on the error view) reach the item click below.
        imageView.setOnViewTapListener { view, _, _ ->
            listener?.onImageClick(position, view)
        }
        itemView.setOnClickListener { view ->
            listener?.onImageClick(position, view)
        }
        container.addView(
            itemView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        return itemView
    }

    private fun loadImage(position: Int, imageView: PhotoView, errorView: View) {
        val imageUrl = getImageUrl(position)
        // Resets the visibility for a fresh page before the listener decides the outcome.
        imageView.visibility = View.VISIBLE
        errorView.visibility = View.GONE
        ImageLoader.loadUrlWithListener(imageView, imageUrl, 0, LoadStateListener(errorView, imageView))
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Relies on instantiateItem having returned the page view itself.
        container.removeView(obj as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    private class LoadStateListener constructor(private val errorView: View, private val photoView: PhotoView) : RequestListener<Any> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>?, isFirstResource: Boolean): Boolean {
            errorView.visibility = View.VISIBLE
            photoView.visibility = View.GONE
            // Returning false lets Glide continue its default failure handling on the target.
            return false
        }

        override fun onResourceReady(resource: Any?, model: Any?, target: Target<Any>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            errorView.visibility = View.GONE
            photoView.visibility = View.VISIBLE
            // Returning false lets Glide set the loaded resource on the target as usual.
            return false
        }
    }
}
