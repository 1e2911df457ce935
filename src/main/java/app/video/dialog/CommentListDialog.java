/*
 * A bottom dialog that lists the comments on one subject, using subject type 1 for both first and
 * next pages. onViewCreated reads its arguments and sets up a MultiTypeAdapter over items:
 * comments are drawn by CommentBinder, followed by one shared LoadMoreState footer. It then
 * attaches CommentListPresenter for paging and VideoLikePresenter for likes, and loads the first
 * page. Presenter callbacks fill the list, update the count label and report totals to
 * CommentListCallback. A scroll near the end asks for the next page. Posting, replying and
 * deleting each end in a full reload. Like failures restore each comment's local like state.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.base.BaseDialogFragment;
import app.video.loadmore.LoadMoreAdapter;
import app.video.loadmore.LoadMoreState;
import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.common.model.entity.Comment;
import cn.callalin.android.framework.video.lib.utils.VideoStatisticUtils;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import video.action.presenter.VideoLikePresenter;
import video.action.view.VideoLikeView;

import java.util.List;
import java.util.Locale;

public class CommentListDialog extends BaseDialogFragment
        implements CommentListView2, VideoLikeView, CommentBinder.CommentActionListener {

    /**
     * Lets the host track per-video counts. Totals arrive after every page. onCommentStateChanged
     * passes true after a post or reply and false after a confirmed delete.
     */
    public interface CommentListCallback {
        void onCommentCountChanged(int videoPosition, int commentCount);

        void onCommentStateChanged(int videoPosition, boolean increment);
    }

    private CommentListCallback callback;
    private int videoPosition;
    private long subjectId;
    private ImageView closeView;
    private StateLayout stateLayout;
    private TextView commentCountView;
    private TextView commentEntryView;
    private RecyclerView recyclerView;
    private CommentListPresenter presenter;
    private VideoLikePresenter likePresenter;
    /**
     * A single footer instance. After a first page it is always added last, so indexOf finds its
     * row whenever it needs redrawing.
     */
    private final LoadMoreState loadMoreItem = new LoadMoreState();
    private Items items;
    private MultiTypeAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String from;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCancelable(false);
        WindowManager.LayoutParams dialogParams = getDialog().getWindow().getAttributes();
        // Height is 70% of screen height, truncated; for example, a 2000-pixel screen gives 1400.
        dialogParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        dialogParams.width = getResources().getDisplayMetrics().widthPixels;
        getDialog().getWindow().setAttributes(dialogParams);
        getDialog().setCanceledOnTouchOutside(true);
        dialogParams.gravity = Gravity.BOTTOM;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.core__base_dialog);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video__comment_list_dialog, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            videoPosition = getArguments().getInt("video_position", 0);
            subjectId = getArguments().getLong("subjectId", 0);
            from = getArguments().getString("from");
        }

        closeView = (ImageView) view.findViewById(R.id.iv_close);
        stateLayout = (StateLayout) view.findViewById(R.id.loadView);
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
        commentEntryView = (TextView) view.findViewById(R.id.tv_comment);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_comment);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // 20 is only the starting capacity of the backing list.
        items = new Items(20);
        adapter = new MultiTypeAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.register(LoadMoreState.class, new LoadMoreAdapter());
        // The dialog is both the binder's host and its action listener, so row taps come back to
        // the onXxxComment methods below.
        CommentBinder commentBinder = new CommentBinder(this, from);
        commentBinder.setActionListener(this);
        adapter.register(Comment.class, commentBinder);
        presenter = new CommentListPresenter();
        // Both presenters report back to this dialog, through CommentListView2 and VideoLikeView.
        presenter.attachView(this);
        likePresenter = new VideoLikePresenter();
        likePresenter.attachView(this);

        commentEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoStatisticUtils.onEvent(CommentListDialog.this, "点击底部评论栏", null, null, getFrom(CommentListDialog.this));

                if (AccountManager.getInstance().isLoggedIn()) {
                    // A top-level comment: subject type 1, this subject, and parent id 0, whereas
                    // replies pass a comment id.
                    CommentInputDialog dialog = CommentInputDialog.newInstance(1, getSubjectId(CommentListDialog.this), 0, "");
                    dialog.setListener(new CommentInputDialog.CommentPostListener() {
                        @Override
                        public void onPosted(String message, int status) {
                            // Only status 2 reloads the list and reports an increment; other
                            // statuses change nothing here.
                            if (status == 2) {
                                reload(CommentListDialog.this);
                                if (getCallback(CommentListDialog.this) != null) {
                                    getCallback(CommentListDialog.this).onCommentStateChanged(getVideoPosition(CommentListDialog.this), true);
                                }
                            }
                        }
                    });
                    dialog.show(getChildFragmentManager(), "视频评论");
                } else {
                    // A logged-out user is sent to SMS verification instead, and nothing is
                    // posted.
                    LoginSmsModel model = new LoginSmsModel("视频评论").setCheckType(CheckType.TRUE);
                    AccountManager.getInstance().startSmsVerify(getCommentEntryView(CommentListDialog.this).getContext(), model);
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires once scrolling stops, if the footer allows loading and the last visible
                // row is within 6 of the end. For example, with 16 items and the last visible
                // position at 10, 10 + 6 >= 16 triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getLoadMoreItem(CommentListDialog.this).shouldLoad()
                        && getLastVisiblePosition() + 6 >= getAdapter(CommentListDialog.this).getItemCount()) {
                    // Sets footer code 1 and redraws the footer before the request starts, so its
                    // state changes while the page loads.
                    getLoadMoreItem(CommentListDialog.this).setErrorCode(1);
                    int index = getItems(CommentListDialog.this).indexOf(getLoadMoreItem(CommentListDialog.this));
                    if (index >= 0) {
                        getAdapter(CommentListDialog.this).notifyItemChanged(index);
                    }
                    getPresenter(CommentListDialog.this).loadNextPage(1, getSubjectId(CommentListDialog.this));
                }
            }
        });

        stateLayout.setOnRefreshListener(new StateLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the loading state first, then reloads from page one.
                getStateLayout(CommentListDialog.this).showLoading();
                reload(CommentListDialog.this);
            }
        });

        refresh();

        VideoStatisticUtils.onEvent(this, "弹窗出现", null, null, from);
    }

    public int getLastVisiblePosition() {
        // Returns 0 before the layout manager exists.
        return layoutManager != null ? layoutManager.findLastVisibleItemPosition() : 0;
    }

    public final void refresh() {
        // The presenter resets its paging state here, so a refresh always starts over from the
        // first page.
        presenter.loadFirstPage(1, subjectId);
    }

    /**
     * Factory that fills the arguments read in onViewCreated; without them position and subject id
     * stay 0.
     */
    public static CommentListDialog newInstance(int videoPosition, long subjectId, String from) {
        Bundle bundle = new Bundle();
        bundle.putInt("video_position", videoPosition);
        bundle.putLong("subjectId", subjectId);
        bundle.putString("from", from);
        CommentListDialog dialog = new CommentListDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public CommentListDialog setCallback(CommentListCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Static accessors through which the anonymous listeners reach the dialog's private fields.
     */
    private static String getFrom(CommentListDialog dialog) {
        return dialog.from;
    }

    private static void reload(CommentListDialog dialog) {
        dialog.refresh();
    }

    private static StateLayout getStateLayout(CommentListDialog dialog) {
        return dialog.stateLayout;
    }

    private static int getVideoPosition(CommentListDialog dialog) {
        return dialog.videoPosition;
    }

    private static CommentListCallback getCallback(CommentListDialog dialog) {
        return dialog.callback;
    }

    private static long getSubjectId(CommentListDialog dialog) {
        return dialog.subjectId;
    }

    private static TextView getCommentEntryView(CommentListDialog dialog) {
        return dialog.commentEntryView;
    }

    private static LoadMoreState getLoadMoreItem(CommentListDialog dialog) {
        return dialog.loadMoreItem;
    }

    private static MultiTypeAdapter getAdapter(CommentListDialog dialog) {
        return dialog.adapter;
    }

    private static Items getItems(CommentListDialog dialog) {
        return dialog.items;
    }

    private static CommentListPresenter getPresenter(CommentListDialog dialog) {
        return dialog.presenter;
    }

    /**
     * The presenter calls this when a first-page request fails with only a message; it shows the
     * network-error layout.
     */
    @Override
    public void onLoadStart(String message) {
        stateLayout.showNetError();
    }

    @Override
    public void onLoadError(String message) {
        // A first-page failure that carries an error code shows the general error layout.
        stateLayout.showError();
    }

    @Override
    public void onFirstComments(List<Comment> commentList, int total) {
        // An empty first page closes the whole dialog instead of showing an empty list.
        if (CollectionUtils.isEmpty(commentList)) {
            dismiss();
            return;
        }
        // For example, a total of 37 shows "全部评论(37条)".
        commentCountView.setText(String.format(Locale.getDefault(), "全部评论(%d条)", total));
        if (callback != null) {
            callback.onCommentCountChanged(videoPosition, total);
        }
        // Rebuilds the list in full: previous rows are cleared, the new comments are added, and
        // the footer goes last.
        items.clear();
        if (CollectionUtils.isNotEmpty(commentList)) {
            items.addAll(commentList);
            items.add(loadMoreItem);
            adapter.notifyDataSetChanged();
        }
        stateLayout.setState(items.isEmpty() ? 5 : 2);
    }

    @Override
    public void onMoreComments(List<Comment> commentList, int total) {
        commentCountView.setText(String.format(Locale.getDefault(), "全部评论(%d条)", total));
        if (callback != null) {
            callback.onCommentCountChanged(videoPosition, total);
        }
        // When the footer is present it is last, so size - 1 is its index, and new rows go just
        // before it. For example, with size 16 (15 comments plus the footer), 15 new comments fill
        // positions 15 to 29 and the footer moves to 30.
        int size = items.size();
        int index = items.indexOf(loadMoreItem);
        if (index >= 0) {
            items.addAll(index, commentList);
            adapter.notifyItemRangeInserted(size - 1, commentList.size());
        } else {
            items.addAll(commentList);
            adapter.notifyItemRangeInserted(size, commentList.size());
        }
    }

    @Override
    public void onRefreshFailed(String message) {
        // A next-page failure with only a message marks the footer with code 4; the failure with
        // an error code below uses 3. Each redraws only the footer row.
        loadMoreItem.setErrorCode(4);
        int index = items.indexOf(loadMoreItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onLoadMoreFailed(String message) {
        loadMoreItem.setErrorCode(3);
        int index = items.indexOf(loadMoreItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void setLoading(boolean hasMore) {
        // Receives the presenter's hasMore after every page, which the footer later consults
        // through shouldLoad.
        loadMoreItem.setHasMore(hasMore);
        int index = items.indexOf(loadMoreItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onDislikeFailed(long targetId, String message) {
        ToastUtils.showToast("取消点赞失败!");
        // Both dislike-side failure callbacks put the comment back to liked; updateLiked leaves it
        // unchanged if it was already liked.
        updateLiked(targetId, true);
    }

    @Override
    public void onLikeFailed(long targetId, String message) {
        ToastUtils.showToast("取消点赞失败，请检查网络!");
        updateLiked(targetId, true);
    }

    @Override
    public void onDeleteComment(long commentId) {
        // A confirmed delete reports a decrement for the video position the delete dialog returns,
        // then reloads the list.
        CommentDeleteDialog dialog = CommentDeleteDialog.newInstance(videoPosition, commentId);
        dialog.setDeleteListener(new CommentDeleteDialog.DeleteListener() {
            @Override
            public void onDeleteConfirmed(int videoPosition, long commentId) {
                // 更新评论数量记录
                if (getCallback(CommentListDialog.this) != null) {
                    getCallback(CommentListDialog.this).onCommentStateChanged(videoPosition, false);
                }
                // 刷新评论列表
                reload(CommentListDialog.this);
            }
        });
        dialog.show(getChildFragmentManager(), "删除评论");
    }

    @Override
    public void onLikeComment(int position, long commentId) {
        // Forwards to likePresenter.dislike, while onUnlikeComment below forwards to like. The
        // list's local like flags are changed only by the failure handlers through updateLiked.
        likePresenter.dislike(position, commentId);
    }

    @Override
    public void onUnlikeComment(int position, long commentId) {
        likePresenter.like(position, commentId);
    }

    @Override
    public void onReplyComment(int position, long commentId, String content) {
        // The row position is passed as the input dialog's subject type, the tapped comment's id
        // as its parent id, and the content as its hint.
        CommentInputDialog dialog = CommentInputDialog.newInstance(position, subjectId, commentId, content);
        dialog.setListener(new CommentInputDialog.CommentPostListener() {
            @Override
            public void onPosted(String message, int status) {
                // Like a top-level post, only status 2 reports an increment and reloads.
                if (status == 2) {
                    if (getCallback(CommentListDialog.this) != null) {
                        getCallback(CommentListDialog.this).onCommentStateChanged(getVideoPosition(CommentListDialog.this), true);
                    }
                    reload(CommentListDialog.this);
                }
            }
        });
        dialog.show(getChildFragmentManager(), "视频评论");
    }

    @Override
    public void onLikeSuccess(long commentId) {

    }

    @Override
    public void onDislikeSuccess(long commentId) {

    }

    @Override
    public void onLikeError(long commentId, String message) {
        ToastUtils.showToast("点赞失败!");
        // Both like-side failure callbacks put the comment back to not liked.
        updateLiked(commentId, false);
    }

    @Override
    public void onDislikeError(long commentId, String message) {
        ToastUtils.showToast("点赞失败，请检查网络!");
        updateLiked(commentId, false);
    }

    /**
     * Finds the first Comment with this id and stops there. It changes the flag and count only
     * when the flag differs, so a repeated call cannot adjust the count twice. For example, with
     * liked false and a count of 5, passing true gives liked true and a count of 6.
     */
    private void updateLiked(long commentId, boolean liked) {
        List<?> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i) instanceof Comment)) {
                continue;
            }
            Comment comment = (Comment) items.get(i);
            if (comment.getId() != commentId) {
                continue;
            }
            if (comment.isLiked() != liked) {
                comment.setLiked(liked);
                comment.setLikeCount(comment.getLikeCount() + (liked ? 1 : -1));
                adapter.notifyItemChanged(i);
            }
            break;
        }
    }

    @Override
    public String getStatName() {
        // Name under which this dialog is reported for statistics.
        return "评论弹窗页";
    }
}
