/*
 * Stores, per signed-in user, the time of that user's latest successful comment publish and tells
 * whether that time falls today. The singleton registers its publish listener once, when it is
 * built. Each success overwrites the stored time under the current user's id, and the check reads
 * it back.
 */
package app.debug.tools;

import app.core.util.SharedPrefs;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import saturn.comment.event.CommentPublisher;

/**
 * 描述：追踪第一条评论时间
 *
 */
public class FirstCommentTracker {

    /**
     * Built eagerly, so the listener is registered as soon as the class loads.
     */
    private static FirstCommentTracker INSTANCE = new FirstCommentTracker();

    public static FirstCommentTracker getInstance() {
        return INSTANCE;
    }

    public static String getCurrentUserId() {
        AuthUser user = AccountManager.getInstance().getUser();
        // With no user signed in, the key is the empty string.
        return user == null ? "" : user.getCallalinId();
    }

    private FirstCommentTracker() {
        new CommentPublisher().register(new CommentPublisher.PublishListener() {
            @Override
            public void onPublishSuccess(CommentListJsonData data) {
                saveFirstCommentTime();
            }

            @Override
            public void onFail() {

            }
        });
    }

    public boolean isFirstCommentToday() {
        long time = loadFirstCommentTime();
        // 0 is the default for a user with nothing stored, so it means no comment.
        if (time <= 0) {
            return false;
        }
        return DimenUtils.isToday(time);
    }

    private void saveFirstCommentTime() {
        SharedPrefs.putLong(
                "__first_comment__",
                getCurrentUserId(),
                System.currentTimeMillis()
        );
    }

    private long loadFirstCommentTime() {
        return SharedPrefs.getLong("__first_comment__", getCurrentUserId(), 0L);
    }
}
