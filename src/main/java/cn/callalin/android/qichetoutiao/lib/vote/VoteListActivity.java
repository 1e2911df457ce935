package cn.callalin.android.qichetoutiao.lib.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.article.api.VoteApi2;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;

import cn.callalin.android.qichetoutiao.lib.news.ArticleTitleListActivity;
import cn.callalin.android.qichetoutiao.lib.news.FragmentPageActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A vote's page (the vote_list link): the vote server's list for the vote id, each vote's title
 * with its options and their counts.
 */
public class VoteListActivity extends ArticleTitleListActivity {

    public static void start(Context context, long voteId, String voteType) {
        FragmentPageActivity.start(context, VoteListActivity.class, new Intent()
                .putExtra(EXTRA_TITLE, "投票")
                .putExtra("vote_id", voteId)
                .putExtra("vote_type", voteType));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long voteId = getIntent().getLongExtra("vote_id", 0L);
        ApiExecutor.execute(new ApiTask<VoteListActivity, List<String>>(this) {
            @Override
            public List<String> request() throws Exception {
                List<String> rows = new ArrayList<>();
                JSONArray votes = JSON.parseArray(new VoteApi2().getVoteList(String.valueOf(voteId)));
                for (int i = 0; votes != null && i < votes.size(); i++) {
                    JSONObject vote = votes.getJSONObject(i);
                    rows.add(vote.getString("title"));
                    JSONArray options = vote.getJSONArray("options");
                    for (int j = 0; options != null && j < options.size(); j++) {
                        JSONObject option = options.getJSONObject(j);
                        rows.add("  " + option.getString("content") + "  " + option.getIntValue("count"));
                    }
                }
                return rows;
            }

            @Override
            public void onApiSuccess(List<String> rows) {
                if (get() != null) {
                    get().showRows(rows, "暂无投票");
                }
            }
        });
    }

    @Override
    public void onRowClick(int position) {
    }

    @Override
    public String getStatName() {
        return "投票列表";
    }
}
