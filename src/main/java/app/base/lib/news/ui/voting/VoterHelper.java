package app.base.lib.news.ui.voting;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.vote.VoteItemEntity;
import cn.callalin.android.qichetoutiao.lib.vote.VoteUserEntity;

/**
 * The voters of a vote card: each voter's avatar not shown yet floats up once over the options,
 * on the side of the option it chose (the first on the left), and fades, while the page lives.
 */
public class VoterHelper {
    public final VoteHost host;

    public VoterHelper(VoteHost host, boolean inList) {
        this.host = host;
    }

    public void bind(VoteItemEntity voteItem, final ViewGroup voterLayout, TextView joinCountText) {
        if (voteItem.voteUsers == null || (host != null && host.isDestroyed())) {
            return;
        }
        int size = (int) (32 * voterLayout.getResources().getDisplayMetrics().density);
        for (VoteUserEntity user : voteItem.voteUsers) {
            if (user.hasShowAnimator) {
                continue;
            }
            user.hasShowAnimator = true;
            boolean left = voteItem.voteOptions == null || voteItem.voteOptions.isEmpty()
                    || voteItem.voteOptions.get(0).optionId.equals(user.optionId);
            final ImageView avatar = new ImageView(voterLayout.getContext());
            avatar.setBackgroundResource(R.drawable.user__default_avatar);
            voterLayout.addView(avatar, new FrameLayout.LayoutParams(size, size, (left ? Gravity.START : Gravity.END) | Gravity.BOTTOM));
            ImageLoader.display(user.avatar, avatar);
            avatar.animate().translationY(-2 * size).alpha(0f).setDuration(1500).withEndAction(new Runnable() {
                @Override
                public void run() {
                    voterLayout.removeView(avatar);
                }
            });
        }
    }
}
