package cn.callalin.android.toutiao.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedAdapter;
import app.subject.viewmodel.SubjectDetailViewModel;
import app.subject.viewmodel.item.SubjectTopicItem;
import cn.callalin.android.core.config.CallalinActivity;
import me.drakeet.multitype.ItemViewBinder;

import java.util.List;

/**
 * A subject (专题) of the subject-articles link: its topics in order, each under a numbered header
 * with its feed items, as SubjectDetailViewModel loads them.
 */
public class SubjectDetailActivity extends CallalinActivity {

    public static void start(Context context, long subjectId) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("subject_id", subjectId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setLayoutManager(new LinearLayoutManager(this));
        final FeedAdapter adapter = new FeedAdapter();
        adapter.register(SubjectTopicItem.class, new TopicHeaderBinder());
        list.setAdapter(adapter);
        setContentView(list);

        SubjectDetailViewModel model = new ViewModelProvider(this).get(SubjectDetailViewModel.class);
        model.getItems().observe(this, items -> {
            adapter.setItems((List<Object>) (List<?>) items);
            adapter.notifyDataSetChanged();
        });
        model.loadDetail(getIntent().getLongExtra("subject_id", 0L));
    }

    @Override
    public String getStatName() {
        return "专题详情";
    }

    /** A topic's header: its number and title. */
    public static class TopicHeaderBinder extends ItemViewBinder<SubjectTopicItem, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            TextView title = new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, padding / 2);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTextColor(0xFF111111);
            return new RecyclerView.ViewHolder(title) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, SubjectTopicItem item) {
            ((TextView) holder.itemView).setText(item.getTitle());
        }
    }
}
