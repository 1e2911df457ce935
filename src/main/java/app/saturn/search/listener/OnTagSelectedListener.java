package app.saturn.search.listener;

import androidx.annotation.NonNull;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

/**
 * Hears a tag being selected or unselected in the tag search and on tag pages.
 */
public interface OnTagSelectedListener extends TopicListener {

    @Override
    default ListenerType getType() {
        return ListenerType.TAG_SELECTED;
    }

    void onTagSelected(TagDetailJsonData tag, boolean selected);

    /**
     * A tag's new selection state, for every registered OnTagSelectedListener.
     */
    class TagChangeEvent implements ListenerDispatcher<OnTagSelectedListener> {
        public final TagDetailJsonData tag;
        public final boolean selected;

        public TagChangeEvent(TagDetailJsonData tag, boolean selected) {
            this.tag = tag;
            this.selected = selected;
        }

        @Override
        public ListenerType getType() {
            return ListenerType.TAG_SELECTED;
        }

        @Override
        public void dispatch(@NonNull OnTagSelectedListener listener) {
            listener.onTagSelected(tag, selected);
        }
    }
}
