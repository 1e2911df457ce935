/*
 * Callback with one method that receives the LikeButton that was liked.
 */
package app.span.like;

import cn.callalin.android.saturn.owners.widget.likebutton.LikeButton;

public interface LikeListener {
    void onLike(LikeButton button);
}
