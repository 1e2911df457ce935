/*
 * Keeps a comment list in step with events delivered through LikeManager. The constructor builds
 * three listeners and registers them: a published reply is inserted below its comment, a changed
 * reply is removed, and a deleted comment closes the detail activity. The list belongs to the
 * subclass, which exposes it through getList and takes the edited result through updateList; the
 * handlers reach the list only through these two methods.
 */
package comment.detail;

import android.app.Activity;

import comment.manager.CommentDeleteListener;
import comment.manager.PublishReplyListener;
import comment.manager.ReplyChangeListener;
import app.core.util.CollectionUtils;

import cn.callalin.android.comment.api.data.CommentReplyJsonData;
import cn.callalin.android.comment.reform.activity.CommentDetailActivity;
import cn.callalin.android.comment.reform.detail.CommentDetailConfig;
import cn.callalin.android.comment.reform.mvp.model.CommentBaseModel;
import cn.callalin.android.comment.reform.mvp.model.CommentItemModel;
import cn.callalin.android.comment.reform.mvp.model.CommentReplyListModel;
import cn.callalin.android.comment.reform.mvp.model.PublishReplyModel;
import cn.callalin.android.core.config.CallalinConfig;

import comment.core.CommentManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CommentEventHandler {

    public final CommentDetailConfig detailConfig;
    public PublishReplyListener replyListener;
    public CommentDeleteListener deleteListener;
    public ReplyChangeListener replyChangeListener;

    /**
     * Registration happens here, so creating a handler is enough to start receiving events. The
     * subclass's getList and updateList are called only later, when an event arrives.
     */
    public CommentEventHandler(CommentDetailConfig detailConfig) {
        this.detailConfig = detailConfig;
        bindListeners();
    }

    public final void bindListeners() {
        // Only a successful publish changes the list; the start and error callbacks are ignored.
        replyListener = new PublishReplyListener() {
            @Override
            public void onPublishStart(PublishReplyModel model) {
            }

            @Override
            public void onPublishSuccess(PublishReplyModel model, CommentReplyJsonData replyData) {
                addReply(replyData);
            }

            @Override
            public void onPublishError(PublishReplyModel model, Throwable error) {
            }
        };
        deleteListener = new CommentDeleteListener() {
            @Override
            public void onDeleted(long commentId) {
                List<CommentBaseModel> list = getList();
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }

                boolean updated = false;
                for (Iterator<CommentBaseModel> iterator = list.iterator(); iterator.hasNext(); ) {
                    CommentBaseModel item = iterator.next();
                    if (!(item instanceof CommentItemModel)) {
                        continue;
                    }
                    CommentItemModel itemModel = (CommentItemModel) item;
                    if (itemModel.data.getId() == commentId) {
                        iterator.remove();
                    }
                    updated = true;
                    break;
                }
                // When set, this closes the current activity only if it is a CommentDetailActivity
                // that is not already finishing; updateList is not called on this path.
                if (updated) {
                    final Activity activity = CallalinConfig.getCurrentActivity();
                    if (activity != null && !activity.isFinishing()) {
                        if (activity instanceof CommentDetailActivity) {
                            activity.finish();
                        }
                    }
                }
            }
        };

        replyChangeListener = new ReplyChangeListener() {
            @Override
            public void onReplyChanged(long commentId, long replyId) {
                List<CommentBaseModel> list = getList();
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }

                boolean updated = false;
                // Removes the first reply row whose reply id matches, and calls updateList only
                // when a row was removed.
                for (Iterator<CommentBaseModel> iterator = list.iterator(); iterator.hasNext(); ) {
                    CommentBaseModel item = iterator.next();
                    if (!(item instanceof CommentReplyListModel)) {
                        continue;
                    }
                    CommentReplyListModel replyListModel = (CommentReplyListModel) item;
                    if (replyListModel.replyData.getReplyId() == replyId) {
                        iterator.remove();
                        updated = true;
                        break;
                    }
                }

                if (updated) {
                    updateList(list);
                }
            }
        };

        // All three listeners are registered with the LikeManager held by CommentManager.
        CommentManager.getInstance().getLikeManager().addPublishReplyListener(replyListener);
        CommentManager.getInstance().getLikeManager().addDeleteListener(deleteListener);
        CommentManager.getInstance().getLikeManager().addReplyChangeListener(replyChangeListener);
    }

    /**
     * Inserts the new reply directly after the comment whose id equals its dianpingId, and raises
     * the poi of each later reply row by one so the new row takes poi 0. For example, [comment 5,
     * reply poi 0, reply poi 1] with a reply to 5 gives commentIndex 0; the old replies become poi
     * 1 and 2, and the new reply is added at index 1 with poi 0.
     */
    public final void addReply(CommentReplyJsonData replyData) {
        List<CommentBaseModel> list = getList();
        // A null list becomes a new empty one, which is still handed to updateList even though no
        // comment can match.
        if (list == null) {
            list = new ArrayList<>();
        }
        int index = 0;
        int commentIndex = -1;
        for (CommentBaseModel item : list) {
            if (item instanceof CommentItemModel
                    && ((CommentItemModel) item).data.getId() == replyData.getDianpingId()) {
                commentIndex = index;
                // The matched comment is skipped without counting, but commentIndex already equals
                // its position because index counts only the items before it.
                continue;
            }
            if (item instanceof CommentReplyListModel && commentIndex != -1) {
                ((CommentReplyListModel) item).poi++;
            }
            index++;
        }

        // With no matching comment nothing is inserted, but updateList still runs.
        if (commentIndex != -1) {
            list.add(commentIndex + 1, new CommentReplyListModel(detailConfig.getCommentConfig(), 0, replyData));
        }

        updateList(list);
    }

    /**
     * 更新列表
     */
    public abstract void updateList(List<CommentBaseModel> list);

    /**
     * 获取列表
     */
    public abstract List<CommentBaseModel> getList();
}
