package saturn.comment.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;

/**
 * Hears the community's comment broadcasts (a comment sent, a send that failed, a comment deleted)
 * and hands them to its listeners. It registers itself with the local broadcast manager when
 * created and stays registered until release.
 */
public class CommentPublisher {

    public static final String ACTION_SEND_COMMENT_SUCCESS = "cn.callalin.android.saturn.ACTION_SEND_COMMENT_SUCCESS";
    public static final String ACTION_SEND_COMMENT_FAILURE = "cn.callalin.android.saturn.ACTION_SEND_COMMENT_FAILURE";
    public static final String ACTION_DELETE_COMMENT_SUCCESS = "cn.callalin.android.saturn.ACTION_DELETE_COMMENT_SUCCESS";
    public static final String EXTRA_COMMENT = "__comment__";
    public static final String EXTRA_COMMENT_ID = "__comment_id__";
    public static final String EXTRA_TOPIC_ID = "__topic_id__";

    public PublishListener publishListener;
    public CommentDeleteListener deleteListener;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_SEND_COMMENT_SUCCESS.equals(action)) {
                if (publishListener != null) {
                    publishListener.onPublishSuccess((CommentListJsonData) intent.getSerializableExtra(EXTRA_COMMENT));
                }
            } else if (ACTION_SEND_COMMENT_FAILURE.equals(action)) {
                if (publishListener != null) {
                    publishListener.onFail();
                }
            } else if (ACTION_DELETE_COMMENT_SUCCESS.equals(action)) {
                if (deleteListener != null) {
                    deleteListener.onDeleteSuccess(intent.getLongExtra(EXTRA_COMMENT_ID, 0),
                            (CommentListJsonData) intent.getSerializableExtra(EXTRA_COMMENT),
                            intent.getLongExtra(EXTRA_TOPIC_ID, 0));
                }
            }
        }
    };

    public CommentPublisher() {
        IntentFilter filter = new IntentFilter(ACTION_SEND_COMMENT_SUCCESS);
        filter.addAction(ACTION_SEND_COMMENT_FAILURE);
        filter.addAction(ACTION_DELETE_COMMENT_SUCCESS);
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(receiver, filter);
    }

    public void register(PublishListener listener) {
        setPublishListener(listener);
    }

    public void setPublishListener(PublishListener publishListener) {
        this.publishListener = publishListener;
    }

    public void setDeleteListener(CommentDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void release() {
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(receiver);
        publishListener = null;
        deleteListener = null;
    }

    public interface PublishListener {
        void onPublishSuccess(CommentListJsonData comment);

        void onFail();
    }

    public interface CommentDeleteListener {
        void onDeleteSuccess(long commentId, CommentListJsonData comment, long topicId);
    }
}
