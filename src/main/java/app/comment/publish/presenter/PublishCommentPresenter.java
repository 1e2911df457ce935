/*
 * Builds a comment-creation request and sends it through the comment API. The content comes from
 * the publish view's text, and the optional city comes from the location helper. The place token
 * and topic come from the model. The API response is returned to the caller, and any exception the
 * API call throws propagates out of doPublish.
 */
package app.comment.publish.presenter;

import android.app.Activity;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.reform.mvp.model.PublishCommentModel;

import app.core.location.LocationInfo;
import comment.core.CommentManager;
import comment.core.params.CommentCreateParams;
import comment.core.publish.view.PublishView;

import java.util.List;

public class PublishCommentPresenter extends PublishPresenter<PublishCommentModel, CommentListJsonData> {

    public PublishCommentPresenter(Activity activity, PublishView publishView) {
        super(activity, publishView);
    }

    @Override
    public CommentListJsonData doPublish(PublishCommentModel model) throws Exception {
        String content = view.getContentView().getText().toString();
        List mediaDataList = null;
        LocationInfo location = locationHelper.getLocation();
        final CommentCreateParams params = new CommentCreateParams();

        // City name and code are set only when a location is available; otherwise the params keep
        // their defaults.
        if (location != null) {
            params.setCityName(location.getCityName());
            params.setCityCode(location.getCityCode());
        }

        params.setContent(content);
        params.setMediaList(mediaDataList);
        // The place token and topic from the model say where the new comment belongs.
        params.setPlaceToken(model.placeToken);
        params.setTopic(model.topic);

        CommentListJsonData data = CommentManager.getInstance().getCommentApi().publishComment(params);
        return data;
    }
}
