package app.base.lib.news.ui.voting;

import android.view.ViewGroup;
import android.widget.TextView;

import app.discovery.vote.VoteItemViewHolder;

import cn.callalin.android.qichetoutiao.lib.vote.VoteItemEntity;

import java.util.Locale;

/**
 * A vote card's countdown: the time left until the vote closes, told again each second while the
 * card's page lives; when it runs out the open vote waits for its draw (status 1) and the card
 * shows so.
 */
public class CountDownHelper implements Runnable {
    public final VoteItemViewHolder holder;
    public final VoteHost host;
    public VoteItemEntity voteItem;
    public TextView timeText;

    public CountDownHelper(VoteItemViewHolder holder, VoteHost host, boolean inList) {
        this.holder = holder;
        this.host = host;
    }

    public void bind(VoteItemEntity voteItem, ViewGroup countDownLayout) {
        this.voteItem = voteItem;
        if (timeText == null) {
            timeText = new TextView(countDownLayout.getContext());
            timeText.setTextColor(0xFF999999);
            countDownLayout.addView(timeText);
        }
        timeText.removeCallbacks(this);
        run();
    }

    @Override
    public void run() {
        if (host != null && host.isDestroyed()) {
            return;
        }
        long left = (voteItem.endTime - System.currentTimeMillis()) / 1000;
        if (left <= 0) {
            if (voteItem.status == 0) {
                voteItem.status = 1;
                holder.refresh();
            }
            return;
        }
        timeText.setText(String.format(Locale.CHINA, "距结束 %d天 %02d:%02d:%02d", left / 86400, left / 3600 % 24, left / 60 % 60, left % 60));
        timeText.postDelayed(this, 1000);
    }
}
