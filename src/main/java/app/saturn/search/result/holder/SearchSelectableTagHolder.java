/*
 * Binds one selectable tag row, with an icon for the tag's type on the left and an add or added
 * mark on the right, and toggles that tag in a shared selection map under a cap. A click checks
 * the cap and whether the tag can be removed, sets the mark right away, and dispatches a change
 * event. The listener registered in bind updates the map for every tag event it receives, but
 * refreshes this row's mark only when the event's tag equals the bound tag.
 */
package app.saturn.search.result.holder;

import android.view.View;
import android.widget.Toast;

import app.saturn.search.listener.OnTagSelectedListener;
import app.saturn.support.ListenerRegistry;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchSelectableTagModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchCommonTextView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.Map;

public class SearchSelectableTagHolder extends SearchContentPresenter<SearchCommonTextView, SearchSelectableTagModel> {
    public Map<String, TagDetailJsonData> selectedTags;
    /**
     * The tag set by the latest bind; the click handler and the listener both read it.
     */
    public TagDetailJsonData tag;
    public int maxTags;

    public SearchSelectableTagHolder(SearchCommonTextView view,
                                     Map<String, TagDetailJsonData> selectedTags, int maxTags) {
        super(view);
        this.selectedTags = selectedTags;
        this.maxTags = maxTags;
    }

    @Override
    public void bind(SearchSelectableTagModel model) {
        // Registers on every bind, so this row sees change events from any row.
        ListenerRegistry.getInstance().register(tagListener);

        tag = model.tag;
        // The initial right-hand mark reflects whether the tag's string key is already in the map.
        boolean isTagSelected = selectedTags.containsKey(tag.toString());
        view.setText(model.title);
        view.setCompoundDrawablesWithIntrinsicBounds(getTagIconRes(tag.getTagType())
                , 0, isTagSelected ? R.drawable.saturn__ic_tag_added : R.drawable.saturn__ic_tag_add, 0);
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True when this click would add the tag, because the tag is not yet in the map.
                boolean tagSelected = !selectedTags.containsKey(tag.toString());
                // The cap applies only to additions; with maxTags 5 and 5 selected, adding shows
                // the toast and nothing changes.
                if (tagSelected && selectedTags.size() >= maxTags) {
                    Toast.makeText(v.getContext(),
                            v.getContext().getString(R.string.saturn__topic_new_message_tags_more, maxTags),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-removable tag that is already selected ignores the click silently, with no
                // toast.
                if (!tagSelected && !tag.isRemovable()) {
                    return;
                }
                // The mark is set before the dispatch, so this row updates even before any
                // listener runs.
                view.setCompoundDrawablesWithIntrinsicBounds(getTagIconRes(tag.getTagType()), 0,
                        tagSelected ? R.drawable.saturn__ic_tag_added : R.drawable.saturn__ic_tag_add, 0);
                ListenerRegistry.getInstance().dispatch(
                        new OnTagSelectedListener.TagChangeEvent(tag, tagSelected));
            }
        });
    }

    public final OnTagSelectedListener tagListener = new OnTagSelectedListener() {
        @Override
        public void onTagSelected(TagDetailJsonData selectedTag, boolean isSelected) {
            // Matching uses equals on the tag, while the map below is keyed by toString.
            if (tag.equals(selectedTag)) {
                view.setCompoundDrawablesWithIntrinsicBounds(getTagIconRes(selectedTag.getTagType()), 0,
                        isSelected ? R.drawable.saturn__ic_tag_added : R.drawable.saturn__ic_tag_add, 0);
            }
            // The map update runs for every event, not only this row's tag; put and remove with
            // the same key give the same map no matter how many listeners apply them.
            if (isSelected) {
                selectedTags.put(selectedTag.toString(), selectedTag);
            } else {
                selectedTags.remove(selectedTag.toString());
            }
        }
    };

    /**
     * The long type is cast to int and matched: 6 gives the city icon, 7 the school icon, 8 and 9
     * the car icon, and any other value the custom icon.
     */
    public final int getTagIconRes(long tagType) {
        switch ((int) tagType) {
            case 6:
                return R.drawable.saturn__ic_search_tag_city;
            case 7:
                return R.drawable.saturn__ic_search_tag_school;
            case 8:
            case 9:
                return R.drawable.saturn__ic_search_tag_car;
            default:
                return R.drawable.saturn__ic_search_tag_custom;
        }
    }
}
