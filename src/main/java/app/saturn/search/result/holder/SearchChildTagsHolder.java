/*
 * Binds a row of child-tag chips for a search, where each chip toggles a tag's entry in a
 * selected-tag map keyed by the tag's string form. A click checks whether the tag is locked by the
 * given labels and whether the cap is reached, and then dispatches a change event through the
 * registry instead of editing the map itself. The listener that bind registers handles that event:
 * it updates the map and restyles the chip it finds by view tag. bind needs a non-null model
 * before any click, because the click handler reads childModel for its stats events.
 */
package app.saturn.search.result.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.util.StringUtils;
import app.ad.viewutil.ViewUtils;
import app.saturn.search.listener.OnTagSelectedListener;
import app.saturn.stats.SaturnStats;
import app.saturn.support.ConvertEventHelper;
import app.saturn.support.ListenerRegistry;
import app.saturn.support.SaturnPrefs;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchChildTagsModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchChildTagsView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.List;
import java.util.Map;

public class SearchChildTagsHolder extends SearchChildTagsPresenter<FrameLayout, TagDetailJsonData> {
    /**
     * Keys are tag.toString(), so two tags with the same string form share one entry; the cap
     * check and the styling both read this map.
     */
    public Map<String, TagDetailJsonData> selectedTags;
    public SearchChildTagsModel childModel;
    /**
     * Upper bound on selectedTags.size(); it is checked only when a click would add a tag.
     */
    public int maxTags;

    public SearchChildTagsHolder(SearchChildTagsView view,
                                 Map<String, TagDetailJsonData> selectedTags,
                                 int maxTags) {
        super(view);
        this.selectedTags = selectedTags;
        this.maxTags = maxTags;
    }

    @Override
    public void clearTags() {
        super.clearTags();
        // Besides the base clearing, this overwrites the stored recently used tags preference with
        // an empty string.
        SaturnPrefs.putString("recently_used_tags", "");
    }

    @Override
    public FrameLayout createTagView() {
        // bindTagView expects the inflated layout to contain a TextView with id keyword.
        return (FrameLayout) ViewUtils.inflate(view.getContext(), R.layout.saturn__view_search_keyword);
    }

    @Override
    public void bind(SearchChildTagsModel<TagDetailJsonData> model) {
        super.bind(model);
        // super.bind has already run at this point, but a null model leaves childModel as it was
        // and registers no listener.
        if (model == null) {
            return;
        }
        this.childModel = model;
        // The listener is registered on every non-null bind, so this holder reacts to tag change
        // events dispatched by any chip click.
        ListenerRegistry.getInstance().register(childTagListener);
    }

    public final OnTagSelectedListener childTagListener = new OnTagSelectedListener() {
        @Override
        public void onTagSelected(TagDetailJsonData tag, boolean isSelected) {
            // The map changes here, on the event, and not in the click handler.
            if (isSelected) {
                selectedTags.put(tag.toString(), tag);
            } else {
                selectedTags.remove(tag.toString());
            }
            // Locates the chip by the view tag set in bindTagView; findViewWithTag may return
            // null, and updateTagStyle accepts a null view.
            TextView textView = (TextView) ((SearchChildTagsView) view).getTags().findViewWithTag(tag.toString());
            updateTagStyle(tag.toString(), textView);
        }
    };

    @Override
    public void bindTagView(FrameLayout tagView, final TagDetailJsonData tagData, final List<String> labels) {
        TextView textView = tagView.findViewById(R.id.keyword);
        textView.setText(tagData.getLabelName());
        // The view tag uses the same string as the map key, so the listener can find this chip
        // from the event's tag alone.
        textView.setTag(tagData.toString());
        updateTagStyle(tagData.toString(), textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isTagSelected = selectedTags.containsKey(tagData.toString());
                // A selected tag whose label name is in labels cannot be deselected: with labels
                // ["A"], a click on a selected "A" does nothing. If labels is null, any selected
                // tag can be deselected.
                if ((isTagSelected && labels != null && labels.contains(tagData.getLabelName()))) {
                    return;
                }

                // The cap blocks only additions: with maxTags 3 and 3 tags selected, a click on an
                // unselected chip shows a toast naming 3, while deselecting still works.
                if (!isTagSelected && selectedTags.size() >= maxTags) {
                    Toast.makeText(v.getContext(),
                            v.getContext().getString(R.string.saturn__topic_new_message_tags_more, maxTags),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dispatches the flipped state; the registered listener then updates the map and
                // the chip style.
                ListenerRegistry.getInstance().dispatch(
                        new OnTagSelectedListener.TagChangeEvent(tagData, !isTagSelected));

                // 统计
                ConvertEventHelper.onEvent(childModel.getChildEventName());
                // The second stats event is recorded only when the model supplies a non-empty
                // event name.
                String newEventName = childModel.getNewEventName();
                if (StringUtils.isNotEmpty(newEventName)) {
                    SaturnStats.recordEvent(newEventName, childModel.getNewEventParams());
                }
            }
        });
    }

    /**
     * Style comes from map membership rather than a passed flag: a selected tag gets the topic tag
     * background and blue text, any other tag the keyword background and the normal tab color. A
     * null textView is skipped.
     */
    public final void updateTagStyle(String tag, TextView textView) {
        boolean isTagSelected = selectedTags.containsKey(tag);
        if (textView != null) {
            textView.setBackgroundResource(isTagSelected ? R.drawable.saturn__new_topic_tag_bg
                    : R.drawable.saturn__search_keyword_tag_bg);
            textView.setTextColor(textView.getContext().getResources()
                    .getColor(isTagSelected
                            ? R.color.saturn__lite_common_blue
                            : R.color.saturn__home_hot_tab_normal_color));
        }
    }
}
