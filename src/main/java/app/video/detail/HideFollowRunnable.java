/*
 * Delayed task posted after a successful follow click; it hides the holder's follow icon and
 * clears the tag that held this task.
 */
package app.video.detail;

import android.view.View;

public class HideFollowRunnable implements Runnable {

    public final VideoClickListener clickListener;

    public HideFollowRunnable(VideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.holder.followIcon.setVisibility(View.GONE);
        clickListener.holder.followIcon.setTag(null);
    }
}
