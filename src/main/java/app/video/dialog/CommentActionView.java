/*
 * Callback contract a view implements to hear how deleting a comment ended.
 */
package app.video.dialog;

import app.fragment.base.BaseModel2;

public interface CommentActionView extends BaseModel2 {

    void onDeleted(long commentId);

    void onDeleteFailed(String message);

    void onDeleteError(String message);
}
