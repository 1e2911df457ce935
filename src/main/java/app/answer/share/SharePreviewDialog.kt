/*
 * Shows a bitmap full-screen over a dimmed background with four share buttons, and hands the
 * bitmap and the chosen channel to an OnShareListener. onCreate builds the view, dismisses at once
 * when there is no bitmap, and wires each button to call the listener and then dismiss; tapping
 * the surrounding area also dismisses. ShareImageListener is one such listener: it sends the
 * bitmap through ShareManager as an image and recycles it from the share callbacks.
 */
package app.answer.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import app.share.channel.ShareChannel2
import app.share.resource.ResourceFactory
import cn.callalin.android.share.refactor.ShareChannel
import cn.callalin.android.share.refactor.ShareManager
import cn.callalin.android.share.refactor.ShareType
import cn.selnotia.app.android.databinding.SelnotiaSharePreviewDialogBinding

/**
 * Title: 预览并分享
 *
 */
class SharePreviewDialog(context: Context, private val bitmap: Bitmap?, private val listener: OnShareListener?) : AppCompatDialog(context) {
    private lateinit var viewBinding: SelnotiaSharePreviewDialogBinding
    interface OnShareListener {
        fun onShare(bitmap: Bitmap, shareChannel: ShareChannel)
    }

    /**
     * Once onShare runs, the bitmap belongs to the share flow, because RecycleCallback recycles
     * it; callers must not draw it afterwards.
     */
    class ShareImageListener : OnShareListener {
        override fun onShare(bitmap: Bitmap, shareChannel: ShareChannel) {
            val shareParams = ShareManager.Params()
            shareParams.shareType = ShareType.SHARE_IMAGE
            shareParams.shareResource = ResourceFactory.create(bitmap)
            shareParams.shareChannel = shareChannel
            ShareManager.getInstance().share(shareParams, RecycleCallback(bitmap))
        }

        /**
         * Recycles the bitmap in each of the five callbacks it overrides, after the adapter's own
         * handling, so the bitmap is released as soon as sharing starts as well as on every
         * outcome.
         */
        private class RecycleCallback(val bitmap: Bitmap) : ShareCallbackAdapter() {
            override fun onFailure(params: ShareManager.Params?, t: Throwable?) {
                super.onFailure(params, t)
                bitmap.recycle()
            }

            override fun onSuccess(channel: ShareChannel2?) {
                super.onSuccess(channel)
                bitmap.recycle()
            }

            override fun onStart(channel: ShareChannel2?) {
                super.onStart(channel)
                bitmap.recycle()
            }

            override fun onNotInstalled(params: ShareManager.Params?, t: Throwable?) {
                super.onNotInstalled(params, t)
                bitmap.recycle()
            }

            override fun onError(channel: ShareChannel2?, errorCode: Int, t: Throwable?) {
                super.onError(channel, errorCode, t)
                bitmap.recycle()
            }
        }
    }

    init {
        // Window features must be requested before content is set, so this runs in init, ahead of
        // setContentView in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaSharePreviewDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(viewBinding.root)
        // A transparent background and match-parent size let the root layout cover the whole
        // screen with its own dimmed color.
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // With no bitmap there is nothing to preview or share, so the dialog closes before any
        // listener is wired; this check also lets bitmap be used as non-null in the click handlers
        // below.
        if (bitmap == null) {
            dismiss()
            return
        }
        viewBinding.root.setBackgroundColor(Color.parseColor("#66000000"))
        // Outline clipping exists only from Lollipop on, so older devices show the preview
        // unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewBinding.svPreview.clipToOutline = true
        }
        viewBinding.ivPreview.apply {
            setImageBitmap(bitmap)
            // Giving the image a click listener makes it consume its own taps, which keeps them
            // from reaching a clickable container behind it.
            setOnClickListener(NoOp)
        }
        viewBinding.flPreview.setOnClickListener {
            dismiss()
        }
        viewBinding.shareChannelLayout.run {
            selnotiaShareWeixin.setOnClickListener {
                listener?.onShare(bitmap, ShareChannel.WEIXIN)
                dismiss()
            }
            selnotiaShareMoment.setOnClickListener {
                listener?.onShare(bitmap, ShareChannel.WEIXIN_MOMENT)
                dismiss()
            }
            selnotiaShareQq.setOnClickListener {
                listener?.onShare(bitmap, ShareChannel.QQ)
                dismiss()
            }
            selnotiaShareQzone.setOnClickListener {
                listener?.onShare(bitmap, ShareChannel.QQ_ZONE)
                dismiss()
            }
        }
    }

    private object NoOp : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }
}
