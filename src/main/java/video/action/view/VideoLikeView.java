/*
 * Receives VideoLikePresenter's results per subjectId: a success, an Error variant for failure
 * messages, and a Failed variant for error codes or false results.
 */
package video.action.view;

import app.fragment.base.BaseModel2;

public interface VideoLikeView extends BaseModel2 {
    void onDislikeError(long subjectId, String message);

    void onDislikeSuccess(long subjectId);

    void onLikeSuccess(long subjectId);

    void onLikeError(long subjectId, String message);

    void onLikeFailed(long subjectId, String message);

    void onDislikeFailed(long subjectId, String message);
}
