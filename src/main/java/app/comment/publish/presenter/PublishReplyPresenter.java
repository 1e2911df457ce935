/*
 * Builds a reply-creation request and sends it through the comment API, returning the response.
 * The content comes from the publish view's text, and the reply target comes from the model's
 * commentId and replyReplyId. The city is added only when the location helper has a location. Any
 * exception the API call throws propagates out of doPublish.
 */
package app.comment.publish.presenter;

import android.app.Activity;

import cn.callalin.android.comment.api.data.CommentReplyJsonData;
import cn.callalin.android.comment.reform.mvp.model.PublishReplyModel;

import app.core.location.LocationInfo;
import comment.core.CommentManager;
import comment.core.params.ReplyCreateParams;
import comment.core.publish.view.PublishView;

public class PublishReplyPresenter extends PublishPresenter<PublishReplyModel, CommentReplyJsonData> {

    public PublishReplyPresenter(Activity activity, PublishView publishView) {
        super(activity, publishView);
    }

    @Override
    public CommentReplyJsonData doPublish(PublishReplyModel model) throws Exception {
        String content = view.getContentView().getText().toString();

        final ReplyCreateParams params = new ReplyCreateParams();
        params.setContent(content);
        // replyReplyId and commentId from the model identify what the reply answers.
        params.setReplyReplyId(model.replyReplyId);

        LocationInfo location = locationHelper.getLocation();
        // Without a location the city fields stay unset.
        if (location != null) {
            params.setCityName(location.getCityName());
            params.setCityCode(location.getCityCode());
        }
        params.setCommentId(model.commentId);

        CommentReplyJsonData data =
                CommentManager.getInstance().getCommentApi().publishReply(params);
        return data;
    }
}
