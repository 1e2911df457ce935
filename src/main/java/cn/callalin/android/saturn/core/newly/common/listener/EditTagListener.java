/*
 * Declares a topic listener that receives tag edits and a command object that carries an edit mode
 * and a tag collection to such a listener. The listener and the command both report EDIT_TAG as
 * their type, and dispatch forwards the stored mode and tags unchanged to editTags.
 */
package cn.callalin.android.saturn.core.newly.common.listener;

import androidx.annotation.NonNull;

import app.saturn.search.listener.ListenerDispatcher;
import app.saturn.search.listener.TopicListener;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.Collection;

public abstract class EditTagListener implements TopicListener {
    @Override
    public ListenerType getType() {
        return ListenerType.EDIT_TAG;
    }

    public abstract void editTags(EditMode editMode, Collection<TagDetailJsonData> tags);

    public enum EditMode {
        ADD,

        REMOVE,

        REPLACE,

    }

    public static class EditTagCommand implements ListenerDispatcher<EditTagListener> {
        public final EditMode mode;
        public final Collection<TagDetailJsonData> tags;

        /**
         * Neither argument is checked, so a null mode or null tags reaches editTags as given.
         */
        public EditTagCommand(EditMode mode, Collection<TagDetailJsonData> tags) {
            this.mode = mode;
            this.tags = tags;
        }


        @Override
        public ListenerType getType() {
            return ListenerType.EDIT_TAG;
        }

        @Override
        public void dispatch(@NonNull EditTagListener t) {
            // The same collection reference is handed over, so changes the caller makes to it
            // after building the command are seen by the listener.
            t.editTags(mode, tags);
        }
    }
}
