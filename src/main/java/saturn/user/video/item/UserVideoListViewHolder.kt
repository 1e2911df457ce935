/*
 * Shows a row of up to three video covers with play counts and sends taps on a cover to the
 * supplied listener. bind takes the first three entries of the model's list, one for each of the
 * left, middle and right cells. For each cell it passes the layout, cover image and count text to
 * bindVideoCell, which either fills the cell or blanks it. If the list is empty, the whole row is
 * hidden instead, and any entries after the third are not shown.
 */
package saturn.user.video.item

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.util.CollectionUtils
import app.image.ImageLoader
import app.ui.mvp.BasePresenter2
import cn.callalin.android.framework.video.lib.common.model.entity.Video
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.user.mvp.view.UserVideoItemView
import cn.callalin.android.saturn.core.user.mvp.viewmodel.UserVideoItemViewModel
import cn.callalin.android.saturn.owners.widget.ScaleImageView
import java.text.DecimalFormat

class UserVideoListViewHolder constructor(
    view: UserVideoItemView, val clickListener: VideoItemClickListener) : BasePresenter2<UserVideoItemView, UserVideoItemViewModel>(view) {

    interface VideoItemClickListener {

        fun onVideoClick(video: Video)

    }


    /**
     * Counts below 10000 are shown as plain numbers. Larger counts are divided by 10000, kept to
     * at most two decimals without trailing zeros, and given the 万 suffix: 9999 gives "9999",
     * 12345 gives "1.23万", and 20000 gives "2万".
     */
    fun formatCount(cnt: Int): String {
        if (cnt < 10000) {
            return cnt.toString()
        } else {
            return DecimalFormat("#.##").format(cnt * 1.0 / 10000) + "万"
        }
    }

    override fun bind(model: UserVideoItemViewModel) {
        val view = this.view

        val videoSimpleMetaDataList = model.itemList
        // An empty list sets the row to GONE so it takes no space, and returns before any cell is
        // touched.
        if (CollectionUtils.isEmpty(videoSimpleMetaDataList)) {
            view.visibility = View.GONE
            return
        }

        // The row is set visible again because a reused view may still be hidden from an earlier
        // empty model.
        view.visibility = View.VISIBLE

        // Up to three videos, one per cell; missing ones leave their cell hidden
        val leftVideo = if (videoSimpleMetaDataList.size >= 1) videoSimpleMetaDataList[0] else null
        bindVideoCell(leftVideo, view.findCachedViewById(R.id.itemLayout1) as FrameLayout,
                            view.findCachedViewById(R.id.videoIv1) as ScaleImageView,
                            view.findCachedViewById(R.id.playCountTv1) as TextView)


        val middleVideo = if (videoSimpleMetaDataList.size >= 2) videoSimpleMetaDataList[1] else null
        bindVideoCell(middleVideo, view.findCachedViewById(R.id.itemLayout2) as FrameLayout,
                            view.findCachedViewById(R.id.videoIv2) as ScaleImageView,
                            view.findCachedViewById(R.id.playCountTv2) as TextView)


        val rightVideo = if (videoSimpleMetaDataList.size >= 3) videoSimpleMetaDataList[2] else null
        bindVideoCell(rightVideo, view.findCachedViewById(R.id.itemLayout3) as FrameLayout,
                            view.findCachedViewById(R.id.videoIv3) as ScaleImageView,
                            view.findCachedViewById(R.id.playCountTv3) as TextView)

    }

    /**
     * With no video, the cell becomes INVISIBLE rather than GONE, so it keeps its space and the
     * other cells stay in their columns. Its click listener is also cleared so a reused cell
     * cannot open the video it showed before.
     */
    fun bindVideoCell(video: Video?, videoLayout: View?,
                            videoCoverIv: ImageView, playCountTv: TextView) {
        if (video == null) {
            videoLayout!!.visibility = View.INVISIBLE
            videoLayout.setOnClickListener(null)
            return
        }

        // The lambda captures this call's video, so every rebind replaces the target of the tap.
        videoLayout!!.setOnClickListener {
            val onVideoItemClick = clickListener
            if (onVideoItemClick != null) {
                onVideoItemClick.onVideoClick(video)
            }
        }

        videoLayout!!.visibility = View.VISIBLE
        // The cover is loaded from the dynamic cover URL, with the row background color as the
        // placeholder.
        ImageLoader.loadUrlSized(videoCoverIv, video.dynamicCoverImage, R.color.saturn__user_bg_video_item)
        playCountTv.text = formatCount(video.playCount)
    }
}
