package comment.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.cache.weak.WeakRefList;
import app.comment.core.PublishListener;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.api.data.CommentReplyJsonData;
import cn.callalin.android.comment.reform.mvp.model.PublishCommentModel;
import cn.callalin.android.comment.reform.mvp.model.PublishReplyModel;
import cn.callalin.android.comment.reform.mvp.model.PublishViewModel;
import cn.callalin.android.core.config.CallalinConfig;

import java.io.Serializable;

/**
 * Hands the comment module's events to whoever listens: the publishes that the publish presenters
 * broadcast (comments to the publish listeners, replies to the reply listeners), and who listens
 * for deleted comments and replies. Listeners are held softly, as long as their owners keep them.
 */
public class LikeManager {
    public final WeakRefList<PublishListener<CommentListJsonData, PublishCommentModel>> publishListeners = new WeakRefList<>();
    public final WeakRefList<PublishReplyListener> replyListeners = new WeakRefList<>();
    public final WeakRefList<CommentDeleteListener> deleteListeners = new WeakRefList<>();
    public final WeakRefList<ReplyChangeListener> replyChangeListeners = new WeakRefList<>();

    public final BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Serializable model = intent.getSerializableExtra("__extra_view_model__");
            if (model instanceof PublishCommentModel) {
                onCommentEvent(intent.getAction(), (PublishCommentModel) model, intent);
            } else if (model instanceof PublishReplyModel) {
                onReplyEvent(intent.getAction(), (PublishReplyModel) model, intent);
            }
        }
    };

    public LikeManager() {
        IntentFilter filter = new IntentFilter("__action_publish_start___");
        filter.addAction("__action_publish_success___");
        filter.addAction("__action_publish_fail___");
        CallalinConfig.getLocalBroadcastManager().registerReceiver(publishReceiver, filter);
    }

    private void onCommentEvent(final String action, final PublishCommentModel model, final Intent intent) {
        publishListeners.forEach(new WeakRefList.Visitor<PublishListener<CommentListJsonData, PublishCommentModel>>() {
            @Override
            public boolean visit(PublishListener<CommentListJsonData, PublishCommentModel> listener) {
                if ("__action_publish_start___".equals(action)) {
                    listener.onPublishStart(model);
                } else if ("__action_publish_success___".equals(action)) {
                    listener.onPublishSuccess(model, (CommentListJsonData) intent.getSerializableExtra("__extra_publish_data__"));
                } else {
                    listener.onPublishFail(model, (Exception) intent.getSerializableExtra("__extra_exception__"));
                }
                return false;
            }
        });
    }

    private void onReplyEvent(final String action, final PublishReplyModel model, final Intent intent) {
        replyListeners.forEach(new WeakRefList.Visitor<PublishReplyListener>() {
            @Override
            public boolean visit(PublishReplyListener listener) {
                if ("__action_publish_start___".equals(action)) {
                    listener.onPublishStart(model);
                } else if ("__action_publish_success___".equals(action)) {
                    listener.onPublishSuccess(model, (CommentReplyJsonData) intent.getSerializableExtra("__extra_publish_data__"));
                } else {
                    listener.onPublishError(model, (Throwable) intent.getSerializableExtra("__extra_exception__"));
                }
                return false;
            }
        });
    }

    public void addListener(PublishListener<CommentListJsonData, PublishCommentModel> listener) {
        publishListeners.add(listener);
    }

    public void addPublishReplyListener(PublishReplyListener listener) {
        replyListeners.add(listener);
    }

    public void addDeleteListener(CommentDeleteListener listener) {
        deleteListeners.add(listener);
    }

    public void addReplyChangeListener(ReplyChangeListener listener) {
        replyChangeListeners.add(listener);
    }
}
