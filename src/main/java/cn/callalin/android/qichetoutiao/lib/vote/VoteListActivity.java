package cn.callalin.android.qichetoutiao.lib.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.article.api.VoteApi2;
import app.base.lib.news.ui.voting.VoteAdapter;
import app.base.lib.news.ui.voting.VoteHost;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;

import cn.callalin.android.qichetoutiao.lib.news.ArticleTitleListActivity;
import cn.callalin.android.qichetoutiao.lib.news.FragmentPageActivity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * A vote's page (the vote_list link): the vote server's list for the vote id, a vote card for each
 * vote (VoteAdapter), whose options vote and then show the counts.
 */
public class VoteListActivity extends ArticleTitleListActivity implements VoteHost {
    public VoteAdapter voteAdapter;

    /** The vote page with no vote id, as the link without one opens it. */
    public static void start(Context context) {
        start(context, 0L, null);
    }

    public static void start(Context context, long voteId, String voteType) {
        FragmentPageActivity.start(context, VoteListActivity.class, new Intent()
                .putExtra(EXTRA_TITLE, "投票")
                .putExtra("vote_id", voteId)
                .putExtra("vote_type", voteType));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voteAdapter = new VoteAdapter(this, new ArrayList<VoteItemEntity>());
        listView.setAdapter(voteAdapter);
        final long voteId = getIntent().getLongExtra("vote_id", 0L);
        ApiExecutor.execute(new ApiTask<VoteListActivity, List<VoteItemEntity>>(this) {
            @Override
            public List<VoteItemEntity> request() throws Exception {
                return JSON.parseArray(new VoteApi2().getVoteList(String.valueOf(voteId)), VoteItemEntity.class);
            }

            @Override
            public void onApiSuccess(List<VoteItemEntity> votes) {
                if (get() != null) {
                    get().voteAdapter.getItems().addAll(votes);
                    get().voteAdapter.notifyDataSetChanged();
                    get().emptyView.setText("暂无投票");
                }
            }
        });
    }

    /** The vote cards take their own taps: an option votes, the card opens its content. */
    @Override
    public void onRowClick(int position) {
    }

    @Override
    public String getStatName() {
        return "投票列表";
    }
}
