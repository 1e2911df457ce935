package cn.callalin.android.qichetoutiao.lib.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A news link's page that lists rows of text under its title bar, each row opening what it names;
 * the empty text shows until rows come (DailyActivity, the maintenance tool, the vote list).
 */
public abstract class ArticleTitleListActivity extends FragmentPageActivity {
    public ListView listView;
    public TextView emptyView;
    public final List<String> rows = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    /** A row was tapped. */
    public abstract void onRowClick(int position);

    @Override
    public Fragment createFragment(Intent intent) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        emptyView = new TextView(this);
        emptyView.setText("加载中...");
        emptyView.setPadding(40, 40, 40, 40);
        container.addView(emptyView);
        container.addView(listView);
        listView.setEmptyView(emptyView);
    }

    /** Shows the rows; with none, the empty text says so. */
    public void showRows(List<String> newRows, String emptyText) {
        rows.clear();
        rows.addAll(newRows);
        adapter.notifyDataSetChanged();
        emptyView.setText(emptyText);
    }
}
