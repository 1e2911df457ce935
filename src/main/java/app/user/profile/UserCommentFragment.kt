/*
 * Shows a user's comments as a paged list of topic items. A page loader fetches comments for the
 * userId taken from fragment arguments and turns each into a comment view model. It hands them to
 * an adapter that picks views and presenters by item type. A comment publisher, created in
 * onCreate and released in onDestroy, reports deletions, and the matching comment is then dropped
 * from the adapter.
 */
package app.user.profile

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.fetcher.page.PageLoader
import app.fetcher.presenter.RecyclerPresenterAdapter
import app.ui.mvp.BasePresenter2
import app.ui.framework.mvp.ItemView
import app.net.model.ValueHolder
import app.saturn.api.CommentApi
import saturn.comment.event.CommentPublisher
import app.saturn.list.BaseListFragment
import app.saturn.navigation.TopicItemFactory
import app.saturn.topic.detail.adapter.TopicDetailAdapter as TopicDetailViewTypeManager
import app.topic.detail.CommentViewModelFactory
import app.core.util.CollectionUtils
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAskCommentViewModel
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseCommentViewModel
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

/**
 *
 * 回复列表Fragment
 */
class UserCommentFragment : BaseListFragment<TopicItemViewModel>() {

    /**
     * Set from the "userId" argument in onCreate; fetchPage reads it, so it must be set before any
     * page loads.
     */
    private lateinit var userId: String

    override fun createDataLoader(): PageLoader<TopicItemViewModel> {
        return object : PageLoader<TopicItemViewModel>() {

            override fun fetchPage(pageModel: PageModel): MutableList<TopicItemViewModel>? {
                val resultList = mutableListOf<TopicItemViewModel>()
                val valueHolder = ValueHolder()
                // The current page cursor goes to the API through a ValueHolder.
                valueHolder.value = pageModel.cursor
                val fetchResponse = CommentApi().listUserComments(userId, valueHolder)
                // An empty list returns an empty result here without updating nextPageCursor.
                if (CollectionUtils.isEmpty(fetchResponse.list))
                    return resultList

                pageModel.nextPageCursor = fetchResponse.cursor
                for (jsonData in fetchResponse.list) {
                    val viewModel = CommentViewModelFactory.create(
                        jsonData, null, null, 0, null, 0
                    )
                    // Every comment is marked as page 1, and ask-type comments get showCai turned
                    // off.
                    viewModel.page = 1
                    if (viewModel is TopicDetailAskCommentViewModel) viewModel.showCai = false
                    resultList.add(viewModel)
                }
                return resultList
            }
        }
    }

    override fun createAdapter(): RecyclerPresenterAdapter<TopicItemViewModel> {
        return TopicDetailAdapter()
    }

    class TopicDetailAdapter: RecyclerPresenterAdapter<TopicItemViewModel>() {

        /**
         * Its Runnable lets the manager ask this adapter to redraw all items.
         */
        private val viewTypeManager: TopicDetailViewTypeManager =
            TopicDetailViewTypeManager(null, Runnable { notifyDataSetChanged() })

        /**
         * The view type is the item type's ordinal; createPresenter turns it back into the enum
         * with values()[viewType], so the two must stay in step.
         */
        override fun getItemViewType(position: Int): Int {
            val model = dataList[position]
            return model.itemType.ordinal
        }

        /**
         * TopicItemFactory is tried first; only when it returns null does the view type manager
         * build the view.
         */
        override fun createView(parent: ViewGroup, viewType: Int): ItemView {
            val itemView = TopicItemFactory.createView(parent, viewType)
            if (itemView != null)
                return itemView
            return viewTypeManager.createView(parent, viewType)
        }

        override fun createPresenter(itemView: ItemView?, viewType: Int): BasePresenter2<*, *> {
            val view = itemView as ItemView
            // Presenters follow the same order: the factory's result wins, and the manager is
            // asked only when it gives null.
            return TopicItemFactory.createPresenter(view, viewType, null)
                ?: viewTypeManager.createPresenter(view.view, TopicItemViewModel.TopicItemType.values()[viewType], null)
        }

    }

    private val deleteListener = object : CommentPublisher.CommentDeleteListener {

        override fun onDeleteSuccess(commentId: Long, data: CommentListJsonData?, extraId: Long) {
            val adapter = contentAdapter ?: return
            // Runs only for a positive commentId on a non-empty list; the first comment view model
            // with that id is removed.
            if (!CollectionUtils.isEmpty(adapter.items) && commentId > 0) {
                for (model in adapter.items) {
                    if (model is TopicDetailBaseCommentViewModel && model.commentListJsonData.commentId == commentId) {
                        adapter.items.remove(model)
                        adapter.notifyDataSetChanged()
                        // Breaking right after the removal stops the for loop from going on over
                        // the list it just changed.
                        break
                    }
                }
            }
        }

    }

    private lateinit var commentReceiver: CommentPublisher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getString("userId")
        }
        commentReceiver = CommentPublisher()
        commentReceiver.setDeleteListener(deleteListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        commentReceiver.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRootBackgroundColor(resources.getColor(R.color.saturn__theme_bg_grey))
    }
}
