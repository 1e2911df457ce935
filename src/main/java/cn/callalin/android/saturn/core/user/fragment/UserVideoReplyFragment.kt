/*
 * Shows a paged list of the current user's video comments and drops an entry when a delete
 * broadcast arrives. The page loader asks VideoManager for one page after a numeric cursor, wraps
 * each comment in a VideoCommentItemViewModel, and stores the returned cursor for the next
 * request. The delete receiver is registered with the local broadcast manager in onCreate and
 * unregistered in onDestroy, so it stays live for the fragment's whole lifetime. It removes
 * matches from the adapter's items directly.
 */
package cn.callalin.android.saturn.core.user.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import app.core.util.CollectionUtils
import app.core.utils.Logger
import saturn.user.video.item.VideoCommentViewHolder
import app.saturn.list.BaseListFragment
import app.fetcher.page.PageLoader
import app.fetcher.presenter.RecyclerPresenterAdapter
import app.ui.mvp.BasePresenter2
import app.ui.framework.mvp.ItemView

import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.framework.video.lib.api.VideoManager
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.user.mvp.view.VideoCommentItemView
import cn.callalin.android.saturn.core.user.mvp.viewmodel.VideoCommentItemViewModel
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

class UserVideoReplyFragment: BaseListFragment<TopicItemViewModel>() {

    override fun createAdapter(): RecyclerPresenterAdapter<TopicItemViewModel> {
        return VideoCommentAdapter()
    }

    /**
     * Each page request runs fetchPage on the same loader object.
     */
    override fun createPageFetcher(): PageLoader<TopicItemViewModel> {
        return object : PageLoader<TopicItemViewModel>() {

            override fun fetchPage(pageModel: PageModel): MutableList<TopicItemViewModel>? {
                val page = ArrayList<TopicItemViewModel>()

                // With a null or non-numeric cursor, the request uses 0. For example, a cursor of
                // "abc" is logged and the request is sent with 0.
                var cursor = 0L
                if (pageModel.cursor != null) {
                    try {
                        cursor = pageModel.cursor.toLong()
                    } catch (e: java.lang.NumberFormatException) {
                        Logger.error("UserVideoReplyFragment", e.message)
                    }

                }

                // pageSize comes from BaseListFragment, not from this class.
                val response = VideoManager.getInstance().getMyCommentList(cursor, pageSize)
                if (response != null) {
                    val commentList = response.itemList
                    // An empty result returns an empty page and leaves the next-page cursor
                    // unchanged.
                    if (CollectionUtils.isEmpty(commentList)) return page

                    // The cursor is kept as text; for example, a response cursor of 98765 becomes
                    // "98765" and is parsed back to a Long on the next fetch.
                    pageModel.setNextPageCursor("${response.cursor}")

                    commentList
                            .mapTo(page) { VideoCommentItemViewModel(it) }
                } else {
                    // A null response makes fetchPage return null, which differs from the empty
                    // page returned above.
                    return null
                }
                return page
            }
        }
    }

    // Removes a deleted comment from the list once its deletion is broadcast.
    private val deleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The filter registers only the delete action, and the prefix check below still ignores
        // any other action that reaches this method.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: throw NullPointerException()
            if (!action.startsWith("cn.callalin.android.saturn.ACTION_VIDEO_COMMENT_DELETE_SUCCESS")) return
            if (contentAdapter == null) return

            if (!CollectionUtils.isEmpty(contentAdapter.items)) {
                // A missing extra reads as 0, and only positive ids are looked up.
                val commentId = intent.getLongExtra("commentId", 0)
                if (commentId > 0) {
                    // Only the first VideoCommentItemViewModel whose comment id matches is
                    // removed; items of other types are skipped.
                    contentAdapter.items
                            .filterIsInstance<VideoCommentItemViewModel>()
                            .firstOrNull { it.comment.commentId == commentId }
                            ?.let { it ->
                                contentAdapter.items.remove(it)
                                // The whole list is redrawn, not just the removed row.
                                contentAdapter.notifyDataSetChanged()
                            }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val authorId: String = it.getString("userId")
        }

        val filter = IntentFilter()
        filter.addAction("cn.callalin.android.saturn.ACTION_VIDEO_COMMENT_DELETE_SUCCESS")
        // This must stay paired with the unregister call in onDestroy so the receiver does not
        // outlive the fragment.
        CallalinConfig.getLocalBroadcastManager().registerReceiver(deleteReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        CallalinConfig.getLocalBroadcastManager().unregisterReceiver(deleteReceiver)
    }

    override fun afterViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.afterViewCreated(view, savedInstanceState)
        setBackgroundColor(resources.getColor(R.color.saturn__theme_bg_grey))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every row uses the same view and presenter pair.
     */
    class VideoCommentAdapter : RecyclerPresenterAdapter<TopicItemViewModel>() {

        override fun createView(parent: ViewGroup, viewType: Int): ItemView {
            // viewType is ignored, so every item type gets a VideoCommentItemView.
            return VideoCommentItemView.newInstance(parent.context)
        }

        override fun createPresenter(itemView: ItemView?, viewType: Int): BasePresenter2<*, *> {
            // The cast relies on createView always returning a VideoCommentItemView.
            return VideoCommentViewHolder(itemView as VideoCommentItemView)
        }

        override fun getItemViewType(position: Int): Int {
            // The view type is the ordinal of the item's TopicItemType.
            val model = dataList[position]
            return model.itemType.ordinal
        }

    }

}
