/*
 * Implements ImageLoader on top of Glide, and every Glide request uses the SDK context from AdSdk
 * and the options from buildRequestOptions. getCachedFile and loadBitmap block on Glide futures,
 * and getBitmapSize and the display methods build on them. The display methods move that blocking
 * work onto background executors and post view or listener updates back to the main thread.
 * isViewUnavailable is the shared guard that drops requests for a null view or for one whose
 * Activity is finishing or destroyed.
 */
package cn.callalin.android.sdk.priv.logic.image

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import androidx.annotation.RestrictTo
import adsdk.lib.android.advert.internal.item.image.listener.ImageLoadListener
import app.ad.image.ImageLoader
import app.lib.android.advert.sdk.logic.image.bitmap.BitmapHelper
import app.lib.android.advert.sdk.logic.image.drawable.RoundedDrawable
import app.advert.core.AdSdk
import app.ad.view.AdImageSize
import app.ad.executor.AdExecutor
import app.core.util.StringUtils
import cn.callalin.android.sdk.advert.view.AdImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File

@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdImageLoaderImpl : ImageLoader {

    override fun loadBitmapOrDefault(imageUrl: String, defaultBitmap: Bitmap?): Bitmap? {
        return BitmapHelper.loadBitmapOrDefault(imageUrl, defaultBitmap)
    }

    override fun getCachedFile(url: String): File? {
        // Object overload: downloads the source into the disk cache and yields the file
        val future = Glide.with(AdSdk.instance.context)
                .applyDefaultRequestOptions(buildRequestOptions())
                .download(url).submit()
        // get() blocks until Glide finishes the download and rethrows any load failure, so this
        // must not be called from the main thread.
        return future.get() as File?
    }

    override fun getBitmapSize(url: String): AdImageSize? {
        val imageFile = getCachedFile(url)
        if (imageFile != null && imageFile.exists()) {
            // Only the image header is decoded, so no pixel memory is allocated; if decoding
            // fails, outWidth and outHeight are left at -1 and returned as such.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imageFile.absolutePath, options)

            return AdImageSize(options.outWidth, options.outHeight)
        }
        // A null or missing cached file yields null rather than a zero size.
        return null
    }

    override fun displayImage(imageUrl: String?, image: AdImageView?, listener: ImageLoadListener?) {
        // Both early returns are silent: the listener gets no callback for an unavailable view or
        // an empty URL.
        if (isViewUnavailable(image)) {
            return
        }
        if (StringUtils.isEmpty(imageUrl)) {
            return
        }

        // Both notify helpers do nothing without a listener; otherwise they post the callback to
        // the main thread, because they are invoked from the worker task.
        fun notifySuccess(bitmap: Bitmap) {
            if (listener == null) return
            AdSdk.instance.tool.runOnMainThread {
                listener.onLoadingComplete(imageUrl!!, image!!, bitmap)
            }
        }

        fun notifyFail() {
            if (listener == null) return
            AdSdk.instance.tool.runOnMainThread {
                listener.onLoadingFailed(imageUrl!!, image!!)
            }
        }

        // setBitmap is called even with a null bitmap, and any exception from loading or setting
        // the bitmap is reported through notifyFail.
        AdSdk.instance.taskManager.submit(Runnable {
            try {
                val bitmap = loadBitmap(imageUrl!!)
                image!!.setBitmap(imageUrl, bitmap)

                if (bitmap != null) {
                    notifySuccess(bitmap)
                } else {
                    notifyFail()
                }
            } catch (e: Exception) {
                notifyFail()
            }
        })
    }

    fun buildRequestOptions(): RequestOptions {
        // Debug and release differ only in the disk cache strategy; both skip the memory cache.
        return if (AdSdk.instance.debug.isDebugEnabled)
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
        else
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
    }

    override fun displayRoundImage(imageView: AdImageView?, url: String?) {
        if (url == null || isViewUnavailable(imageView)) {
            return
        }

        // There is no listener here: a null bitmap or any exception leaves the view as it was.
        AdExecutor.execute {
            try {
                val bitmap = loadBitmap(url)
                if (bitmap != null) {
                    AdSdk.instance.tool.runOnMainThread {
                        imageView?.setImageDrawable(RoundedDrawable(bitmap))
                    }
                }
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }

    override fun setPlaceholder(@DrawableRes resId: Int, image: AdImageView?) {
        if (isViewUnavailable(image)) {
            return
        }

        image?.setImageByDrawableId(resId)
    }

    override fun loadBitmap(url: String): Bitmap? {
        val future = Glide.with(AdSdk.instance.context)
                .applyDefaultRequestOptions(buildRequestOptions())
                .asBitmap()
                .load(url).submit()
        // Same blocking get() as getCachedFile, decoded to a Bitmap; this file calls it only from
        // background tasks.
        return future.get() as Bitmap?
    }

    override fun clearCache() {
        // Only Glide's memory cache is cleared; files already in the disk cache remain.
        Glide.get(AdSdk.instance.context).clearMemory()
    }

    fun isViewUnavailable(image: AdImageView?): Boolean {
        if (image == null) return true
        val context = image.context
        // A view whose context is not an Activity is always treated as available.
        if (context != null && context is Activity) {
            if (context.isFinishing || context.isDestroyed) return true
        }
        return false
    }
}
