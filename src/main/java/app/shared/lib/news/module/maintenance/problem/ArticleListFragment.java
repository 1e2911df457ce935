package app.shared.lib.news.module.maintenance.problem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.ToastUtils;
import app.core.utils.Logger;
import maintenance.plan.ProblemMenuApi;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.maintenance.RemoteMenuData;

import java.util.List;

/**
 * The entries of one car-use directory (articles, web pages or further directories), as its menu
 * lists them; a tap opens the entry.
 */
public class ArticleListFragment extends Fragment {
    private static final String KEY_DIRECTORY_ID = "directoryId";
    private static final String KEY_TITLE = "title";

    private RecyclerView recyclerView;
    private TextView stateView;

    public static ArticleListFragment newInstance(long directoryId, String title) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_DIRECTORY_ID, directoryId);
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateView = new TextView(inflater.getContext());
        stateView.setText("加载中...");
        root.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final long directoryId = getArguments() == null ? 0 : getArguments().getLong(KEY_DIRECTORY_ID);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<RemoteMenuData> entries = null;
                try {
                    entries = new ProblemMenuApi().loadProblemMenu(directoryId);
                } catch (Exception e) {
                    Logger.error("ArticleListFragment", e.getMessage());
                }
                final List<RemoteMenuData> result = entries;
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(result);
                    }
                });
            }
        });
    }

    private void show(List<RemoteMenuData> entries) {
        if (!isAdded() || recyclerView == null) {
            return;
        }
        if (entries == null) {
            stateView.setText("网络异常，请稍后重试");
            return;
        }
        if (entries.isEmpty()) {
            stateView.setText("暂无内容");
            return;
        }
        stateView.setVisibility(View.GONE);
        recyclerView.setAdapter(new ProblemAdapter(entries));
    }
}
