package cn.callalin.android.saturn.core.newly.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The tags picked so far, one chip each in a row; a tap on a chip goes to the click listener.
 */
public class SelectedTagsView extends LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public interface OnTagClickListener {
        void onTagClicked(TagDetailJsonData tag);
    }

    public final List<TagDetailJsonData> tags = new ArrayList<>();
    public OnTagClickListener tagClickListener;

    public SelectedTagsView(Context context) {
        this(context, null);
    }

    public SelectedTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setTags(Collection<TagDetailJsonData> tags) {
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }
        render();
    }

    public void addTag(TagDetailJsonData tag) {
        if (!tags.contains(tag)) {
            tags.add(tag);
            render();
        }
    }

    public void removeTag(TagDetailJsonData tag) {
        if (tags.remove(tag)) {
            render();
        }
    }

    /**
     * Lays the chips out again.
     */
    public void render() {
        removeAllViews();
        for (final TagDetailJsonData tag : tags) {
            TextView chip = new TextView(getContext());
            chip.setText(tag.isRemovable() ? "#" + tag.getLabelName() + " ×" : "#" + tag.getLabelName());
            int padding = (int) (6 * getResources().getDisplayMetrics().density);
            chip.setPadding(padding, padding, padding, padding);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClicked(tag);
                    }
                }
            });
            addView(chip);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
