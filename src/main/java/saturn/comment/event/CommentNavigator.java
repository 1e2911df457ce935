package saturn.comment.event;

import android.app.Activity;

import app.saturn.navigation.SaturnRouter;

import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.refactor.detail.data.CommentDetailParams;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonCommentViewModel;

/**
 * Opens the detail page of a comment of a row, or of the comment a row quotes.
 */
public class CommentNavigator {

    public static void openCommentDetail(Activity activity, TopicDetailCommonCommentViewModel model) {
        if (model == null) {
            return;
        }
        open(activity, model.getCommentListJsonData());
    }

    public static void navigate(Activity activity, TopicDetailCommonCommentViewModel model, CommentListJsonData quoted) {
        open(activity, quoted);
    }

    public static void open(Activity activity, CommentListJsonData comment) {
        if (activity == null || activity.isFinishing() || comment == null) {
            return;
        }
        SaturnRouter.openCommentDetail(new CommentDetailParams(comment.getTopicId(), comment.getCommentId(), 1, 0L));
    }
}
