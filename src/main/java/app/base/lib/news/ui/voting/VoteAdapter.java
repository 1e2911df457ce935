package app.base.lib.news.ui.voting;

import android.view.View;
import android.view.ViewGroup;

import app.discovery.vote.VoteItemViewHolder;
import app.news.list.BaseListAdapter;

import cn.callalin.android.qichetoutiao.lib.vote.VoteItemEntity;

import java.util.List;

/**
 * The rows of a vote list: a vote card (VoteItemViewHolder) for each vote, on its host's page; a
 * card's vote replaces its row's vote with the server's.
 */
public class VoteAdapter extends BaseListAdapter<VoteItemEntity> {
    public final VoteHost host;

    public VoteAdapter(VoteHost host, List<VoteItemEntity> items) {
        super(items);
        this.host = host;
    }

    @Override
    public View bindView(VoteItemEntity item, int position, View convertView, ViewGroup parent) {
        VoteItemViewHolder holder = convertView == null ? new VoteItemViewHolder(host, this, parent, false)
                : (VoteItemViewHolder) convertView.getTag();
        holder.getView().setTag(holder);
        holder.bind(item);
        return holder.getView();
    }
}
