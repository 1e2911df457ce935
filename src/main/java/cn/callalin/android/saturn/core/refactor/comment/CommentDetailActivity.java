package cn.callalin.android.saturn.core.refactor.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.core.util.ToastUtils;
import app.debug.tools.ErrorMessages;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.saturn.api.CommentApi;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.refactor.detail.data.CommentDetailParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment's detail page: the comment's conversation, each reply with its author, loaded from the
 * server.
 */
public class CommentDetailActivity extends SaturnBaseTitleActivity {
    public static final String EXTRA_PARAMS = "__comment_detail_params__";

    public CommentDetailParams params;
    public ArrayAdapter<CommentListJsonData> adapter;
    public final List<CommentListJsonData> comments = new ArrayList<>();

    public static void start(CommentDetailParams params) {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(CommentDetailParams params) {
        start(params);
    }

    @Override
    public String getPageTitle() {
        return "回复详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (CommentDetailParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params == null) {
            finish();
            return;
        }
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<CommentListJsonData>(this, android.R.layout.simple_list_item_2, android.R.id.text1, comments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                CommentListJsonData comment = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(
                        comment.getAuthor() == null ? null : comment.getAuthor().getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(comment.getContent());
                return view;
            }
        };
        listView.setAdapter(adapter);
        ((ViewGroup) findViewById(cn.callalin.android.saturn.R.id.container)).addView(listView);
        load();
    }

    /**
     * Fetches the conversation in the background and shows it.
     */
    public void load() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FetchResponse<CommentListJsonData> response = new CommentApi().listCommentsByComment(
                            params.getTopicId(), params.getCommentId(), params.getTagId(), false, false,
                            params.getZoneId(), new ValueHolder());
                    final List<CommentListJsonData> list = response == null ? null : response.getList();
                    ToastUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list != null && !isFinishing()) {
                                comments.clear();
                                comments.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (final Exception e) {
                    ToastUtils.showToast(ErrorMessages.fromException(e));
                }
            }
        });
    }

    @Override
    public String getStatName() {
        return "回复详情";
    }
}
