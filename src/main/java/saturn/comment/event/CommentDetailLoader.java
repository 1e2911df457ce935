/*
 * Loads pages of replies under one comment and keeps the host's list in step with publish and
 * delete events. loadComments requests a page from the current cursor. The first page, with a null
 * cursor, also yields the leading comment, hot replies tagged hotTag and a hint row, and every
 * page appends regular replies tagged itemTag. bindListeners, called from the constructor, uses
 * these identity tags to insert published replies before the first regular one and to remove
 * deleted ones, dropping the hint once no hot reply remains. release hands cleanup to the
 * CommentPublisher.
 */
package saturn.comment.event;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.saturn.comment.request.ReplyListRequest;
import app.topic.detail.CommentViewModelFactory;
import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import app.debug.tools.SaturnLog;
import owners.list.PageCursorHolder;

import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.core.refactor.comment.model.CommentDetailResponse;
import cn.callalin.android.saturn.core.refactor.comment.model.viewmodel.CommentDetailHintViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseCommentViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonCommentViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CommentDetailLoader extends PageCursorHolder {

    public final CommentHost host;

    /**
     * Compared by identity with ==, so only rows built here with this object count as hot; itemTag
     * works the same way for regular replies.
     */
    public Object hotTag = new Object();

    public Object itemTag = new Object();

    /**
     * Set from a first page that carries extra data; publish events are accepted only for its
     * topic id, and deleting it finishes the activity.
     */
    public CommentListJsonData firstComment = null;

    /**
     * Kept so the delete listener can remove the hint once the last hot reply is gone.
     */
    public CommentDetailHintViewModel hintModel = null;

    public final CommentPublisher commentFetcher;

    public CommentDetailLoader(CommentHost host) {
        this.host = host;
        this.commentFetcher = new CommentPublisher();

        bindListeners();
    }

    /**
     * A RequestException or missing response yields null, a response without data an empty list,
     * and otherwise this page's view models; other exceptions propagate.
     */
    public List<TopicDetailBaseViewModel> loadComments(final long commentId) {
        BaseTopicListRequest<CommentDetailResponse> request = new ReplyListRequest(commentId);
        CommentDetailResponse response = null;
        try {
            response = request.setCursor(getPageModel().getCursor())
                    .build()
                    .execute();
        } catch (final RequestException e) {
            SaturnLog.logInfo(e.getMessage());
            // Error code 10302 on the first page finishes the host activity and shows the server
            // message; on later pages it just leads to the null return below.
            if (getPageModel().getCursor() == null && e.getErrorCode() == 10302) {
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (host != null && host.isAdded()) {
                            host.getActivity().finish();
                        }
                        ToastUtils.showToast(e.getMessage());
                    }
                });
                return null;
            }
        }

        if (response == null) {
            return null;
        }
        List<TopicDetailBaseViewModel> models = new ArrayList<>();
        if (response.getData() != null) {
            if (getPageModel().getCursor() == null && response.getData().getExtraData() != null) {
                firstComment = response.getData().getExtraData().getComment();
                if (firstComment != null) {
                    TopicDetailCommonCommentViewModel firstViewModel =
                            CommentViewModelFactory.createCommonModel(
                                    firstComment, null, null, 0,
                                    new AtomicInteger(), 0);
                    firstViewModel.setShowDivider(false);
                    firstViewModel.setPage(2);
                    models.add(firstViewModel);

                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (host != null && host.isAdded()) {
                                host.onFirstCommentLoaded();
                            }
                        }
                    });
                }
                List<CommentListJsonData> hotReplies = response.getData().getExtraData().getHotReplyList();
                if (CollectionUtils.isNotEmpty(hotReplies)) {
                    List<TopicDetailCommonCommentViewModel> cms = CommentViewModelFactory.createModels(hotReplies, hotTag, 0);
                    if (CollectionUtils.isNotEmpty(cms)) {
                        // Only the last hot reply hides its divider, and the hint is added only
                        // when at least one hot model was built.
                        TopicDetailCommonCommentViewModel last = cms.get(cms.size() - 1);
                        last.setShowDivider(false);
                        models.addAll(cms);

                        hintModel = new CommentDetailHintViewModel();
                        models.add(hintModel);
                    }
                }
            }
            if (response.getData().getItemList() != null) {
                models.addAll(CommentViewModelFactory.createModels(response.getData().getItemList(), itemTag, 0));
                // The cursor moves only when an item list arrived, so a response without one
                // leaves the next request on the same cursor.
                updateCursor(response.getData());
            }
        }
        return models;
    }

    // Index of the first regular reply; new replies are inserted there
    public final int findCommentIndex() {
        List<TopicDetailBaseViewModel> models = host.getDataList();
        for (int i = 0; i < models.size(); i++) {
            TopicDetailBaseViewModel model = models.get(i);
            if (model instanceof TopicDetailCommonCommentViewModel) {
                if (model.tag == itemTag) {
                    return i;
                }
            }
        }
        // Falls back to 1 when no regular reply exists; for example, a list holding only hot rows
        // and the hint still gets the new reply at index 1.
        return 1;
    }

    public CommentListJsonData getFirstComment() {
        return firstComment;
    }

    public final void bindListeners() {
        commentFetcher.setPublishListener(new CommentPublisher.PublishListener() {
            @Override
            public void onPublishSuccess(CommentListJsonData newComment) {
                if (host == null || !host.isAdded()) {
                    return;
                }
                if (newComment == null) {
                    return;
                }
                // Nothing is inserted before a first page has set firstComment, and replies for
                // other topics are ignored.
                if (firstComment == null || newComment.getTopicId() != firstComment.getTopicId()) {
                    return;
                }
                List<TopicDetailBaseViewModel> models = host.getDataList();
                if (models == null) {
                    models = new ArrayList<>();
                }
                TopicDetailBaseViewModel viewModel =
                        CommentViewModelFactory.createBaseModel(newComment, null, 0, 0);
                // Tagging it as regular makes findCommentIndex return its position next time, so
                // each later reply is inserted before it and the newest stays first.
                viewModel.tag = itemTag;
                models.add(findCommentIndex(), viewModel);
                host.updateDataList(models);
            }

            @Override
            public void onFail() {
            }
        });

        commentFetcher.setDeleteListener(new CommentPublisher.CommentDeleteListener() {
            @Override
            public void onDeleteSuccess(long commentId, CommentListJsonData delComment, long topicId) {
                if (host == null || !host.isAdded()) {
                    return;
                }
                if (commentId <= 0) {
                    return;
                }
                List<TopicDetailBaseViewModel> models = host.getDataList();
                if (models == null) {
                    return;
                }
                boolean hasHotComment = false;
                // Deleting the leading comment finishes the host activity instead of editing the
                // list.
                if (firstComment != null && firstComment.getCommentId() == commentId) {
                    host.getActivity().finish();
                    return;
                }
                // Removing through the iterator allows deletion during the scan; every row with
                // this id goes, and hasHotComment notes whether any remaining row carries hotTag.
                Iterator<TopicDetailBaseViewModel> it = models.iterator();
                while (it.hasNext()) {
                    TopicDetailBaseViewModel model = it.next();
                    if (model instanceof TopicDetailBaseCommentViewModel) {
                        if (((TopicDetailBaseCommentViewModel) model).getCommentListJsonData().getCommentId() == commentId) {
                            it.remove();
                        } else {
                            if (model.tag == hotTag) {
                                hasHotComment = true;
                            }
                        }
                    }
                }
                // Deleting the only hot reply removes both that row and the hint.
                if (hintModel != null && !hasHotComment && CollectionUtils.isNotEmpty(models)) {
                    models.remove(hintModel);
                }
                host.updateDataList(models);

            }
        });
    }

    public void release() {
        commentFetcher.release();
    }

}
