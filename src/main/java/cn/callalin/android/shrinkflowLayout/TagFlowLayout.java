package cn.callalin.android.shrinkflowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import view.flow.FlowAdapter;

/**
 * A flow of tags from a FlowAdapter. Child 0 is the adapter's "more" text, then one TagView per
 * item. While the layout is held to a number of lines the "more" text shows; a click on it lets
 * all lines show and tells the listener (a()). A click on a tag selects it (up to maxSelectCount,
 * the oldest selection giving way) and reports the click and the selection.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);

        /** Called when the "more" text lets all the lines show. */
        void a();
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private FlowAdapter adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public FlowAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected.clear();
        TextView more = adapter.getTextView(this);
        more.setVisibility(getMaxLineCnt() > 0 ? VISIBLE : GONE);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(GONE);
                setMaxLineCnt(0);
                if (onTagClickListener != null) {
                    onTagClickListener.a();
                }
            }
        });
        addView(more);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final TagView tagView = new TagView(getContext());
            tagView.addView(adapter.getView(this, i, adapter.getItem(i)));
            if (adapter.getSelectedPositions().contains(i) || adapter.shouldSelect(i, adapter.getItem(i))) {
                tagView.setChecked(true);
                selected.add(i);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(tagView, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    private void select(TagView tagView, int position) {
        if (tagView.isChecked()) {
            tagView.setChecked(false);
            selected.remove(position);
        } else {
            if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
                Integer oldest = selected.iterator().next();
                ((TagView) getChildAt(oldest + 1)).setChecked(false);
                selected.remove(oldest);
            }
            if (maxSelectCount != 0) {
                tagView.setChecked(true);
                selected.add(position);
            }
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }
}
