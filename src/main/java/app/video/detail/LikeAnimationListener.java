/*
 * Finishes a like toggle once the praise icon's shrink animation ends. It flips the video's liked
 * flag, moves the like count by one and tells the binder's action listener. It then swaps the
 * icon, rewrites the count text and grows the icon back in with scaleIn.
 */
package app.video.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.video.util.PlayCountFormatter;

import cn.callalin.android.framework.video.lib.R;

public class LikeAnimationListener extends AnimatorListenerAdapter {

    public final VideoClickListener clickListener;

    public LikeAnimationListener(VideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The branch follows the flag at animation end, not at click time; e.g. liked with 10
        // likes becomes unliked with 9.
        if (clickListener.video.isLiked()) {
            clickListener.video.setLiked(false);
            clickListener.video.setLikeCount(clickListener.video.getLikeCount() - 1);
            clickListener.binder.listener.onUnlike(clickListener.video.getId());
            clickListener.holder.praiseIcon.setImageResource(R.drawable.video__video_icon_praise_default);
        } else {
            clickListener.video.setLiked(true);
            clickListener.video.setLikeCount(clickListener.video.getLikeCount() + 1);
            clickListener.binder.listener.onLike(clickListener.video.getId());
            clickListener.holder.praiseIcon.setImageResource(R.drawable.video__video_icon_praise_selected);
        }

        clickListener.holder.praiseCount.setText(PlayCountFormatter.formatCount(clickListener.video.getLikeCount()));
        clickListener.binder.scaleIn(clickListener.holder.praiseIcon, null);
    }
}
