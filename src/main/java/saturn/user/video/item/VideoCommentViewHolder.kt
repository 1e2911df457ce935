/*
 * Shows one of the user's video comments: bind fills in the author header, the comment text with
 * optional quoted text, and the publish time, then makes the comment container open an action
 * dialog. The avatar and user-name binders are created once per holder from cached child views and
 * reused for every comment. The dialog offers three actions, each a small listener class: copy the
 * text, open the commented video through the URL router, or delete the comment inside a loading
 * task. A successful delete is announced by a local broadcast that carries the comment id. Tapping
 * the user name opens that user's detail page.
 */
package saturn.user.video.item

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.core.ActivityUtils
import app.core.util.StringUtils
import app.core.util.ToastUtils
import app.saturn.carvote.view.AvatarPresenter
import app.saturn.carvote.view.UserNameHolder
import app.saturn.navigation.SaturnRouter
import app.mobile.android.saturn.owners.loading.LoadingTask
import app.ui.mvp.BasePresenter2
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.framework.video.lib.api.VideoManager
import cn.callalin.android.framework.video.lib.common.model.entity.MyComment
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.manager.UserNameModel
import cn.callalin.android.saturn.core.model.AvatarModel
import cn.callalin.android.saturn.core.refactor.comment.view.CommentUserNameViewImpl
import cn.callalin.android.saturn.core.ui.ListDialog
import cn.callalin.android.saturn.core.ui.TopicTextView
import cn.callalin.android.saturn.core.user.mvp.view.VideoCommentItemView
import cn.callalin.android.saturn.core.user.mvp.viewmodel.VideoCommentItemViewModel
import cn.callalin.android.saturn.core.view.AvatarViewImpl
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData
import saturn.comment.event.CommentTextUtils
import webview.router.UrlRouterHolder

class VideoCommentViewHolder(view: VideoCommentItemView) : BasePresenter2<VideoCommentItemView, VideoCommentItemViewModel>(view) {

    /**
     * Created at construction from the cached avatar view and bound again with each comment in
     * bindAvatar.
     */
    var avatarBinder = AvatarPresenter(view.findCachedViewById(R.id.avatar) as AvatarViewImpl)

    var userNameBinder =  UserNameHolder(view.findCachedViewById(R.id.layout_user_name) as CommentUserNameViewImpl)

    /**
     * The container's click listener is set again on every bind so the menu acts on the comment
     * currently shown, not on one from a recycled binding.
     */
    override fun bind(model: VideoCommentItemViewModel) {
        bindHeader(model.comment)
        bindContent(model.comment)
        bindPublishTime(model.comment)

        (view.findCachedViewById(R.id.layout_comment_container) as VideoCommentItemView).setOnClickListener {
            showCommentMenu(model.comment)
        }
    }

    fun bindPublishTime(comment: MyComment) {
        (view.findCachedViewById(R.id.tv_pub_time) as TextView).setText(
            CommentTextUtils.formatTime(
                comment.publishTime
            )
        )
    }

    fun bindContent(comment: MyComment) {
        (view.findCachedViewById(R.id.tv_comment_content) as TopicTextView).setText(comment.content)
        // The quote view is shown only when the quote text is non-empty. Otherwise it is set to
        // GONE, which also clears any visibility left over from a previous comment.
        if (StringUtils.isNotEmpty(comment.quoteContent)) {
            (view.findCachedViewById(R.id.tv_my_quote_text) as TopicTextView).setVisibility(View.VISIBLE)
            (view.findCachedViewById(R.id.tv_my_quote_text) as TopicTextView).setText(comment.quoteContent)
        } else {
            (view.findCachedViewById(R.id.tv_my_quote_text) as TopicTextView).setVisibility(View.GONE)
        }
    }

    fun bindHeader(comment: MyComment) {
        bindAvatar(comment)
        bindUserName(comment)
    }

    /**
     * A fresh UserNameModel is built from the comment's author and used both for display and for
     * the click listener, so a tap always opens the author of the current comment.
     */
    fun bindUserName(comment: MyComment) {
        val model = UserNameModel()
        model.name = comment.user.nickName
        model.userId = comment.user.userId
        userNameBinder.bind(model)
        (view.findCachedViewById(R.id.layout_user_name) as CommentUserNameViewImpl).setOnClickListener(UserNameClickListener(model))
    }

    //用户名的点击监听器
    class UserNameClickListener(val model: UserNameModel) :View.OnClickListener {
        override fun onClick(v: View?) {
            SaturnRouter.openUserDetail(model.userId)
        }
    }

    /**
     * Passes the comment's content and the activity to CommentTextUtils.copyText, then shows a
     * short confirmation toast.
     */
    private class CopyCommentMenuItem(private val comment: MyComment, private val activity: Activity) : ListDialog.OnItemClickListener {

        override fun onClick() {
            CommentTextUtils.copyText(
                comment.getContent(),
                activity
            )
            Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a detail-page URL that gives the comment's videoId as both the original video list
     * and the selected video, then opens it through UrlRouterHolder.
     */
    private class WatchVideoMenuItem(private val comment: MyComment) : ListDialog.OnItemClickListener {

        override fun onClick() {
            UrlRouterHolder.open(
                "http://dsp.nav.example/detail?originalVideoIds="
                        + comment.videoId + "&selectedVideoId=" + comment.videoId
            )
        }
    }

    private class DeleteCommentMenuItem(private val activity: Activity, private val comment: MyComment) : ListDialog.OnItemClickListener {

        /**
         * The delete runs through a LoadingTask that shows the given progress text. doLoading
         * calls deleteComment, and its true or false result is handled on the UI thread. On
         * success, a local broadcast with the comment id lets listeners for that action react,
         * followed by a success toast. Both a false result and an exception show the failure
         * toast.
         */
        override fun onClick() {
           //删除视频评论
            LoadingTask(
                activity
            ).execute(object :LoadingTask.LoadingCallback {
                override fun doLoading() {
                    val deleted = VideoManager.getInstance().deleteComment(comment.commentId)
                    ToastUtils.runOnUiThread {
                        if (deleted) {
                            val intent =
                                Intent("cn.callalin.android.saturn.ACTION_VIDEO_COMMENT_DELETE_SUCCESS")
                            intent.putExtra("commentId", comment.commentId)
                            CallalinConfig.getLocalBroadcastManager().sendBroadcast(intent)
                            ToastUtils.showToast("评论删除成功")
                        } else {
                            ToastUtils.showToast("评论删除失败")
                        }
                    }
                }

                override fun onException(ex: Exception?) {
                    ToastUtils.showToast("评论删除失败")
                }
            }, "删除中...")
        }
    }


    /**
     * Returns without a dialog when no Activity can be found from the view. Otherwise it lists
     * copy, view video and delete in that order, all in the same blue color. The comment text is
     * passed to the dialog along with the items, and the dialog can be dismissed with back or by
     * touching outside it.
     */
    fun showCommentMenu(comment: MyComment) {
        val activity = ActivityUtils.getActivity(view.getView())
        if (activity == null) {
            return
        }

        val menuItems = ArrayList<ListDialog.ItemData>()
        menuItems.add(ListDialog.ItemData("复制", R.color.saturn__comment_text_menu_blue, CopyCommentMenuItem(comment, activity)))
        menuItems.add(ListDialog.ItemData("查看视频", R.color.saturn__comment_text_menu_blue, WatchVideoMenuItem(comment)))
        menuItems.add(ListDialog.ItemData("删除", R.color.saturn__comment_text_menu_blue, DeleteCommentMenuItem(activity, comment)))
        val listDialog = ListDialog(
            ActivityUtils.getActivity(view.getView()),
            comment.getContent(), menuItems
        )
        listDialog.setCancelable(true)
        listDialog.setCanceledOnTouchOutside(true)
        listDialog.show()
    }

    /**
     * Copies the author's nickname, avatar and id into a UserSimpleJsonData, wraps it in an
     * AvatarModel with a fixed page name, and hands it to avatarBinder.
     */
    fun bindAvatar(comment: MyComment) {
        val simpleJsonData = UserSimpleJsonData()
        simpleJsonData.name = comment.user.nickName
        simpleJsonData.avatar = comment.user.avatar
        simpleJsonData.userId = comment.user.userId
        val model = AvatarModel()
        model.user = simpleJsonData
        model.pageName = "短视频回复列表"
        avatarBinder.bind(model)
    }
}
